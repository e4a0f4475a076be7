/*
 * Parcelable creator for ProfilesItem: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray returns a typed ProfilesItem array of the given size.
 */
package com.mirenor.ext.repairbattery.model;

import android.os.Parcel;
import android.os.Parcelable;

class ProfilesItemCreator implements Parcelable.Creator {
	public ProfilesItem createProfile(Parcel parcel) {
		return new ProfilesItem(parcel);
	}

	public ProfilesItem[] newProfileArray(int size) {
		return new ProfilesItem[size];
	}

	@Override
	public Object[] newArray(int size) {
		return this.newProfileArray(size);
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.createProfile(parcel);
	}
	
}

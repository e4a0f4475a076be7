/*
 * Carries one profile between screens as a Parcelable: writeToParcel writes the name and ten int
 * fields, and the package-private Parcel constructor reads them back in that same order. CREATOR
 * is the static field Android reads to rebuild the item from an Intent extra.
 */
package com.mirenor.ext.repairbattery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One profile and its settings, handed to the detail screen in an Intent extra. The on/off values
 * are 1 for on and 0 for off.
 */
public class ProfilesItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ProfilesItemCreator();

	public String name;
	public int selected;
	public int type;
	public int wifi;
	public int bluetooth;
	public int mobileData;
	public int airplaneMode;
	public int autoSync;
	public int silence;
	public int vibration;
	public int gps;

	public ProfilesItem() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; a new field must go at the same place in
	 * both, or every later value lands in the wrong field.
	 */
	ProfilesItem(Parcel parcel) {
		name = parcel.readString();
		selected = parcel.readInt();
		type = parcel.readInt();
		wifi = parcel.readInt();
		bluetooth = parcel.readInt();
		mobileData = parcel.readInt();
		airplaneMode = parcel.readInt();
		autoSync = parcel.readInt();
		silence = parcel.readInt();
		vibration = parcel.readInt();
		gps = parcel.readInt();
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeInt(selected);
		parcel.writeInt(type);
		parcel.writeInt(wifi);
		parcel.writeInt(bluetooth);
		parcel.writeInt(mobileData);
		parcel.writeInt(airplaneMode);
		parcel.writeInt(autoSync);
		parcel.writeInt(silence);
		parcel.writeInt(vibration);
		parcel.writeInt(gps);
	}
}

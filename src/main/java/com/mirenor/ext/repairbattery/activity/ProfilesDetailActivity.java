/*
 * Shows one power profile, taken from the "mode" intent extra, as a list of IntTriple rows and
 * applies it when Apply is pressed. Each row holds an item id from ProfilesDetailAdapter, a label
 * string resource and a 0/1 value. The list object is shared with the adapter, so clearing and
 * refilling it followed by notifyDataSetChanged redraws the screen. The field mode picks the
 * behaviour. Type 0 applies the profile's stored values. Type 1 only forces silent vibrate. Type 2
 * lets ProfilesItemClickListener toggle rows and saves each row's value under its own key in the
 * "prefs" preferences. Device changes go through DeviceSettings, which onCreate creates before any
 * click can reach applyProfile.
 */
package com.mirenor.ext.repairbattery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.device.DeviceSettings;
import com.mirenor.ext.repairbattery.model.IntTriple;
import com.mirenor.ext.repairbattery.model.ProfilesItem;

import java.util.ArrayList;
import java.util.List;

public class ProfilesDetailActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private List items;
	private ProfilesItem profile;
	/**
	 * Package-visible so ProfilesItemClickListener can read and toggle rows through it.
	 */
	ProfilesDetailAdapter adapter;
	/**
	 * Package-visible profile type, read by ProfilesItemClickListener. It stays 0 unless a profile
	 * with a non-null name is loaded.
	 */
	int mode;
	private DeviceSettings controller;
    
	/**
	 * Built during construction with this activity, before onCreate runs. It only dereferences the
	 * activity when a row is clicked.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ProfilesItemClickListener(this);

    @Override
    public void onClick(View v) {    	
    	switch (v.getId()) {
			case R.id.apply:
				applyProfile();				
				finish();
				break;
			case R.id.cancel:
				finish();				
				break;
		}
    }
	
	/**
	 * Maps 0 to the auto icon and 1 to 3 to rising brightness levels. Any other value falls back
	 * to the plain brightness icon.
	 */
	private static int getBrightnessIcon(int value) {
		switch (value) {
			case 0:
				return R.drawable.brightness_auto;
			case 1:
				return R.drawable.brightness;
			case 2:
				return R.drawable.brightness_mid;
			case 3:
				return R.drawable.brightness_full;
			default:
				break;
		}
		
		return R.drawable.brightness;
	}
	
	/**
	 * Called from every onResume. Rows are rebuilt from the intent's profile each time, so toggles
	 * made on the IntTriple rows are replaced when the activity resumes.
	 */
	private void loadProfile() {
		Intent intent = getIntent();

		if (intent != null) {
			profile = intent.getParcelableExtra("mode");
			
			if (profile != null) {
				if (profile.name != null) {
					setTitle(profile.name);
					mode = profile.type;
				}
			}
			
			items.clear();
			
			// mode 1 only offers the sound settings
			if (mode != 1) {
				items.add(new IntTriple(ProfilesDetailAdapter.WIFI_ITEM, R.string.wifi, profile.wifi));
				items.add(new IntTriple(ProfilesDetailAdapter.DATA_ITEM, R.string.data, profile.mobileData));
				items.add(new IntTriple(ProfilesDetailAdapter.BLUETOOTH_ITEM, R.string.bluetooth, profile.bluetooth));
				items.add(new IntTriple(ProfilesDetailAdapter.GPS_ITEM, R.string.gps, profile.gps));
				items.add(new IntTriple(ProfilesDetailAdapter.SYNC_ITEM, R.string.automatic_sync, profile.autoSync));
			} 

			// Every profile type ends with vibration and then silence. applyProfile's type 2 loop
			// relies on this order: the silence flag is set only on the last row.
			items.add(new IntTriple(ProfilesDetailAdapter.VIBRATION_ITEM, R.string.vibration, profile.vibration));
			items.add(new IntTriple(ProfilesDetailAdapter.SILENCE_ITEM, R.string.silence, profile.silence));
			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A value of 1 picks the "on" variant. For example, (WIFI_ITEM, 1) gives wifi_on and
	 * (WIFI_ITEM, 0) gives wifi. Screen timeout ignores the value, and an unknown item id gets the
	 * launcher icon. The adapter calls this for every row it binds.
	 */
	static int getModeIcon(int mode, int value) {
		switch (mode) {
			case ProfilesDetailAdapter.WIFI_ITEM:
				return value == 1 ? R.drawable.wifi_on : R.drawable.wifi;
			case ProfilesDetailAdapter.DATA_ITEM:
				return value == 1 ? R.drawable.data_connectivity_on : R.drawable.data_connectivity;
			case ProfilesDetailAdapter.BLUETOOTH_ITEM:
				return value == 1 ? R.drawable.bluetooth_on : R.drawable.bluetooth;
			case ProfilesDetailAdapter.GPS_ITEM:
				return value == 1 ? R.drawable.gps_on : R.drawable.gps;
			case ProfilesDetailAdapter.SYNC_ITEM:
				return value == 1 ? R.drawable.sync_on : R.drawable.sync;
			case ProfilesDetailAdapter.VIBRATION_ITEM:
				return value == 1 ? R.drawable.vibration_on : R.drawable.vibration;
			case ProfilesDetailAdapter.SILENCE_ITEM:
				return value == 1 ? R.drawable.silence_on : R.drawable.silence;
			case ProfilesDetailAdapter.SCREEN_TIMEOUT_ITEM:
				return R.drawable.screen_timeout;
			case ProfilesDetailAdapter.BRIGHTNESS_ITEM:
				return getBrightnessIcon(value);
		}
		
		return R.drawable.ic_launcher;
	}
	
	
	/**
	 * Each radio change sits in its own try block, so a failure in one leaves the rest to run. A
	 * setting is written only when its current state, mapped to 1 or 0, differs from the wanted
	 * value.
	 */
	private void applyProfile() {
		SharedPreferences.Editor prefs = getSharedPreferences("prefs", MODE_PRIVATE).edit();
		
		switch (mode) {
			// power saver profile
			case 0:
				boolean silence;
				boolean vibration;
				
				try {
	        		if (profile.wifi != (controller.isWifiEnabled() ? 1 : 0))
	        			controller.setWifiEnabled(profile.wifi == 1);
	        	} catch (Exception e) {
	        		
	        	}
	        	
	        	try {
	    	        if (profile.mobileData != (controller.isMobileDataEnabled() ? 1 : 0))
	    	        	controller.setMobileDataEnabled(profile.mobileData == 1);
	        	} catch (Exception e) {
	        		
	        	}  
	        	
	        	try {
	        		if (profile.bluetooth != (controller.isBluetoothOn() ? 1 : 0))
	        			controller.setBluetoothEnabled(profile.bluetooth == 1);
	        	} catch (Exception e) {
	        		
	        	}
	        	
	        	try {
		    		if (profile.autoSync != (controller.isMasterSyncEnabled() ? 1 : 0))
		    			controller.setMasterSyncEnabled(profile.autoSync == 1);
	        	} catch (Exception e) {
	        		
	        	}   
	        	
	        	silence = profile.silence == 1;
                vibration = profile.vibration == 1;
                
                try {
                	 // The ringer is changed only when its current state can be read.
                	 if (controller.getRingerState() != null) {
                     	controller.setSoundMode(vibration, silence);
                     }
                } catch (Exception e) {
                	
                }
	        	
	        	// GPS is not switched directly. When it differs from the profile, the location
	        	// settings screen is opened for the user.
	        	if (profile.gps != (controller.isGpsAllowed() ? 1 : 0))
	        		controller.openLocationSettings(this);
	        	
	        	break;
			// do not disturb
			case 1:
				controller.setSoundMode(true, true);
				
				break;
			// custom profile, the checked items are stored and applied
			case 2:
				silence = false;
				vibration = false;
				 
				// The rows are the IntTriples built by loadProfile, possibly toggled by
				// ProfilesItemClickListener. Each row's value is stored under its own key before
				// it is applied.
				for (IntTriple item : (List<IntTriple>) items) {
					switch (item.first) {
		       			case ProfilesDetailAdapter.DATA_ITEM:
		       				prefs.putInt("data_connectivity", item.third);
		       				
		       				try {
			            		if (item.third != (controller.isMobileDataEnabled() ? 1 : 0))
			            			controller.setMobileDataEnabled(item.third == 1);
		            		} catch (Exception e) {
		            			
		            		}
		       				
		            		break;
		       			case ProfilesDetailAdapter.WIFI_ITEM:
		       				prefs.putInt("wifi", item.third);
		       				
		       				try {
			            		if (item.third != (controller.isWifiEnabled() ? 1 : 0))
			            			controller.setWifiEnabled(item.third == 1);
			            	} catch (Exception e) {
			            		
			            	} 
		       				
		                    break;
		       			case ProfilesDetailAdapter.BLUETOOTH_ITEM:
		       				prefs.putInt("bluetooth", item.third);
		       				
		       				try {
			            		if (item.third != (controller.isBluetoothOn() ? 1 : 0))
			            			controller.setBluetoothEnabled(item.third == 1);
		            		} catch (Exception e) {
	
		            		}
		       				
		                    break;
		       			case ProfilesDetailAdapter.GPS_ITEM:
		       				prefs.putInt("gps", item.third);
			           		 
		       				if (item.third != (controller.isGpsAllowed() ? 1 : 0)) {
		       					controller.openLocationSettings(this);
		       				}                                
	
		                    break;
		       			case ProfilesDetailAdapter.SYNC_ITEM:
		       				prefs.putInt("automatic_sync", item.third);
		       				
		       				try {
			            		if (item.third != (controller.isMasterSyncEnabled() ? 1 : 0))
			            			controller.setMasterSyncEnabled(item.third == 1);
			            	} catch (Exception e) {
			            		
			            	}    
		       				
		                    break;
		       			case ProfilesDetailAdapter.SILENCE_ITEM:   	       			
		       				prefs.putInt("silence", item.third);
		       				silence = item.third == 1;
	
		                    break;
		       			case ProfilesDetailAdapter.VIBRATION_ITEM:
		       				 prefs.putInt("vibration", item.third);
		       				 vibration = item.third == 1;
		                    break;
		           	}     
					
					// This runs after every row, not once after the loop. Rows before vibration
					// apply both flags as false. The call after the silence row carries the final
					// pair.
					try {
	                	 if (controller.getRingerState() != null) {
	                     	controller.setSoundMode(vibration, silence);
	                     }
	                } catch (Exception e) {
	                	
	                }
				}
				
				break;
		}
		
		
		// The chosen type is stored for every mode. commit writes synchronously before finish
		// runs.
		prefs.putInt("st", mode);
		prefs.commit();
	}	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.profiles_detail);
        
        items = new ArrayList();
        adapter = new ProfilesDetailAdapter(this, items);
        
        findViewById(R.id.cancel).setOnClickListener(this);
    	findViewById(R.id.apply).setOnClickListener(this);
    	
        listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        // Created last, since only applyProfile uses it and that runs on a later click.
        controller = new DeviceSettings(this);
	}
	
	@Override
	public void onResume() {
		loadProfile();
		super.onResume();		
	}	
	
	
}

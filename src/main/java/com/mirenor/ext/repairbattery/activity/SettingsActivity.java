/*
 * Shows three setting rows: the notification toggle and the auto-start toggle, both read from "pp"
 * and "pk" in the "prefs" preferences with a default of true, and a rate-this-app row.
 * SettingsItemClickListener passes the clicked row's position to applySetting as the setting id.
 * The row order in loadItems must therefore match ids 0, 1 and 2 there.
 */
package com.mirenor.ext.repairbattery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.adapter.SettingsAdapter;
import com.mirenor.ext.repairbattery.model.SettingItem;
import com.mirenor.ext.repairbattery.service.BatteryService;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements View.OnClickListener {	
	private ListView listView;
	private List items;
	/**
	 * Package-visible so SettingsItemClickListener can flip a row's checked flag.
	 */
	SettingsAdapter adapter;
	private SharedPreferences prefs;
	
   	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
    }
	
	
	private AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);

	/**
	 * Appends without clearing, so it is called once, from onCreate.
	 */
	private void loadItems() {
		items.add(new SettingItem(0, getString(R.string.show_notifcaiton), prefs.getBoolean("pp", true)));
		items.add(new SettingItem(0, getString(R.string.auto_startup), prefs.getBoolean("pk", true)));	
		items.add(new SettingItem(1, getString(R.string.rate_this_app), false));
		adapter.notifyDataSetChanged();
	}
    	
    /**
     * Static, so it needs only a Context. Id 0 saves the notification flag and shows or hides the
     * BatteryService notification. Id 1 only saves the auto-start flag. Id 2 opens this package's
     * store page and ignores the toggled value. Any other id does nothing.
     */
    public static void applySetting(Context context, int id, boolean value) {
    	SharedPreferences.Editor prefs = context.getSharedPreferences("prefs", MODE_PRIVATE).edit();
    	
    	switch (id) {
			case 0:
				prefs.putBoolean("pp", value).commit();
				BatteryService.setNotificationVisible(context, value);
				break;
			case 1:
				prefs.putBoolean("pk", value).commit();
				break;
			case 2:
				// Any exception from launching the store page is ignored, such as no activity
				// handling the market URI.
				try {
					String appPackageName = context.getPackageName();
			    	Intent intent = new Intent(Intent.ACTION_VIEW);
			    	intent.setData(Uri.parse("market://details?id=" + appPackageName));
			    	context.startActivity(intent);
		    	} catch (Exception e) {
		    		
		    	}
				break;
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);        
               
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
            	
    	items = new ArrayList();
    	
    	findViewById(R.id.back).setOnClickListener(this);
    	
    	listView = (ListView)findViewById(R.id.list);        
        adapter = new SettingsAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        loadItems();
	}
	
	
	
	
}

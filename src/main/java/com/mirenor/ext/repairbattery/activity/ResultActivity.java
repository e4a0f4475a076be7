/*
 * Builds a list of power-saving suggestions and applies the enabled ones when the optimize button
 * is pressed. Suggestion 0, killing background apps, is always listed. Suggestion 2, automatic
 * brightness, is listed only when brightness is above 200. Suggestion 1, a 30-second screen
 * timeout, is listed only when the timeout is longer than 30 seconds. ResultItemClickListener
 * toggles each item's enabled flag. The fields shared with KillProcessesTask (status text,
 * progress bar, app name, running and done) are package-visible so the task can update them and
 * call loadItems when it finishes. onStart and onStop report activity start and stop to
 * EasyTracker.
 */
package com.mirenor.ext.repairbattery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.adapter.ResultAdapter;
import com.mirenor.ext.repairbattery.device.DeviceSettings;
import com.mirenor.ext.repairbattery.model.ResultItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends Activity implements View.OnClickListener {	
	private ListView listView;    
    TextView statusText;
    private LinearLayout optimizeButton;
    ProgressBar progressBar;
    private List items;
    ResultAdapter adapter;
    boolean done = false;
    boolean running = false;
    TextView appNameText;
    private DeviceSettings controller;
    
    private AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(this);

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.optimize:
    			optimizeAll();
    			break;
    	}
    }

    @Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

    @Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
    
	/**
	 * Clears and rebuilds the list each time. Each device read is in its own try block, so a
	 * failed read only leaves out that suggestion.
	 */
	final void loadItems() {
		items.clear();
		
		items.add(new ResultItem(0, R.drawable.drain, getString(R.string.power_hog_apps), R.string.end_task, true));		
		
		try {
    		int level = controller.getScreenBrightness();
    		
    		// For example, a level of 255 adds the brightness suggestion and 128 does not.
    		if (level != -1 && level > 200)
    			items.add(new ResultItem(2, R.drawable.brightness_full, getString(R.string.brightness), R.string.set_to_auto, true));
    	} catch (Exception e) {
    		
    	}
    	
    	try {	    				
    		int timeout = controller.getScreenOffTimeout();
    		
    		if (timeout > 30000) {	    			
	    		int resource = R.drawable.screen_timeout;
	    		
	    		// A timeout that matches no case keeps the generic icon. For example, 60000 shows
	    		// the 1-minute icon and 45000 shows the generic one.
	    		switch (timeout) {
	    			case 15000:
	    				resource = R.drawable.timeout_15s;
	    				break;
	    			case 30000:
	    				resource = R.drawable.timeout_30s;	    				
	    				break;
	    			case 60000:
	    				resource = R.drawable.timeout_1m;
	    				break;
	    			case 120000:
	    				resource = R.drawable.timeout_2m;
	    				break;
	    			case 300000:
	    				resource = R.drawable.timeout_5m;	 
	    				break;
	    			case 600000:
	    				resource = R.drawable.timeout_10m;	    				
	    				break;
	    		}
    			
    			items.add(new ResultItem(1, resource, getString(R.string.screen_timeout), R.string.set_to_30s, false));
    		}
    	} catch (Exception e) {
    		
    	}		
		
		adapter.notifyDataSetChanged();
	}	
	
	/**
	 * Walks the items in list order and acts only on enabled ones. The kill task runs
	 * asynchronously, so the timeout and brightness changes are made without waiting for it.
	 */
	private void optimizeAll() {		
		for (ResultItem item : (List<ResultItem>)items) {
			if (item.enabled) {
				switch (item.id) {
					case 0:
						runOptimization();	
						break;
					case 1:
						try {
							controller.setScreenOffTimeout(30000);
                	  	} catch (Exception e) {
                	  		
                	  	}
						break;
					case 2:						
						try {
							// -1 switches to automatic brightness
							controller.setScreenBrightness(this, -1);
                	  	} catch (Exception e) {
                	  		
                	  	}
						
						break;
				}
			}
		}
	}
	
	/**
	 * A press during a running task does nothing. Once a run has set done, the next press closes
	 * the screen instead of killing again.
	 */
	private void runOptimization() {		
    	if (!running) {    		
	    	if (done) {
	    		finish();
	    	} else {	    		    				    		    	
	    		new KillProcessesTask(this).execute(new Void[0]);
	    	}	    	
    	}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        setTitle(getString(R.string.save_power));
        
        items = new ArrayList();
    	listView = (ListView)findViewById(R.id.list);
        adapter = new ResultAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        optimizeButton = (LinearLayout)findViewById(R.id.optimize);
    	optimizeButton.setOnClickListener(this);
    	
    	appNameText = (TextView)findViewById(R.id.app_name);
    	
    	statusText = (TextView)findViewById(R.id.status);
        statusText.setText(R.string.optimize);
        
        progressBar = (ProgressBar)findViewById(R.id.processing);        
        
        controller = new DeviceSettings(this); 
        
        // Called last because it needs controller and adapter, which are both set above.
        loadItems();
    }    	
    
  
}

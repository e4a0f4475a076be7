/*
 * Runs in the background to kill other apps' background processes, showing its progress on
 * ResultActivity. onPreExecute shows the spinner and the kill view and sets running.
 * doInBackground walks the running processes and skips some of them; for each one it keeps, it
 * publishes the app's label, kills the process and pauses. onProgressUpdate puts that label in
 * appNameText. onPostExecute hides the progress views, sets done, clears running and rebuilds the
 * suggestion list. The task is a raw AsyncTask, so each override casts its arguments to the typed
 * helper methods.
 */
package com.mirenor.ext.repairbattery.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import com.mirenor.ext.repairbattery.R;

import java.util.List;

class KillProcessesTask extends AsyncTask {
	final ResultActivity activity;

    KillProcessesTask(ResultActivity activity) {
        this.activity = activity;
    }
	
	protected Boolean killBackgroundApps(Void... params) {
		// This process list feeds the loop; this process's own package name is the only name that
		// is skipped by exact match.
		ActivityManager manager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();	
		String packageName = activity.getPackageName();
		PackageManager pm = activity.getPackageManager();

		for (ActivityManager.RunningAppProcessInfo info : infos) {		
			int importance = info.importance;
			String processName = info.processName;
			
	    	if (!processName.equals(packageName)) {    		
	    		// Perceptible processes are always skipped, and service processes only when the
	    		// process name contains ":".
	    		if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26 && (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || processName == null || !processName.contains(":"))) {
	    			// system and vendor processes are left running
	    			if (!processName.startsWith("com.sec.") && !processName.startsWith("com.samsung.") && !processName.startsWith("com.motorola.") && !processName.startsWith("jp.co.sharp.") && !processName.startsWith("com.htc.") && !processName.startsWith("com.android.")) {	    				
	    				// Stays null when the lookup throws, as for a process name that is not a
	    				// package name. The process is then still killed, but no label is shown.
	    				ApplicationInfo ai = null;
        				
        				try {
        					ai = pm.getApplicationInfo(processName, PackageManager.GET_UNINSTALLED_PACKAGES);
        				} catch (Exception e) {
        					
        				}
          				
	    				if (ai != null) {           					
	    					publishProgress(new String[] {ai.loadLabel(pm).toString()});						
	    				}
	    				
	    				// The kill follows the label update, so the label shown is the app about
	    				// to be killed.
	    				manager.killBackgroundProcesses(processName);
	    				
	    				try {
	    					// Each kill is followed by a 200 ms pause, so killing 10 processes
	    					// takes at least 2 seconds.
	    					Thread.sleep(200);
	    				} catch (InterruptedException e) {
	    				    e.printStackTrace();
	    				}
	    			}
	    		}
	    	}
		}
		
		return true;
	}
	
	/**
	 * Setting done makes the next ResultActivity.runOptimization call finish the activity instead
	 * of starting another run. Clearing running lets that call through.
	 */
	protected  void onProcessesKilled(Boolean result) {
		activity.findViewById(R.id.kill).setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
        activity.statusText.setText(R.string.done);
        activity.done = true;
        activity.running = false;  
        activity.loadItems();
	}
	
	protected void showProgress(String... values) {
		// Skips a label that is null, so the last name shown stays on screen.
		if (values[0] != null)
			activity.appNameText.setText(values[0]);   		
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because ResultActivity.runOptimization passes a Void[] as the whole
		// varargs array.
		return killBackgroundApps((Void[])params);		
	}

	@Override
	protected void onPostExecute(Object result) {		
		onProcessesKilled((Boolean)result);
	}

	@Override
	protected void onPreExecute() {		
		activity.running = true;
    	activity.progressBar.setVisibility(View.VISIBLE);	    	
        activity.statusText.setText(R.string.optimizing);
        activity.findViewById(R.id.kill).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// The cast holds because killBackgroundApps publishes a String[] as the whole varargs
		// array.
		showProgress((String[])values);		
	}		
}

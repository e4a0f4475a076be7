/*
 * Shows a ranked list of power usage and opens the system app-details screen for rows that have a
 * package. onCreateView builds the adapter and the usage loader. onActivityCreated then starts
 * RankLoadThread, which loads usages off the UI thread, stores them in usages and sends message 1.
 * RankHandler turns that message into adapter.setItems on the handler's thread.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirenor.ext.repairbattery.R;

import java.util.List;

public class RankFragment extends Fragment {
    RankAdapter adapter;
    private ListView listView;
    private Context mContext;
    com.mirenor.ext.repairbattery.device.PowerUsageLoader usageLoader;
    List usages;
    private String settingsPackage = "com.android.settings";
    private String appPkgNameExtra = settingsPackage + ".ApplicationPkgName";
    private String pkgExtra = "pkg";
    private String installedAppDetailsClass = settingsPackage + ".InstalledAppDetails";

    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the fragment, and messages are handled there.
     */
    Handler handler = new RankHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new RankItemClickListener(this);

    /**
     * Each call starts a new thread. Results reach the list only through handler message 1.
     */
    private void loadUsageAsync() {
        new RankLoadThread(this).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.tab_rank, container, false);

        listView = (ListView) v.findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        // Both the adapter and the loader are created here, before onActivityCreated starts the
        // load thread that uses them.
        adapter = new RankAdapter(mContext);
        listView.setAdapter(adapter);
        
        usageLoader = new com.mirenor.ext.repairbattery.device.PowerUsageLoader(mContext);
        usageLoader.setThreshold(0.6);
        return v;
    }

    /**
     * 查看应用的细节信息
     * 
     * @param packageName
     *            包名
     */
    public void openAppDetails(String packageName) {
        String appPkgName;
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 on, the public application-details settings action with a "package" URI is
        // used. Older versions target the settings app's InstalledAppDetails component directly.
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
            appPkgName = "android.settings.APPLICATION_DETAILS_SETTINGS";
            intent.setAction(appPkgName);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            // The extra key depends on the API level: "pkg" on API 8, and the ApplicationPkgName
            // key below that.
            appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? pkgExtra : appPkgNameExtra);
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName(settingsPackage, installedAppDetailsClass);
            intent.putExtra(appPkgName, packageName);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts only once the activity exists and onCreateView has set up usageLoader
        // and adapter.
        loadUsageAsync();
    }
}

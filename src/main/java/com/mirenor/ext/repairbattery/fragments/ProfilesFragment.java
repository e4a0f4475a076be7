/*
 * Builds and shows a list of three battery profiles: super saving, silent and custom. It also
 * opens a profile's detail screen when a row is tapped. Setup happens in onCreate, which creates
 * the context, preferences, device helper and the list backing the adapter. onCreateView then
 * attaches that adapter, and each onResume rebuilds the list in place. The custom profile mixes
 * saved preference values with live device state. Opening a profile may show an airplane-mode
 * screen instead of the detail screen.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.activity.AirplaneActivity;
import com.mirenor.ext.repairbattery.activity.ProfilesDetailActivity;
import com.mirenor.ext.repairbattery.adapter.ProfilesAdapter;
import com.mirenor.ext.repairbattery.model.ProfilesItem;

import java.util.ArrayList;
import java.util.List;

public class ProfilesFragment extends Fragment {

    /**
     * Built during field initialisation with this fragment. It is safe only because it reads
     * adapter and mContext when a row is clicked, not when it is built.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ProfileItemClickListener(this);
    private com.mirenor.ext.repairbattery.device.DeviceSettings powerHelper;
    private ListView listView;
    
    /**
     * Package-private so ProfileItemClickListener can reach it.
     */
    ProfilesAdapter adapter;
    Context mContext;
    private List items;
    private SharedPreferences preferences;

    /**
     * 创建超级省电情景模式
     * 
     * @param context
     *            上下文
     * @param savedMode
     *            保存的模式，为0时选中该模式
     * @return 超级省电情景模式项
     * 
     */
    public static ProfilesItem createSuperSavingProfile(Context context, int savedMode) {
        ProfilesItem item = new ProfilesItem();
        item.name = context.getString(R.string.super_saving);
        // Marks this profile selected only when savedMode is 0. For example, the default savedMode
        // of 2 gives selected 0. The fixed values turn every radio off and keep vibration on.
        item.selected = savedMode == 0 ? 1 : 0;
        item.wifi = 0;
        item.bluetooth = 0;
        item.mobileData = 0;
        item.airplaneMode = 0;
        item.autoSync = 0;
        item.silence = 0;
        item.vibration = 1;
        item.gps = 0;
        item.type = 0;
        return item;
    }

    /**
     * 启动情景模式细节
     * 
     * @param context
     *            上下文
     * @param profile
     *            情景模式项
     * 
     */
    public static void startProfileDetail(Context context, ProfilesItem profile) {
        // 如果该模式不是静音模式，那么判断是否打开飞行模式中
        if (profile.type != 1) {
            // For non-silent profiles the airplane check may redirect. If the check throws, the
            // exception is swallowed and the detail screen opens as usual.
            try {
                // When airplane mode is on, AirplaneActivity is shown instead, and the early
                // return keeps the detail screen from also starting.
                if (com.mirenor.ext.repairbattery.device.DeviceSettings.isAirplaneModeEnabled(context)) {
                    Intent intent = new Intent(context, AirplaneActivity.class);
                    context.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
            }
        }

        Intent intent = new Intent();
        // Passes the whole profile to ProfilesDetailActivity under the "mode" key.
        intent.putExtra("mode", profile);
        intent.setClass(context, ProfilesDetailActivity.class);
        context.startActivity(intent);
    }

    // 重新加载情景模式列表
    private void refreshProfiles() {
        ProfilesItem item;
        // Rebuilds the shared list in a fixed order: super saving, silent, custom. Click positions
        // map straight onto this order.
        items.clear();
        // With no saved "st" value the default 2 selects the custom profile.
        int savedMode = preferences.getInt("st", 2);
        item = createSuperSavingProfile(mContext, savedMode);
        items.add(item);
        item = new ProfilesItem();
        item.name = getString(R.string.silent_mode);
        // The silent profile sets only its name, selection and type 1; its other fields keep the
        // ProfilesItem defaults.
        item.selected = savedMode == 1 ? 1 : 0;
        item.type = 1;
        items.add(item);
        item = new ProfilesItem();
        item.name = getString(R.string.custom_mode);
        item.selected = savedMode == 2 ? 1 : 0;
        try {
            // Each setting prefers the saved preference and falls back to live device state. For
            // example, with no "wifi" key and Wi-Fi on, wifi becomes 1. Airplane mode is always
            // read live.
            item.wifi = preferences.getInt("wifi", powerHelper.isWifiEnabled() ? 1 : 0);
            item.bluetooth = preferences.getInt("bluetooth", powerHelper.isBluetoothOn() ? 1 : 0);
            item.mobileData = preferences.getInt("data_connectivity", powerHelper.isMobileDataEnabled() ? 1 : 0);
            item.airplaneMode = powerHelper.isAirplaneModeOn() ? 1 : 0;
            item.autoSync = preferences.getInt("automatic_sync", powerHelper.isMasterSyncEnabled() ? 1 : 0);
            item.gps = preferences.getInt("gps", powerHelper.isGpsAllowed() ? 1 : 0);
            com.mirenor.ext.repairbattery.model.RingerState state = powerHelper.getRingerState();
            // A null ringer state leaves silence and vibration at their defaults.
            if (state != null) {
                item.silence = preferences.getInt("silence", state.silenceOn ? 1 : 0);
                item.vibration = preferences.getInt("vibration", state.vibrateOn ? 1 : 0);
            }
            // Type 2 is set only after every read succeeds. If any read throws, the remaining
            // fields and type keep their defaults, but the item is still added below.
            item.type = 2;
        } catch (Exception e) {
        }
        items.add(item);
        // The adapter wraps this same list object, so notifying is enough for the ListView to
        // redraw the rebuilt entries.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.tab_profile, container, false);

        listView = (ListView) v.findViewById(R.id.list);
        // The adapter already exists here because onCreate runs before onCreateView.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything the list needs is created here, once per fragment instance. refreshProfiles
        // and the click listener depend on these fields being set.
        mContext = getActivity();
        preferences = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        powerHelper = new com.mirenor.ext.repairbattery.device.DeviceSettings(mContext);
        items = new ArrayList();
        adapter = new ProfilesAdapter(mContext, items);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Rebuilding on every resume makes the list reflect current preferences and device state
        // each time the fragment returns to the foreground.
        refreshProfiles();
        super.onResume();
    }

}

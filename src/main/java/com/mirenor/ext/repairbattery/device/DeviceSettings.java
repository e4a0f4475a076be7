/*
 * Reads and changes device-wide settings for the radios, screen, sync and ringer, mostly through
 * Settings.System and Settings.Secure values plus a few system services. Two static checks need
 * only a Context. Most instance methods use the services the constructor fetches once. Getters and
 * setters share encodings, such as -1 for automatic brightness and the silence and vibrate flags
 * of RingerState. Mobile data goes through reflection on hidden ConnectivityManager members, so
 * its failures are swallowed and read as off.
 */
package com.mirenor.ext.repairbattery.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mirenor.ext.repairbattery.model.RingerState;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceSettings {

    /**
     * Any failure reading the setting, including a missing entry, is reported as off rather than
     * thrown; isAirplaneModeOn below reads the same setting but lets SettingNotFoundException
     * through.
     */
    public static boolean isAirplaneModeEnabled(Context context) {
        try {
            if ((Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON) == 1)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the telephony service reports no phone radio type.
     */
    public static boolean isPhoneTypeNone(Context c) {
        TelephonyManager tManager = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);
        return (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE);
    }

    private WifiManager wifiManager;
    private ContentResolver resolver;
    private ConnectivityManager connectivityManager;
    private AudioManager audioManager;
    private Context context;

    /**
     * Each system service is looked up once here, and most instance methods below read these
     * fields instead of fetching services per call.
     */
    public DeviceSettings(Context context) {
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        resolver = context.getContentResolver();
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        this.context = context;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen, and a failure
     * to start it is ignored.
     */
    public void openLocationSettings(Context context) {
        try {
            Intent myIntent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Checks the allowed location providers list for the substring gps.
     */
    public boolean isGpsAllowed() {
        String allowed = Settings.Secure.getString(resolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return allowed.contains("gps");

    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * The timeout is in milliseconds, so 30000 means thirty seconds.
     */
    public void setScreenOffTimeout(int timeout) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /**
     * Throws SettingNotFoundException when no value is stored, instead of returning a default.
     */
    public int getScreenOffTimeout() throws Settings.SettingNotFoundException {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT);
    }

    /**
     * Returns -1 while automatic brightness is on, otherwise the manual level in 0 to 255;
     * setScreenBrightness takes the same encoding, so a value read here can be written straight
     * back.
     */
    public int getScreenBrightness() throws Settings.SettingNotFoundException {
        if (Settings.System.getInt(resolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return -1;
        } else {
            return Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        }
    }

    /**
     * Changes both the stored system setting and the given activity's window brightness.
     */
    public void setScreenBrightness(Activity activity, int brightness) {
        // -1 switches to automatic mode and sets the window to the middle of its 0 to 1 range.
        if (brightness == -1) {
            Settings.System.putInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            android.view.WindowManager.LayoutParams layoutParams = activity
                    .getWindow().getAttributes();
            layoutParams.screenBrightness = 0.5f;
            activity.getWindow().setAttributes(layoutParams);
        } else {
            android.view.WindowManager.LayoutParams layoutParams = activity
                    .getWindow().getAttributes();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    brightness);
            // Window brightness is a fraction, so level 128 becomes 128 / 255, about 0.5, and 255
            // becomes 1.0.
            layoutParams.screenBrightness = brightness / 255f;
            activity.getWindow().setAttributes(layoutParams);
            // The stored level only governs the screen in manual mode, so the mode is switched to
            // manual here.
            Settings.System.putInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    /**
     * Reads the secure Bluetooth flag rather than the adapter, and throws if the entry is missing.
     */
    public boolean isBluetoothOn() throws Settings.SettingNotFoundException {
        return (Settings.Secure.getInt(resolver, Settings.Secure.BLUETOOTH_ON) == 1);
    }

    /**
     * Uses the default adapter; enable and disable start the change, which completes
     * asynchronously.
     */
    public void setBluetoothEnabled(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (on) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public boolean isAirplaneModeOn() throws Settings.SettingNotFoundException {
        return (Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON) == 1);
    }

    public void toggleBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }

    /**
     * Calls getMobileDataEnabled declared on the runtime ConnectivityManager class;
     * getDeclaredMethod does not search superclasses, and any failure leaves the result false.
     */
    public boolean isMobileDataEnabled() {
        boolean enabled = false;
        try {
            Method method = connectivityManager.getClass().getDeclaredMethod(
                    "getMobileDataEnabled");
            method.setAccessible(true);
            enabled = (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
        }
        return enabled;
    }

    /**
     * Reaches the private mService field of the ConnectivityManager and invokes
     * setMobileDataEnabled(boolean) on that object's runtime class.
     */
    public void setMobileDataEnabled(boolean on) {
        try {
            final Class<?> conmanClass = Class.forName(connectivityManager
                    .getClass().getName());
            final Field iConnectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField
                    .get(connectivityManager);
            final Class<?> iConnectivityManagerClass = Class
                    .forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, on);

        } catch (ClassNotFoundException e) {
            // Each reflective failure is only printed, so callers get no signal that the state did
            // not change.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the global auto-sync switch, not a per-account setting.
     */
    public boolean isMasterSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    @SuppressWarnings("deprecation")
    public void toggleMasterSync() {
        connectivityManager
                .getBackgroundDataSetting();
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
        } else {
            ContentResolver.setMasterSyncAutomatically(true);
        }
    }

    public void setMasterSyncEnabled(boolean on) {
        ContentResolver.setMasterSyncAutomatically(on);
    }
    
    /**
     * Vibrate mode gives both flags on and silent mode gives silence only. In normal mode the
     * ringer vibrate setting decides, with ONLY_SILENT read as no vibration because the ringer is
     * not silent. Any other mode or setting leaves both flags false.
     */
    public RingerState getRingerState() {
        RingerState state = new RingerState();
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                state.silenceOn = true; state.vibrateOn = true;
            }
            else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                state.silenceOn = true; state.vibrateOn = false;
            }
            else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                switch (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)) {
                    case AudioManager.VIBRATE_SETTING_ON:
                    {
                        state.silenceOn = false; state.vibrateOn = true;
                    }
                    break;

                    case AudioManager.VIBRATE_SETTING_OFF:
                    {
                        state.silenceOn = false; state.vibrateOn = false;
                    }
                    break;

                    case AudioManager.VIBRATE_SETTING_ONLY_SILENT:
                    {
                        state.silenceOn = false; state.vibrateOn = false;
                    }
                    break;

	        default:
                    break;
                }
            }
        return state;
    }

    /**
     * Each of the four combinations selects a ringer mode. Only the two cases without silence also
     * write the ringer vibrate setting.
     */
    public void setSoundMode(boolean vibration, boolean silence) {
        // Round trip: vibration true and silence false sets normal mode with ringer vibration on,
        // which getRingerState reads back as silenceOn false and vibrateOn true.
        if (vibration && !silence) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
        } else if (!vibration && !silence) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
        }

        // Vibrate mode reads back through getRingerState as both flags on, so setSoundMode(true,
        // true) round-trips unchanged.
        if (vibration && silence) audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        else if (!vibration && silence) audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

    }

}

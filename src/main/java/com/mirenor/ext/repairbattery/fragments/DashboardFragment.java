/*
 * Shows the battery percentage and temperature together with a grid of quick toggles for device
 * settings. It reads and writes those settings through DeviceSettings and keeps the last known
 * state in cached fields. onResume reads the device state again and redraws the icons. A tap flips
 * the cached flag, writes the setting and redraws from the cache, while a long tap opens the
 * matching system settings screen. When the host is MainActivity, the fragment also registers for
 * live battery updates, and the temperature unit is a Fahrenheit flag kept in shared preferences.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.mirenor.ext.repairbattery.BatteryListener;
import com.mirenor.ext.repairbattery.MainActivity;
import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.activity.ResultActivity;
import com.mirenor.ext.repairbattery.device.DeviceSettings;
import com.mirenor.ext.repairbattery.device.TemperatureConverter;
import com.mirenor.ext.repairbattery.model.RingerState;

public class DashboardFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, BatteryListener {

  /**
   * The "prefs" file holds "pc" (percent), "pf" (temperature in tenths of a degree Celsius) and
   * "ps" (Fahrenheit flag, true by default).
   */
  private SharedPreferences prefs;
  private Context context;
  private TextView percentView;
  private TextView temperatureView;
  private TextView tipsView;
  private TextView wifiToggle;
  private TextView dataToggle;
  private TextView bluetoothToggle;
  private TextView gpsToggle;
  private TextView silenceToggle;
  private TextView vibrationToggle;
  private TextView airplaneToggle;
  private TextView syncToggle;
  private TextView brightnessToggle;
  private TextView timeoutToggle;

  /**
   * These cached flags mirror the device. loadState fills them and onClick flips them before
   * writing, and updateIcons draws only from them.
   */
  private boolean wifiOn;
  private boolean dataOn;
  private boolean bluetoothOn;
  private boolean gpsOn;
  /**
   * -1 stands for automatic brightness. Other values are compared against 87 and 255 to pick the
   * icon and the next step.
   */
  private int brightnessLevel;
  private boolean silenceOn;
  private boolean vibrationOn;
  private boolean airplaneOn;
  private boolean syncOn;
  /**
   * Screen-off timeout in milliseconds, matched exactly against the six steps used in updateIcons
   * and onClick.
   */
  private int screenTimeout;

  private DeviceSettings settings;
  private CheckBox superSavingCheck;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // context, prefs and settings are set here, before onCreateView and onResume use them.
    context = getActivity();
    prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    settings = new DeviceSettings(context);

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    android.support.v4.app.FragmentActivity activity = getActivity();

    // Only MainActivity delivers battery callbacks. Under any other host, the readings change only
    // when onResume reloads them from prefs.
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).setListener(this);
    }
  }

  @Override
  public void onResume() {
    // The checkbox reads the device directly. loadState must run before updateIcons so that the
    // icons reflect the fresh state rather than stale cached flags.
    updateSuperSavingCheck();
    updateBatteryLevel(100);
    loadState();
    updateIcons();
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tab_dashboard, container, false);

    percentView = (TextView) view.findViewById(R.id.percent);
    percentView.setOnClickListener(this);

    tipsView = (TextView) view.findViewById(R.id.tips);
    tipsView.setOnClickListener(this);
    wifiToggle = (TextView) view.findViewById(R.id.toggle_wifi);
    dataToggle = (TextView) view.findViewById(R.id.toggle_data_connectivity);
    bluetoothToggle = (TextView) view.findViewById(R.id.toggle_bluetooth);
    gpsToggle = (TextView) view.findViewById(R.id.toggle_gps);
    brightnessToggle = (TextView) view.findViewById(R.id.toggle_brightness);
    silenceToggle = (TextView) view.findViewById(R.id.toggle_silence);
    vibrationToggle = (TextView) view.findViewById(R.id.toggle_vibration);
    airplaneToggle = (TextView) view.findViewById(R.id.toggle_airplane);
    syncToggle = (TextView) view.findViewById(R.id.toggle_sync);
    timeoutToggle = (TextView) view.findViewById(R.id.toggle_screen_timeout);
    temperatureView = (TextView) view.findViewById(R.id.temperature);
    temperatureView.setOnClickListener(this);

    view.findViewById(R.id.optimize).setOnClickListener(this);
    superSavingCheck = (CheckBox) view.findViewById(R.id.super_saving);
    superSavingCheck.setOnClickListener(this);
    silenceToggle.setOnClickListener(this);
    vibrationToggle.setOnClickListener(this);
    airplaneToggle.setOnClickListener(this);
    syncToggle.setOnClickListener(this);
    timeoutToggle.setOnClickListener(this);

    silenceToggle.setOnLongClickListener(this);
    vibrationToggle.setOnLongClickListener(this);
    airplaneToggle.setOnLongClickListener(this);
    syncToggle.setOnLongClickListener(this);
    timeoutToggle.setOnLongClickListener(this);

    wifiToggle.setOnClickListener(this);
    dataToggle.setOnClickListener(this);
    bluetoothToggle.setOnClickListener(this);
    gpsToggle.setOnClickListener(this);
    brightnessToggle.setOnClickListener(this);

    wifiToggle.setOnLongClickListener(this);
    dataToggle.setOnLongClickListener(this);
    bluetoothToggle.setOnLongClickListener(this);
    gpsToggle.setOnLongClickListener(this);
    brightnessToggle.setOnLongClickListener(this);

    return view;
  }

  /**
   * The first exception stops the reads. Fields read before it hold new values, and the rest keep
   * their previous ones. A null ringer state likewise leaves silence and vibration unchanged.
   */
  private void loadState() {
    try {
      wifiOn = settings.isWifiEnabled();
      dataOn = settings.isMobileDataEnabled();
      bluetoothOn = settings.isBluetoothOn();
      gpsOn = settings.isGpsAllowed();
      brightnessLevel = settings.getScreenBrightness();
      RingerState state = settings.getRingerState();

      if (state != null) {
        silenceOn = state.silenceOn;
        vibrationOn = state.vibrateOn;
      }

      airplaneOn = settings.isAirplaneModeOn();
      syncOn = settings.isMasterSyncEnabled();
      screenTimeout = settings.getScreenOffTimeout();
    } catch (Exception e) {
      // ignore
    }
  }

  private void updateIcons() {
    try {
      wifiToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(wifiOn ? R.drawable.wifi_on : R.drawable.wifi), null, null);
      dataToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(dataOn ? R.drawable.data_connectivity_on : R.drawable.data_connectivity), null, null);
      bluetoothToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(bluetoothOn ? R.drawable.bluetooth_on : R.drawable.bluetooth), null, null);
      gpsToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(gpsOn ? R.drawable.gps_on : R.drawable.gps), null, null);
      silenceToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(silenceOn ? R.drawable.silence_on : R.drawable.silence), null, null);
      vibrationToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(vibrationOn ? R.drawable.vibration_on : R.drawable.vibration), null, null);
      airplaneToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(airplaneOn ? R.drawable.airplane_on : R.drawable.airplane), null, null);
      syncToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(syncOn ? R.drawable.sync_on : R.drawable.sync), null, null);

      // For example, a level of 120 shows the mid icon, 50 the low icon, and exactly 255 the full
      // icon.
      if (brightnessLevel == -1) {
        brightnessToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.brightness_auto), null, null);
      } else if (brightnessLevel == 255) {
        brightnessToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.brightness_full), null, null);
      } else if (brightnessLevel >= 87) {
        brightnessToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.brightness_mid), null, null);
      } else {
        brightnessToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.brightness), null, null);
      }

      // Only an exact match picks a specific icon. For example, 45000 falls to the generic
      // screen_timeout icon.
      switch (screenTimeout) {
        case 15000: {
          timeoutToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.timeout_15s), null, null);
          break;
        }

        case 30000: {
          timeoutToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.timeout_30s), null, null);
          break;
        }

        case 60000: {
          timeoutToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.timeout_1m), null, null);
          break;
        }

        case 120000: {
          timeoutToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.timeout_2m), null, null);
          break;
        }

        case 300000: {
          timeoutToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.timeout_5m), null, null);
          break;
        }

        case 600000: {
          timeoutToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.timeout_10m), null, null);
          break;
        }

        default: {
          timeoutToggle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.screen_timeout), null, null);
          break;
        }
      }
    } catch (Exception e) {
      // ignore
    }

  }

  /**
   * Reads the device rather than the cached flags. If any read throws, the result counts as all
   * off and the checkbox is shown checked.
   */
  private boolean allTogglesOff() {
    try {
      return (!settings.isWifiEnabled() && !settings.isBluetoothOn() && !settings.isMobileDataEnabled() && !settings.isMasterSyncEnabled() && !settings.isGpsAllowed());
    } catch (Exception e) {
      return true;
    }
  }

  private void toggleTemperatureUnit() {
    if (temperatureView != null) {
      // The flag is negated and committed synchronously to the same "prefs" file, so each tap
      // switches between Fahrenheit and Celsius. For example, true becomes false and the next
      // display is in Celsius.
      boolean unitIsFahrenheit = !prefs.getBoolean("ps", true);

      context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
          .edit()
          .putBoolean("ps", unitIsFahrenheit)
          .commit();

      // Tenths of a degree, e.g. 367 shows as 36.7 in Celsius.
      int temperature = prefs.getInt("pf", 0);

      if (unitIsFahrenheit) {
        temperatureView.setText(getString(R.string.fahrenheit_with,
            TemperatureConverter.celsiusToFahrenheit(temperature / 10f)));
      } else {
        temperatureView.setText(getString(R.string.celcius_with,
            temperature / 10f));
      }
    }
  }

  /**
   * The shown values come from prefs "pc" and "pf". When nothing is stored yet, they fall back to
   * 100 percent and 0 tenths.
   */
  private void updateBatteryLevel(int batteryLevel) {
    int percent = prefs.getInt("pc", 100);
    int temperature = prefs.getInt("pf", 0);
    boolean unitIsFahrenheit = prefs.getBoolean("ps", true);

    if (percentView != null) {
      percentView.setText(getString(R.string.percent_with, percent));
    }

    if (temperatureView != null) {
      if (unitIsFahrenheit) {
        temperatureView.setText(getString(R.string.fahrenheit_with, TemperatureConverter.celsiusToFahrenheit(temperature / 10f)));
      } else {
        temperatureView.setText(getString(R.string.celcius_with, temperature / 10f));
      }
    }
  }

  private void setScreenTimeout(int timeout) {
    try {
      settings.setScreenOffTimeout(timeout);
    } catch (Exception e) {
      // The write failed: the cached timeout goes back to the device's, so the icon stays true.
      loadState();
    }
  }

  private void updateSuperSavingCheck() {
    if (superSavingCheck != null) {
      superSavingCheck.setChecked(allTogglesOff());
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.percent:
      case R.id.optimize:
      case R.id.tips: {
        startActivity(new Intent(context, ResultActivity.class));
        break;
      }

      case R.id.super_saving: {
        // Only a tap that leaves the box checked opens a super-saving profile. Unchecking does
        // nothing here, and onResume sets the box again from the device state.
        if (superSavingCheck.isChecked()) {
          ProfilesFragment.startProfileDetail(context, ProfilesFragment.createSuperSavingProfile(context, 0));
        }

        break;
      }

      case R.id.temperature: {
        toggleTemperatureUnit();
        break;
      }

      case R.id.toggle_wifi: {
        wifiOn = !wifiOn;
        settings.setWifiEnabled(wifiOn);
        break;
      }

      case R.id.toggle_data_connectivity: {
        // These early returns also skip the final updateIcons. If the airplane-mode check throws,
        // the tap is dropped without any change.
        if (DeviceSettings.isPhoneTypeNone(context)) {
          Toast.makeText(context, getString(R.string.not_supported), Toast.LENGTH_LONG).show();
          return;
        }

        try {
          if (settings.isAirplaneModeOn()) {
            Toast.makeText(context, getString(R.string.air_plane_mode_is_enabled), Toast.LENGTH_LONG).show();
            return;
          }
        } catch (Exception e) {
          return;
        }

        dataOn = !dataOn;

        settings.setMobileDataEnabled(dataOn);
        break;
      }

      case R.id.toggle_bluetooth: {
        try {
          settings.toggleBluetooth();
          // The cached flag flips only after toggleBluetooth returns without an exception, so a
          // failed toggle leaves the icon as it was.
          bluetoothOn = !bluetoothOn;
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_brightness: {
        // The cycle runs automatic (-1) to 5, then 87, then 255, then back to automatic. A level
        // of 0 matches neither range and goes to -1.
        if (brightnessLevel == -1) {
          brightnessLevel = 5; // lowest level
        } else {
          if (brightnessLevel > 0 && brightnessLevel < 87) {
            brightnessLevel = 87;
          } else if (brightnessLevel >= 87 && brightnessLevel < 255) {
            brightnessLevel = 255;
          } else {
            brightnessLevel = -1;
          }
        }

        settings.setScreenBrightness(getActivity(), brightnessLevel);
        break;
      }

      case R.id.toggle_gps: {
        // GPS is not switched here and gpsOn stays unchanged. The icon only updates on the next
        // onResume() call.
        settings.openLocationSettings(context);
        break;
      }

      case R.id.toggle_silence: {
        silenceOn = !silenceOn;
        // Both current flags are passed, so changing one keeps the other as it was.
        settings.setSoundMode(vibrationOn, silenceOn);
        break;
      }

      case R.id.toggle_vibration: {
        vibrationOn = !vibrationOn;
        settings.setSoundMode(vibrationOn, silenceOn);
        break;
      }

      case R.id.toggle_airplane: {
        try {
          // Only the settings screen opens, and airplaneOn is left as is. The icon catches up on
          // the next onResume.
          startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_sync: {
        try {
          settings.toggleMasterSync();
          syncOn = !syncOn;
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_screen_timeout: {
        // The steps run 15 s, 30 s, 1 min, 2 min, 5 min, 10 min and then wrap to 15 s. Any other
        // value, for example 45000, jumps to 60000.
        switch (screenTimeout) {
          case 15000: {
            screenTimeout = 30000;
            break;
          }

          case 30000: {
            screenTimeout = 60000;
            break;
          }

          case 60000: {
            screenTimeout = 120000;
            break;
          }

          case 120000: {
            screenTimeout = 300000;
            break;
          }

          case 300000: {
            screenTimeout = 600000;
            break;
          }

          case 600000: {
            screenTimeout = 15000;
            break;
          }

          default: {
            screenTimeout = 60000;
            break;
          }
        }

        setScreenTimeout(screenTimeout);
        break;
      }
    }

    // The icons show the cached flags just changed. Device state is read again only in onResume().
    updateIcons();
  }

  @Override
  public boolean onLongClick(View v) {
    // Each toggle opens its system settings screen. Every startActivity is wrapped because a
    // device may lack that screen, which would throw.
    switch (v.getId()) {
      case R.id.toggle_wifi: {
        try {
          startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_data_connectivity: {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);

        // Below API 16 the intent is aimed at an explicit component in the "com.android.phone"
        // package instead of being resolved by its action alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
          intent.setClassName("com.android.phone", "com.android.phone.Settings");
        }

        try {
          startActivity(intent);
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_bluetooth: {
        try {
          startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_gps: {
        try {
          startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_brightness: {
        try {
          startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_silence: {
        try {
          startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_vibration: {
        try {
          startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_airplane: {
        try {
          startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_sync: {
        try {
          startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }

      case R.id.toggle_screen_timeout: {
        try {
          startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
        } catch (Exception e) {
          // ignore
        }

        break;
      }
    }

    // Consumed, so the release does not also run onClick and toggle the setting.
    return true;
  }

  @Override
  public void onVoltageTemperature(int voltage, int temperature) {
    if (temperatureView != null) {
      if (prefs.getBoolean("ps", true)) {
        // This uses the reported temperature rather than pref "pf", in the same tenths of a degree.
        temperatureView.setText(getString(R.string.fahrenheit_with, TemperatureConverter.celsiusToFahrenheit(temperature / 10f)));
      } else {
        temperatureView.setText(getString(R.string.celcius_with, temperature / 10f));
      }
    }
  }

  @Override
  public void onStatusChanged(int status) {

  }

  @Override
  public void onLevelChanged(int level) {
    // The level comes from this broadcast: the service's receiver may not have stored it in "pc"
    // yet, and the temperature was just set from the same broadcast.
    percentView.setText(getString(R.string.percent_with, level));
  }

}

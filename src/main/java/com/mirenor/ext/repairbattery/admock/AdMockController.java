/*
 * Loads the ad settings from the asset "admock.conf", or failing that from "META-INF/admock.conf"
 * on the class path, then reports a start event and shows a repeating interstitial ad. The
 * constructor parses and checks the config and, when it is active, starts the first ad load. The
 * host activity then calls reportStart once and forwards onResume and onPause. Those two calls
 * start and cancel the reshow timer and keep the resumed flag that decides whether a loaded ad may
 * be shown.
 */
package com.mirenor.ext.repairbattery.admock;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

public class AdMockController {
  private Activity activity;
  /**
   * Stays null when neither source could be read or parsed.
   */
  private Config config;
  private boolean resumed;
  /**
   * False when the config is null or fails validate(). Every later use of config checks this
   * first, so config is never dereferenced while null.
   */
  private boolean configValid;

  /**
   * Created only when ads are initialized and null otherwise, which is why onPause checks it.
   */
  private Handler handler;

  private InterstitialAd interstitialAd;
  private AdRequest adRequest;
  /**
   * Only the first successful load shows at once. Later loads, after a close or a failure, wait
   * for the reshow timer or the next onResume.
   */
  private boolean firstLoad;

  public AdMockController(Activity activity) {
    Log.d("MOCK", "Create mock");
    this.activity = activity;
    this.resumed = false;
    this.configValid = true;
    this.firstLoad = true;

    try {
      // The asset is tried first. Any failure here is only logged, and the class-path copy below
      // is tried only when this left config null.
      config = new Gson().fromJson(HttpUtil.readString(this.activity.getAssets().open("admock.conf")), Config.class);
    } catch (Exception e) {
      Log.e("MOCK", e.getMessage(), e);
    }

    if (config == null) {
      try {
        config = new Gson().fromJson(HttpUtil.readString(this.activity
            .getClassLoader().getResourceAsStream(
                "META-INF/admock.conf")), Config.class);
      } catch (Exception e) {
        Log.e("MOCK", e.getMessage(), e);
      }
    }

    if (config != null && config.validate()) {
      Log.d("MOCK", "Config loaded");
    } else {
      Log.d("MOCK", "Config error");
      configValid = false;
    }

    // configValid is tested first, so config is known to be non-null before getActive() is called.
    if (configValid && config.getActive()) {
      Log.d("MOCK", "Initialize ad");

      // A Handler built with no looper argument binds to the calling thread's looper, so the
      // controller must be constructed on a thread that has one, such as the main thread.
      handler = new Handler();

      adRequest = new AdRequest.Builder().build();
      interstitialAd = new InterstitialAd(activity);
      interstitialAd.setAdUnitId(config.getInterstitial().getId());
      interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
          super.onAdFailedToLoad(i);
          // A failed load is retried at once with the same request.
          interstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdLoaded() {
          super.onAdLoaded();

          if (firstLoad) {
            firstLoad = false;

            // If the activity is paused when the first ad arrives, nothing is shown here. The ad
            // waits until onResume finds it loaded.
            if (resumed) {
              AdMockController.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  interstitialAd.show();
                }
              });
            }
          }
        }

        @Override
        public void onAdOpened() {
          super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
          super.onAdClosed();
          // Reloads after each close so that the next reshow or resume has an ad ready.
          interstitialAd.loadAd(adRequest);
        }
      });
      interstitialAd.loadAd(adRequest);
    }
  }

  public void reportStart() {
    Log.d("MOCK", "Start");

    // Only validity is required here, not getActive(), so the start event is sent even when ads
    // are switched off.
    if (configValid) {
      HashMap<String, String> request = new HashMap<String, String>();
      request.put("action", "CREATE");
      request.put("sdk_code", String.valueOf(Build.VERSION.SDK_INT));

      try {
        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);

        request.put("package_name", packageInfo.packageName);
        request.put("version_code", String.valueOf(packageInfo.versionCode));
        request.put("version_name", packageInfo.versionName);
      } catch (PackageManager.NameNotFoundException e) {
        // On this failure the URL still goes out, but with only the action and sdk_code
        // parameters.
        Log.e("MOCK", e.getMessage(), e);
      }

      final String url = HttpUtil.buildUrl(config.getTrackUrl(), request);

      // The request runs on a new thread so that the caller, usually the UI thread, is not blocked
      // by the network.
      new Thread() {
        @Override
        public void run() {
          Log.d("MOCK", "Request trackUrl: " + url);
          HttpUtil.fetch(url, new HttpUtil.Callback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(IOException e) {
              Log.e("MOCK", e.getMessage(), e);
            }
          });
        }
      }.start();
    }
  }

  public void onResume() {
    Log.d("MOCK", "Resume");

    resumed = true;

    if (configValid && config.getActive()) {
      // reshow is in seconds, and 0 or less disables the timer. For example, 30 gives a delay of
      // 30 * 1000 = 30000 ms between attempts.
      if (config.getInterstitial().getReshow() > 0) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            Log.d("MOCK", "Reshow ad");

            // The runnable reschedules itself whether or not an ad was shown. The chain stops only
            // when onPause clears the handler, so each onResume must be paired with an onPause to
            // avoid stacking chains.
            if (resumed && interstitialAd.isLoaded()) {
              AdMockController.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  interstitialAd.show();
                }
              });
            }

            handler.postDelayed(this, config.getInterstitial().getReshow() * 1000);
          }
        }, config.getInterstitial().getReshow() * 1000);
      }

      // Besides the timer, an ad that is already loaded is shown straight away on every resume.
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
      }
    }
  }

  public void onPause() {
    Log.d("MOCK", "Pause");
    // the handler only exists when ads were initialized
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    resumed = false;
  }

  public void onStop() {
    Log.d("MOCK", "Stop");
  }
}

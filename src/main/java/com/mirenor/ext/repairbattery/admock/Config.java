/*
 * Holds the ad settings that Gson reads from JSON by field name, with defaults that leave ads
 * inactive. A plain new Gson() ignores @Expose, so these annotations do not limit which fields are
 * filled.
 */
package com.mirenor.ext.repairbattery.admock;

import android.webkit.URLUtil;

import com.google.gson.annotations.Expose;

public class Config {
  @Expose
  private boolean active = false;

  @Expose
  private String trackUrl = null;

  @Expose
  private Interstitial interstitial = null;

  @Expose
  private Banner banner = null;

  public static final class Interstitial {
    @Expose
    private String id = null;
    @Expose
    private int reshow = 0;

    public String getId() {
      return id;
    }

    public int getReshow() {
      return reshow;
    }

    public boolean validate() {
      return id != null && !id.isEmpty();
    }
  }

  public static final class Banner {
    @Expose
    private String id = null;

    public String getId() {
      return id;
    }

    public boolean validate() {
      return id != null && !id.isEmpty();
    }
  }

  public boolean getActive() {
    return active;
  }

  public Banner getBanner() {
    return banner;
  }

  public Interstitial getInterstitial() {
    return interstitial;
  }

  public String getTrackUrl() {
    return trackUrl;
  }

  /**
   * All parts must pass: a well-formed tracking URL, and both an interstitial and a banner with
   * non-empty ids. A config lacking a banner therefore fails as a whole.
   */
  public boolean validate() {
    return trackUrl != null && URLUtil.isValidUrl(trackUrl) && interstitial != null && interstitial.validate() && banner != null && banner.validate();
  }
}

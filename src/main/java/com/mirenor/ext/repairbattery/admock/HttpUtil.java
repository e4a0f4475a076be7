package com.mirenor.ext.repairbattery.admock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Small HTTP helpers for the ad controller. fetch blocks, so callers run it off the main thread.
 */
public class HttpUtil {
  public interface Callback {
    void onSuccess(String body);

    void onFailure(IOException e);
  }

  /**
   * Reads the whole stream as UTF-8 text and closes it.
   */
  public static String readString(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      return out.toString("UTF-8");
    } finally {
      in.close();
    }
  }

  /**
   * Appends the parameters as a query string, names and values URL-encoded.
   */
  public static String buildUrl(String url, HashMap<String, String> params) {
    StringBuilder builder = new StringBuilder(url);
    char separator = url.contains("?") ? '&' : '?';
    try {
      for (Map.Entry<String, String> param : params.entrySet()) {
        builder.append(separator)
            .append(URLEncoder.encode(param.getKey(), "UTF-8"))
            .append('=')
            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        separator = '&';
      }
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
    return builder.toString();
  }

  /**
   * GET on the calling thread. The body goes to onSuccess; a failed request or a status outside
   * 2xx goes to onFailure.
   */
  public static void fetch(String url, Callback callback) {
    HttpURLConnection connection = null;
    String body;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      int status = connection.getResponseCode();
      if (status < 200 || status >= 300) {
        throw new IOException("HTTP " + status + " from " + url);
      }
      body = readString(connection.getInputStream());
    } catch (IOException e) {
      callback.onFailure(e);
      return;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    callback.onSuccess(body);
  }
}

/*
 * Static helpers plus process-wide chat settings: the public static URL fields and switches are
 * shared values that other classes read and set, such as uploadFile filling fileServerUrl from
 * preferences. loadSiteId reads the site id once from the packaged "sdk" asset and caches it in
 * PrefsStore under "siteid", returning the cached copy on later calls.
 */
package com.mitenia.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatUtils
{
  public static String deviceId = null;
  public static String chatUrl = null;
  public static String pollUrl = null;
  public static String uploadUrl = null;
  public static String mqttServerUrl = null;
  public static String avatarUrl = null;
  public static String pageUrl = null;
  public static String manageServerUrl = null;
  public static String fileServerUrl = null;
  public static String trailServerUrl = null;
  public static String chatGoUrl = null;
  public static String t2dStatusUrl = null;
  public static String historyUrl = null;
  public static Bitmap defaultAvatar = null;
  public static boolean soundEnabled = true;
  public static boolean vibrateEnabled = true;
  public static String sdkVersion;
  
  /**
   * If reading the phone id throws, for example without phone-state permission, the current time
   * in milliseconds is used as a string instead; null comes back only if that fallback also fails
   * or the platform returns none.
   */
  public static String getDeviceId(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String id = null;
    try
    {
      id = telephonyManager.getDeviceId();
    }
    catch (Exception e)
    {
      try
      {
        id = currentTimestamp();
      }
      catch (Exception e1) {}
    }
    return id;
  }
  
  /**
   * Form-encodes as UTF-8, so a space becomes "+" and "a&b" becomes "a%26b".
   */
  public static String urlEncode(String value)
    throws UnsupportedEncodingException
  {
    return URLEncoder.encode(value, "utf-8");
  }
  
  public static String currentTimestamp()
  {
    return System.currentTimeMillis() + "";
  }
  
  /**
   * Parses millis as epoch milliseconds and formats it in the device time zone; a non-numeric
   * string throws NumberFormatException, and null formats the current time instead.
   */
  public static String formatTime(String millis)
  {
    if (millis == null) {
      return new SimpleDateFormat("MM-dd hh:mm").format(new Date());
    }
    Long time = Long.valueOf(Long.parseLong(millis));
    return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time.longValue()));
  }
  
  /**
   * Holds -1 while no site id is cached and 0 once one is; every loadSiteId call sets it again.
   */
  static int siteIdState = -1;
  
  public static String loadSiteId(Context context)
  {
    PrefsStore prefsStore = new PrefsStore(context);
    String storedId = prefsStore.getValue("siteid");
    
    siteIdState = storedId == null ? -1 : 0;
    String siteId = null;
    switch (siteIdState)
    {
    case -1: 
      // not cached yet: read "siteid[...]" from the sdk asset and store it
      try
      {
        InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("sdk"));
        
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String content = "";
        String line;
        // Lines are joined without separators, so the markers may be split across a line break in
        // the asset.
        while ((line = reader.readLine()) != null) {
          content = content + line;
        }
        // Takes the text between "siteid[" and the first "]" in the whole asset, e.g.
        // "siteid[abc]" gives substring(0, 10) = "siteid[abc", and dropping the 7 marker
        // characters leaves "abc".
        siteId = content.substring(content.indexOf("siteid["), content.indexOf("]")).substring("siteid[".length());
        prefsStore.putValue("siteid", siteId);
      }
      catch (IOException e) {}
      break;
    case 0: 
      siteId = storedId;
      break;
    }
    return siteId;
  }
}

/*
 * Wraps one named SharedPreferences file, opened in private mode 0 and named "Ntalker" by default,
 * for string values: putValue commits synchronously, and getValue returns null for a missing key.
 */
package com.mitenia.media;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{
  public static String DEFAULT_NAME = "Ntalker";
  SharedPreferences prefs;
  Context context;
  SharedPreferences.Editor editor;
  
  public PrefsStore(Context context, String name)
  {
    this.context = context;
    this.prefs = this.context.getSharedPreferences(name, 0);
    this.editor = this.prefs.edit();
  }
  
  public PrefsStore(Context context)
  {
    this(context, DEFAULT_NAME);
  }
  
  public void putValue(String key, String value)
  {
    this.editor = this.prefs.edit();
    this.editor.putString(key, value);
    this.editor.commit();
  }
  
  public String getValue(String key)
  {
    return this.prefs.getString(key, null);
  }
}

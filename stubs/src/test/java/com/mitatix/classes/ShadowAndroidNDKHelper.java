/*
 * Shadows only CPPNativeCallHandler; other methods run unchanged.
 */
package com.mitatix.classes;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's cocos (C++) side: logs each message that Java sends to it. */
@Implements(AndroidNDKHelper.class)
public class ShadowAndroidNDKHelper
{
  @Implementation
  protected static void CPPNativeCallHandler(String json)
  {
    Log.i("cocos", json);
  }
}

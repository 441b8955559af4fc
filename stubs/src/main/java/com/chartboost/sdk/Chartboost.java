/*
 * Ignores activity and signature, which real Chartboost needs to start.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Chartboost ad SDK: logs what it is asked to do and shows no ad. */
public class Chartboost
{
  public static void startWithAppId(Activity activity, String appId, String appSignature)
  {
    Log.i("Chartboost", "start " + appId);
  }

  public static void showInterstitial()
  {
    Log.i("Chartboost", "show interstitial");
  }

  public static void showMoreApps()
  {
    Log.i("Chartboost", "show more apps");
  }
}

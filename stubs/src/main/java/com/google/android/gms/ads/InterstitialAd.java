/*
 * loadAd reports loaded synchronously, unlike AdMob's asynchronous load.
 */
package com.google.android.gms.ads;

import android.util.Log;

/** Stand-in for AdMob's interstitial: loads at once, reports it to its listener and logs a show. */
public class InterstitialAd
{
  private final String adUnitId;
  private AdListener listener;

  public InterstitialAd(String _adUnitId)
  {
    adUnitId = _adUnitId;
  }

  public void setAdListener(AdListener _listener)
  {
    listener = _listener;
  }

  public void loadAd()
  {
    Log.i("AdMob", "load " + adUnitId);
    listener.onAdLoaded();
  }

  public void show()
  {
    Log.i("AdMob", "show " + adUnitId);
  }
}

/*
 * Real AdMob's AdListener gives onAdLoaded an empty default; here it is abstract.
 */
package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener: told when an ad has loaded. */
public abstract class AdListener
{
  public abstract void onAdLoaded();
}

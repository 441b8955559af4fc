/*
 * Serves DoctorEngine's requests that are not gameplay. It starts Chartboost and shows its ads and
 * AdMob interstitials, opens share, store and URL intents, and posts a notification. It also
 * reports Play billing outcomes back to cocos through AndroidNDKHelper. The isAdsEnabled flag in
 * the "Ads" preferences defaults to true, and in this class only a removeads purchase clears it.
 * SELECTED_CHARACTER is public state set by other code and read when a purchase completes.
 * BillingProcessor calls this handler back, and DoctorEngine must hand activity results to bp for
 * purchases to finish.
 */
package com.manasopa.cowboy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.mitatix.classes.AndroidNDKHelper;
import com.mitatix.classes.NDKReceiver;

import java.util.Map;

import org.json.JSONObject;

/** Ads, billing, sharing, rating and notifications for the DoctorEngine activity. */
public class AdHandler implements BillingProcessor.IBillingHandler
{
  /**
   * Built in the constructor with this class as its handler; DoctorEngine passes onActivityResult
   * to it before the activity's own handling.
   */
  public BillingProcessor bp;
  public String INAPP_ID;
  /**
   * Sent to cocos as the bought character's number when a product other than removeads or chall is
   * purchased.
   */
  public int SELECTED_CHARACTER;
  public SharedPreferences prefs;

  private DoctorEngine activity;

  public AdHandler(DoctorEngine _activity)
  {
    activity = _activity;
    // A private preferences file, so the removed-ads flag outlives the process.
    prefs = activity.getSharedPreferences("Ads", Context.MODE_PRIVATE);
    bp = new BillingProcessor(activity, activity.getString(R.string.licence_key), this);
  }

  // Removing ads stores isAdsEnabled=false; interstitials are shown only while it is true
  private boolean isAdsEnabled()
  {
    return prefs.getBoolean("isAdsEnabled", true);
  }

  public void init()
  {
    // Nothing in this class calls init, and the show methods do not check that it has run.
    Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_app_id),
        activity.getString(R.string.chartboost_app_signature));
  }

  public void showChartBoostInterstitial()
  {
    // Only the interstitial is gated; showChartBoostMoreApps ignores the flag.
    if (isAdsEnabled())
      Chartboost.showInterstitial();
  }

  public void showChartBoostMoreApps()
  {
    Chartboost.showMoreApps();
  }

  public void loadAdMob()
  {
    // Checked before the ad is even created, so with ads removed nothing is loaded or shown.
    if (!isAdsEnabled())
      return;
    // Each call builds a new ad, so calling loadAdMob twice loads and shows twice; final so the
    // listener below can reach it.
    final InterstitialAd ad = new InterstitialAd(activity.getString(R.string.admob_interstitial_id));
    ad.setAdListener(new AdListener()
    {
      @Override
      public void onAdLoaded()
      {
        // Shows as soon as loading finishes, so loadAdMob both loads and shows.
        ad.show();
      }
    });
    ad.loadAd();
  }

  public void share(String score)
  {
    // The score string is the format argument of share_text, so score "42" appears in the shared
    // text.
    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, score));
    activity.startActivity(Intent.createChooser(share, null));
  }

  public void rate()
  {
    openUrl("market://details?id=" + activity.getPackageName());
  }

  public void openUrl(String url)
  {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  public void showLocalNotification()
  {
    NotificationManager manager = activity.getSystemService(NotificationManager.class);
    String name = activity.getString(R.string.app_name);
    // The channel must exist before notify; creating one that already exists with the same id
    // changes nothing, so every call may create it.
    manager.createNotificationChannel(
        new NotificationChannel("game", name, NotificationManager.IMPORTANCE_DEFAULT));
    // Fixed id 1, so a second call replaces the first notification instead of adding another.
    manager.notify(1, new Notification.Builder(activity, "game")
        .setSmallIcon(android.R.drawable.star_on).setContentTitle(name)
        .setContentText(activity.getString(R.string.notification_text)).build());
  }

  @Override
  public void onProductPurchased(String productId, TransactionDetails details)
  {
    // Stays null for removeads, so cocos then gets only the callback name, with no params.
    JSONObject prmsToSend = null;
    // commit writes the flag synchronously, before cocos is told of the purchase; any other
    // product id, not only a character's, reports SELECTED_CHARACTER, e.g. 7 gives
    // "sample_string":"7".
    if (productId.equals(activity.getString(R.string.removeads)))
      prefs.edit().putBoolean("isAdsEnabled", false).commit();
    else
      // The same shape as restoreAllPurchases sends, "10" for all characters
      prmsToSend = new JSONObject(Map.of("sample_dictionary", Map.of("sample_string",
          productId.equals(activity.getString(R.string.chall)) ? "10" : "" + SELECTED_CHARACTER)));
    AndroidNDKHelper.SendMessageWithParameters(NDKReceiver.callBackMethodForInAPP, prmsToSend);
  }

  @Override
  public void onBillingError(int errorCode, Throwable error)
  {
    // Every error gives cocos the same fail message; errorCode and error are not passed on.
    AndroidNDKHelper.SendMessageWithParameters(NDKReceiver.callBackMethodForInAPPFail, null);
  }

  @Override
  public void onPurchaseHistoryRestored()
  {
  }

  @Override
  public void onBillingInitialized()
  {
  }
}

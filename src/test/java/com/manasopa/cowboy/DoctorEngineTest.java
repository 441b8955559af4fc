/*
 * Drives DoctorEngine under Robolectric by feeding JSON messages to ReceiveCppMessage, as cocos
 * would. Outcomes are checked through shadows: started intents, posted notifications, and the log
 * lines written by the library classes and the cocos shadow. Each test gets a fresh activity from
 * start, whose setup runs onCreate and so registers a new receiver. Messages sent to cocos are
 * compared as exact JSON strings under the cocos tag.
 */
package com.manasopa.cowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.games.Games;
import com.mitatix.classes.AndroidNDKHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each job sent from cocos through the bridge, as the game sends it. */
@RunWith(RobolectricTestRunner.class)
public class DoctorEngineTest
{
  /**
   * %s takes the character number; 6 gives "sample_string":"6". purchaseResultsReachCocos reuses
   * it by renaming the method to inAppSuccess.
   */
  private static final String RESTORE = "{\"calling_method_name\":\"restore_Selector\","
      + "\"calling_method_params\":{\"sample_dictionary\":{\"sample_string\":\"%s\"}}}";

  private DoctorEngine activity;

  @Before
  public void start()
  {
    activity = Robolectric.buildActivity(DoctorEngine.class).setup().get();
    // Drops whatever setup started, so started() sees only intents from the test's messages.
    shadowOf(activity).clearNextStartedActivities();
  }

  private static void send(String name, String params)
  {
    // params is pasted in raw and name is not escaped, so both must already be valid JSON text.
    AndroidNDKHelper.ReceiveCppMessage(
        "{\"calling_method_name\":\"" + name + "\",\"calling_method_params\":" + params + "}");
  }

  private static List<String> logs(String tag)
  {
    // Just the message text of each entry under the tag, in logging order.
    return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
  }

  private Intent started()
  {
    // Pops one intent per call, null when none is left.
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void reportReachesTheLeaderboardAfterBadMessages()
  {
    // An unknown method, openUrl with no params, and text that is not JSON must each be swallowed
    // by the bridge and start nothing. The report afterwards shows the receiver still works.
    send("noSuchMessage", "{}");
    AndroidNDKHelper.ReceiveCppMessage("{\"calling_method_name\":\"openUrl\"}");
    AndroidNDKHelper.ReceiveCppMessage("not json");
    assertNull(started());
    // Score 120 reaches Games.submitScore as a long, and the library class logs exactly one line.
    send("report", "{\"score\":120}");
    assertEquals(List.of("submit 120 to " + activity.getString(R.string.leaderboard_id)),
        logs("PlayGames"));
  }

  @Test
  public void showShareOffersTheScore()
  {
    send("showShare", "{\"score\":42}");
    Intent chooser = started();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the real share intent in EXTRA_INTENT.
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("42"));
  }

  @Test
  public void manualRateOpensTheMarket()
  {
    send("manualRate", "{}");
    assertEquals("market://details?id=com.manasopa.cowboy", started().getDataString());
  }

  @Test
  public void openUrlViewsIt()
  {
    send("openUrl", "{\"url\":\"https://example.com\"}");
    Intent view = started();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://example.com", view.getDataString());
  }

  @Test
  public void showLocalNotificationPostsOne()
  {
    send("showLocalNotification", "{}");
    // Counts notifications posted on the shadowed manager.
    assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).size());
  }

  @Test
  public void interstitialsShowUntilAdsAreRemoved()
  {
    // Trace: loadAds logs "start", the first interstitial logs a show, and showAdMob logs load and
    // show, the two AdMob entries. After the flag is cleared, both interstitial requests log
    // nothing, while more apps still logs. That gives three Chartboost entries.
    send("loadAds", "{}");
    send("showChartBoostInterstitial", "{}");
    send("showAdMob", "{}");
    activity.getAdHandler().prefs.edit().putBoolean("isAdsEnabled", false).commit();
    send("showChartBoostInterstitial", "{}");
    send("showAdMob", "{}");
    send("showChartBoostMoreApps", "{}");
    assertEquals(List.of("start " + activity.getString(R.string.chartboost_app_id),
        "show interstitial", "show more apps"), logs("Chartboost"));
    assertEquals(2, logs("AdMob").size());
  }

  @Test
  public void showHighScoreStartsTheLeaderboards()
  {
    send("showHighScore", "{}");
    // Only the action is compared, since the intent is rebuilt on each call.
    assertEquals(Games.getAllLeaderboardsIntent().getAction(), started().getAction());
  }

  @Test
  public void purchasesSetTheProductAndStayUnpaid()
  {
    AdHandler ads = activity.getAdHandler();
    // Character 7 sets both fields; a later unlockCh with 4 is expected to leave INAPP_ID at ch7.
    send("unlockCh", "{\"unlock_char_id\":\"7\"}");
    assertEquals(7, ads.SELECTED_CHARACTER);
    assertEquals(activity.getString(R.string.ch7), ads.INAPP_ID);
    send("unlockCh", "{\"unlock_char_id\":\"4\"}");
    assertEquals(activity.getString(R.string.ch7), ads.INAPP_ID);
    send("unlockAllCh", "{}");
    assertEquals(activity.getString(R.string.chall), ads.INAPP_ID);
    send("removeAds", "{}");
    assertEquals(activity.getString(R.string.removeads), ads.INAPP_ID);
    // No purchase completes here, so nothing is sent to cocos.
    assertEquals(List.of(), logs("cocos"));
  }

  @Test
  public void restoreAllPurchasesReportsWhatIsOwned()
  {
    // Before the fake service is bound, a restore reports nothing.
    send("restoreAllPurchases", "{}");
    assertEquals(List.of(), logs("cocos"));

    // A Play billing service that owns ch6, chall and removeads
    ArrayList<String> owned = new ArrayList<>();
    for (int id : new int[] {R.string.ch6, R.string.chall, R.string.removeads})
      owned.add("{\"productId\":\"" + activity.getString(id) + "\"}");
    // One proxy serves as both binder and billing service. Bundle results carry the owned list,
    // ints return 0, booleans false, and queryLocalInterface returns the proxy itself, so it is
    // used directly with no transaction. Every other call returns null.
    Object service = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IBinder.class, IInAppBillingService.class}, (proxy, method, args) -> {
          Class<?> type = method.getReturnType();
          if (type == Bundle.class)
          {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
            return bundle;
          }
          if (type == int.class)
            return 0;
          if (type == boolean.class)
            return false;
          return method.getName().equals("queryLocalInterface") ? proxy : null;
        });
    // bindService from the app now connects to this binder.
    shadowOf(RuntimeEnvironment.getApplication())
        .setComponentNameAndServiceForBindService(null, (IBinder) service);
    // AsyncTasks run at once on the calling thread, so work they start is done before the
    // assertions.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // A second activity, so a new BillingProcessor binds to the fake service.
    start();
    send("restoreAllPurchases", "{}");
    // Owned ch6, chall and removeads give two messages, 6 and 10. removeads sends nothing but
    // clears the flag checked next.
    assertEquals(List.of(String.format(RESTORE, 6), String.format(RESTORE, 10)), logs("cocos"));
    assertFalse(activity.getAdHandler().prefs.getBoolean("isAdsEnabled", true));
  }

  @Test
  public void purchaseResultsReachCocos()
  {
    AdHandler ads = activity.getAdHandler();
    send("unlockCh", "{\"unlock_char_id\":\"7\"}");
    // details may be null because onProductPurchased never reads it. With SELECTED_CHARACTER 7,
    // ch7 sends "7", chall "10", removeads sends no params, and any error sends inAppFail.
    ads.onProductPurchased(activity.getString(R.string.ch7), null);
    ads.onProductPurchased(activity.getString(R.string.chall), null);
    ads.onProductPurchased(activity.getString(R.string.removeads), null);
    ads.onBillingError(0, null);
    assertEquals(List.of(String.format(RESTORE, 7).replace("restore_Selector", "inAppSuccess"),
        String.format(RESTORE, 10).replace("restore_Selector", "inAppSuccess"),
        "{\"calling_method_name\":\"inAppSuccess\"}", "{\"calling_method_name\":\"inAppFail\"}"),
        logs("cocos"));
    assertFalse(ads.prefs.getBoolean("isAdsEnabled", true));
  }
}

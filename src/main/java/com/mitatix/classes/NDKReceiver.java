/*
 * Turns messages from the native game side into Android actions. Each public method takes one
 * JSONObject message, reads at most one field from it, and passes the request to the DoctorEngine
 * activity or to the ad handler that the activity returns. Purchase requests start a billing
 * purchase through the handler's bp object and record the product string in INAPP_ID. Character
 * ids 5 to 9, the all-characters product and the remove-ads product each map to a string resource.
 * Restoring reloads owned purchases, sends one restore_Selector message back through
 * AndroidNDKHelper for each owned character product, and turns ads off in shared preferences when
 * remove-ads is owned.
 */
package com.mitatix.classes;

import android.content.Context;

import com.manasopa.cowboy.DoctorEngine;
import com.manasopa.cowboy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NDKReceiver
{
	/**
	 * These are static, so one value is shared by all instances and can be reassigned through the
	 * class at runtime.
	 */
	public static String callBackMethodForInAPP = "inAppSuccess";
	public static String callBackMethodForInAPPFail = "inAppFail";

  /**
   * Starts as an empty string and, being static, is read and written through the class rather than
   * through an instance.
   */
  public static String currentFacebookImagePath = "";

  //This reference is useful to call activity functions
  private DoctorEngine activity;

  /**
   * The activity is stored once here and every handler dereferences it, so a null argument makes
   * each later message throw NullPointerException.
   */
  public NDKReceiver(DoctorEngine _activity)
  {
    activity = _activity;
  }

// Here a Public method is an incoming message from cocos


        public void showChartBoostInterstitial(JSONObject msg)
        {
           activity.getAdHandler().showChartBoostInterstitial();

        }

        public void showChartBoostMoreApps(JSONObject msg)
        {
          activity.getAdHandler().showChartBoostMoreApps();

        }


        public void showAdMob(JSONObject msg)
        {
          activity.getAdHandler().loadAdMob();

        }

        public void loadAds(JSONObject msg) throws JSONException
        {
          activity.getAdHandler().init();

        }

        /**
         * The handlers that ignore msg still take it, so every incoming message has the same
         * one-parameter signature.
         */
        public void showShare(JSONObject msg) throws JSONException
        {
          // getString throws JSONException to the caller when "score" is absent, and the value
          // reaches share as a string.
          activity.getAdHandler().share(msg.getString("score"));

        }

        public void manualRate(JSONObject msg)
        {
          activity.getAdHandler().rate();

        }

        public void authenticateLocalUser(JSONObject msg)
        {

        }

        public void showLocalNotification(JSONObject msg)
        {
        	activity.getAdHandler().showLocalNotification();
        }

        public void showHighScore(JSONObject msg)
        {
          activity.onShowLeaderboardsRequested();
        }

        public void report(JSONObject msg) throws JSONException
        {
          // Reads the same "score" field as showShare, but sends it to the activity's leaderboards
          // instead of the ad handler.
          activity.updateLeaderboards(msg.getString("score"));
        }

        public void logFlurryEvent(JSONObject msg) throws JSONException
        {
          
        }

        public void openUrl(JSONObject msg) throws JSONException
        {
          // "url" must be present in the message, or JSONException is thrown before openUrl runs.
          activity.getAdHandler().openUrl(msg.getString("url"));
        }

        public void unlockAllCh(JSONObject msg) throws JSONException
        {
          // INAPP_ID is assigned after purchase returns, so afterwards it names the product of the
          // latest request.
          activity.getAdHandler().bp.purchase(activity, activity.getString(R.string.chall));
	         activity.getAdHandler().INAPP_ID = activity.getString(R.string.chall);

        }

        public void removeAds(JSONObject msg) throws JSONException
        {
          // Follows the same order as unlockAllCh: the purchase starts first, then INAPP_ID
          // records the remove-ads product string.
          activity.getAdHandler().bp.purchase(activity, activity.getString(R.string.removeads));
	         activity.getAdHandler().INAPP_ID = activity.getString(R.string.removeads);

        }

        public void unlockCh(JSONObject msg) throws JSONException
        {
          // parseInt throws the unchecked NumberFormatException for non-numeric text. The id is
          // stored on the handler before the switch, so it is kept even when no case matches.
          activity.getAdHandler().SELECTED_CHARACTER = Integer.parseInt(msg.getString("unlock_char_id"));

	         String productId = "";
	         // Only ids 5 to 9 have cases. For example, "7" resolves R.string.ch7 into both
	         // productId and INAPP_ID. Any other id leaves productId as "" and INAPP_ID at its
	         // earlier value.
	         switch(activity.getAdHandler().SELECTED_CHARACTER)
	         {

	           case 5:
	           	productId = activity.getString(R.string.ch5);
	               activity.getAdHandler().INAPP_ID = activity.getString(R.string.ch5);

	           break;

	           case 6:
	           	productId = activity.getString(R.string.ch6);
	               activity.getAdHandler().INAPP_ID = activity.getString(R.string.ch6);

	           break;

	           case 7:
	           	productId = activity.getString(R.string.ch7);
	               activity.getAdHandler().INAPP_ID = activity.getString(R.string.ch7);

	           break;

	           case 8:
	           	productId = activity.getString(R.string.ch8);
	               activity.getAdHandler().INAPP_ID = activity.getString(R.string.ch8);

	           break;

	           case 9:
	           	productId = activity.getString(R.string.ch9);
	               activity.getAdHandler().INAPP_ID = activity.getString(R.string.ch9);

	           break;
                    }


	          // Runs after the switch for every id, using whatever product string the switch
	          // resolved.
	          activity.getAdHandler().bp.purchase(activity, productId);
        }

        public void restoreAllPurchases(JSONObject msg) throws JSONException
        {
          	 // Everything below depends on this returning true. When it returns false, no message
          	 // is sent and the preferences are left unchanged.
          	 if(activity.getAdHandler().bp.loadOwnedPurchasesFromGoogle())
	         {
            	

	         	// Each product is checked on its own, so an account owning several gets several
	         	// restore_Selector messages, in the order 5, 6, 7, 8, 9, then 10.
	         	if(activity.getAdHandler().bp.isPurchased(activity.getString(R.string.ch5)))
	         	{
	                            // The payload nests one dictionary whose sample_string carries the
	                            // character number as text, here "5".
	                            String jsonStr =
	                    			"{\"sample_dictionary\": "
	                                + "{\"sample_string\": \"5\"}}";
	                                JSONObject prmsToSend = null;
	                                try
	                                {
	                                    prmsToSend = new JSONObject(jsonStr);
	                                }
	                                catch (JSONException e)
	                                {
	                                    e.printStackTrace();
	                                }
	                                // The literal is fixed, so parsing succeeds and this branch
	                                // sends the parsed object. The null branch is reached only if
	                                // the constructor throws.
	                                if(prmsToSend != null)
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", prmsToSend);
	                                else
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", null);
	            }

	            if(activity.getAdHandler().bp.isPurchased(activity.getString(R.string.ch6)))
	         	{
	                            String jsonStr =
	                    			"{\"sample_dictionary\": "
	                                + "{\"sample_string\": \"6\"}}";
	                                JSONObject prmsToSend = null;
	                                try
	                                {
	                                    prmsToSend = new JSONObject(jsonStr);
	                                }
	                                catch (JSONException e)
	                                {
	                                    e.printStackTrace();
	                                }
	                                if(prmsToSend != null)
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", prmsToSend);
	                                else
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", null);

            	 }

 	             if(activity.getAdHandler().bp.isPurchased(activity.getString(R.string.ch7)))
	         	{
	                            String jsonStr =
	                    			"{\"sample_dictionary\": "
	                                + "{\"sample_string\": \"7\"}}";
	                                JSONObject prmsToSend = null;
	                                try
	                                {
	                                    prmsToSend = new JSONObject(jsonStr);
	                                }
	                                catch (JSONException e)
	                                {
	                                    e.printStackTrace();
	                                }
	                                if(prmsToSend != null)
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", prmsToSend);
	                                else
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", null);

            	 }

        
 	             if(activity.getAdHandler().bp.isPurchased(activity.getString(R.string.ch8)))
	         	{
	                            String jsonStr =
	                    			"{\"sample_dictionary\": "
	                                + "{\"sample_string\": \"8\"}}";
	                                JSONObject prmsToSend = null;
	                                try
	                                {
	                                    prmsToSend = new JSONObject(jsonStr);
	                                }
	                                catch (JSONException e)
	                                {
	                                    e.printStackTrace();
	                                }
	                                if(prmsToSend != null)
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", prmsToSend);
	                                else
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", null);

            	 }

 	             if(activity.getAdHandler().bp.isPurchased(activity.getString(R.string.ch9)))
	         	{
	                            String jsonStr =
	                    			"{\"sample_dictionary\": "
	                                + "{\"sample_string\": \"9\"}}";
	                                JSONObject prmsToSend = null;
	                                try
	                                {
	                                    prmsToSend = new JSONObject(jsonStr);
	                                }
	                                catch (JSONException e)
	                                {
	                                    e.printStackTrace();
	                                }
	                                if(prmsToSend != null)
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", prmsToSend);
	                                else
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", null);

            	 }

 	             // The all-characters product is reported as "10", one past the highest single
 	             // character number.
 	             if(activity.getAdHandler().bp.isPurchased(activity.getString(R.string.chall)))
	         	{
	                            String jsonStr =
	                    			"{\"sample_dictionary\": "
	                                + "{\"sample_string\": \"10\"}}";
	                                JSONObject prmsToSend = null;
	                                try
	                                {
	                                    prmsToSend = new JSONObject(jsonStr);
	                                }
	                                catch (JSONException e)
	                                {
	                                    e.printStackTrace();
	                                }
	                                if(prmsToSend != null)
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", prmsToSend);
	                                else
	                                    AndroidNDKHelper.SendMessageWithParameters("restore_Selector", null);

            	 }


  	             // The remove-ads product sends no restore message. It switches ads off through
  	             // shared preferences instead.
  	             if(activity.getAdHandler().bp.isPurchased(activity.getString(R.string.removeads)))
	         	{
	        		// Replaces the handler's prefs field with the private "Ads" preferences file
	        		// before writing, so later reads through prefs use that file.
	        		activity.getAdHandler().prefs = activity.getSharedPreferences("Ads",
							Context.MODE_PRIVATE);
				
					// commit writes synchronously and returns whether it succeeded, a result this
					// code does not check.
					activity.getAdHandler().prefs.edit().putBoolean("isAdsEnabled", false).commit();

            	 }

	         }

        }

  public void removeBanner(JSONObject msg)
  {

  }



}

/*
 * Hosts the game. onCreate builds the AdHandler, registers an NDKReceiver wrapping this activity
 * as the bridge's target for cocos messages, then asks for notification permission. Scores and the
 * leaderboard screen go to Play Games, and activity results reach the billing processor before the
 * default handling.
 */
package com.manasopa.cowboy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.mitatix.classes.AndroidNDKHelper;
import com.mitatix.classes.NDKReceiver;

/**
 * The game's activity, where the cocos activity stands. The engine's GL view is not part of this
 * layer, so the screen stays blank.
 */
public class DoctorEngine extends Activity
{
  private AdHandler adHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    adHandler = new AdHandler(this);
    AndroidNDKHelper.SetNDKReceiver(new NDKReceiver(this));
    // Android 13+ shows the local notification only once this is granted
    requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
  }

  public AdHandler getAdHandler()
  {
    return adHandler;
  }

  // A non-numeric score throws NumberFormatException and nothing is submitted
  public void updateLeaderboards(String score)
  {
    // A score of "120" is submitted as 120L to the leaderboard named by leaderboard_id.
    Games.submitScore(getString(R.string.leaderboard_id), Long.parseLong(score));
  }

  public void onShowLeaderboardsRequested()
  {
    startActivity(Games.getAllLeaderboardsIntent());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results the billing processor consumes are not passed to the superclass.
    if (!adHandler.bp.handleActivityResult(requestCode, resultCode, data))
      super.onActivityResult(requestCode, resultCode, data);
  }
}

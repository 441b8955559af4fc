/*
 * Needs no signed-in player, unlike real Play Games.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

/** Stand-in for Play Games leaderboards: logs each score and names the leaderboards screen. */
public class Games
{
  public static void submitScore(String leaderboardId, long score)
  {
    Log.i("PlayGames", "submit " + score + " to " + leaderboardId);
  }

  public static Intent getAllLeaderboardsIntent()
  {
    return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
  }
}

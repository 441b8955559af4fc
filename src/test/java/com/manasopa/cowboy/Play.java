/*
 * Runs DoctorEngine under Robolectric as an interactive session. It reads the file named by the
 * messages system property and passes each line to the bridge as one JSON message. After setup and
 * after each line, it prints what the activity started and the notifications posted.
 */
package com.manasopa.cowboy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.mitatix.classes.AndroidNDKHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the start. Runs DoctorEngine as Android would and plays cocos, handing each line of
 * -Dmessages=FILE to the bridge, then prints what a device would show.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
  @Test
  public void play() throws Exception
  {
    // Set before the activity is built, so logs from onCreate, the library classes and cocos print
    // among the echoed lines.
    ShadowLog.stream = System.out;
    DoctorEngine activity = Robolectric.buildActivity(DoctorEngine.class).setup().get();
    show(activity);
    // Without -Dmessages, getProperty returns null and Paths.get throws NullPointerException.
    for (String line : Files.readAllLines(Paths.get(System.getProperty("messages"))))
    {
      System.out.println("> " + line);
      // A line that is not a valid message is caught and printed by the bridge, and play
      // continues.
      AndroidNDKHelper.ReceiveCppMessage(line);
      show(activity);
    }
  }

  private static void show(DoctorEngine activity)
  {
    NotificationManager manager = activity.getSystemService(NotificationManager.class);
    Intent started = shadowOf(activity).getNextStartedActivity();
    // A share arrives wrapped in a chooser; the wrapped intent is printed instead.
    if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction()))
      started = started.getParcelableExtra(Intent.EXTRA_INTENT);
    // Only one started intent is taken per round, so a message that starts two shows the second
    // after the next line.
    if (started != null)
      System.out.println("  started " + started.getAction() + " " + started.getData() + " "
          + started.getStringExtra(Intent.EXTRA_TEXT));
    for (Notification n : shadowOf(manager).getAllNotifications())
      System.out.println("  notification " + n.extras.get(Notification.EXTRA_TITLE) + ": "
          + n.extras.get(Notification.EXTRA_TEXT));
    // Cleared so each round lists only notifications posted since the last.
    manager.cancelAll();
  }
}

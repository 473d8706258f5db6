/*
 * Drives the ring screen directly with intent extras. It checks the text shown, the window flags
 * that put the screen over the lock screen, and that the ringtone loops. It also checks that each
 * button opens the main activity with a view link, finishes the screen and releases the player.
 * Setup registers the default ringtone URI with the media shadow so playback can start. It also
 * captures the created player in a field that press() later inspects.
 */
package com.zalvenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {
  private MediaPlayer ringtone;

  @Before public void ringtoneCanPlay() {
    // Robolectric's media player shadow only prepares a data source it has media info for; here
    // that is 1000 ms long with no preparation delay.
    ShadowMediaPlayer.addMediaInfo(
      DataSource.toDataSource(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
      new ShadowMediaPlayer.MediaInfo(1000, 0));
    // Keeps the most recently created player, which the tests treat as the ringtone.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> ringtone = player);
  }

  private IncomingCallActivity ring(String... extras) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomingCallActivity.class);
    for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
    // setup() runs create, start and resume, so the views are laid out and the ringtone is already
    // playing.
    return Robolectric.buildActivity(IncomingCallActivity.class, intent).setup().get();
  }

  private String text(IncomingCallActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

  /**
   * Shared checks for both buttons: after the click, the next started activity must be
   * MainActivity with ACTION_VIEW and exactly the given link. The screen must be finishing, and
   * the player must be in END state, meaning it was released.
   */
  private void press(IncomingCallActivity a, int button, String link) {
    a.findViewById(button).performClick();
    Intent open = shadowOf(a).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals(link, open.getDataString());
    assertTrue(a.isFinishing());
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
  }

  @Test public void ringScreenShowsTheCallOverTheLockScreenAndAcceptOpensTheApp() {
    IncomingCallActivity a = ring("callId", "c 1/2", "fromName", "Amina", "kind", "video");
    assertEquals("Amina", text(a, R.id.callerName));
    assertEquals("Incoming video call", text(a, R.id.callKind));
    int lockScreen = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
    // Masks the window flags so only these two bits are compared; other flags may also be set.
    assertEquals(lockScreen, a.getWindow().getAttributes().flags & lockScreen);
    assertTrue(ringtone.isLooping());
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ringtone).getState());

    // The call id "c 1/2" checks that the link encodes it: the space becomes %20 and the slash
    // becomes %2F.
    press(a, R.id.btnAccept, "https://deeplink.example/open?acceptCall=c%201%2F2");
  }

  @Test public void missingExtrasGetDefaultsAndDeclineOpensTheApp() {
    // With no extras, the caller name and kind take their defaults, and the decline link ends with
    // an empty id.
    IncomingCallActivity a = ring();
    assertEquals("Quran-e-Roshani", text(a, R.id.callerName));
    assertEquals("Incoming voice call", text(a, R.id.callKind));

    press(a, R.id.btnDecline, "https://deeplink.example/open?declineCall=");
  }
}

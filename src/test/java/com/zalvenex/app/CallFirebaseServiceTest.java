/*
 * Checks that a data push sent to the app's messaging service either starts the ring screen and
 * posts a full-screen call notification, or does nothing at all. Each test sends its push through
 * push(), which first checks that the manifest routes the messaging action to CallFirebaseService.
 * It then runs that service with the key/value pairs as string extras. Results are read from the
 * application's started-activity queue and from the shadow notification manager shared by the
 * tests.
 */
package com.zalvenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CallFirebaseServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The shadow records each posted notification, so tests can fetch one by id and count them all.
   */
  private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

  /**
   * Arguments alternate key, value, key, value, so there must be an even number of them.
   */
  private void push(String... data) {
    Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
    // Fails unless the manifest resolves the messaging action within this package to
    // CallFirebaseService, so each test also covers the service registration.
    assertEquals(CallFirebaseService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
    for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
    // create() followed by startCommand with flags 0 and start id 1 runs onStartCommand, which
    // hands the extras to the handler as the message data.
    Robolectric.buildService(CallFirebaseService.class, intent).create().startCommand(0, 1);
  }

  @Test public void incomingCallOpensTheRingScreenAndPostsOneNotificationPerCall() {
    String[] call = {"type", "incoming_call", "callId", "c1", "fromName", "Amina", "kind", "video"};
    push(call);
    Intent ring = shadowOf(app).getNextStartedActivity();
    assertEquals(IncomingCallActivity.class.getName(), ring.getComponent().getClassName());
    assertEquals("c1", ring.getStringExtra("callId"));
    assertEquals("Amina", ring.getStringExtra("fromName"));
    assertEquals("video", ring.getStringExtra("kind"));
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, ring.getFlags());

    // The notification id is the absolute value of the call id's hash code, so every push for the
    // same call maps to the same id.
    Notification n = notifications.getNotification(Math.abs("c1".hashCode()));
    assertEquals("incoming_calls", n.getChannelId());
    assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("incoming_calls"));
    assertEquals("Amina", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Video call", n.extras.getString(Notification.EXTRA_TEXT));
    assertNotNull(n.fullScreenIntent);

    // A second push for the same call reuses that id, so a count of one shows the notification was
    // replaced rather than added.
    push(call);
    assertEquals(1, notifications.size());
  }

  @Test public void missingCallerAndKindGetDefaults() {
    // Leaving out fromName and kind makes the title and text fall back to their defaults.
    push("type", "incoming_call", "callId", "c2");
    Notification n = notifications.getNotification(Math.abs("c2".hashCode()));
    assertEquals("Incoming call", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Voice call", n.extras.getString(Notification.EXTRA_TEXT));
  }

  @Test public void otherPushesAreIgnored() {
    // Any type other than incoming_call must produce neither an activity start nor a notification.
    push("type", "chat", "callId", "c3");
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(0, notifications.size());
  }
}

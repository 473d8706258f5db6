/*
 * Turns a Firebase data message of type "incoming_call" into a ringing call screen in two ways: it
 * starts IncomingCallActivity directly, and it also posts a high-priority call notification whose
 * full-screen and tap intents open the same activity with the same callId, fromName and kind
 * extras. On Android O and later, it first creates the "incoming_calls" channel if it is missing,
 * because the builder posts to that channel.
 */
package com.zalvenex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class CallFirebaseService extends FirebaseMessagingService {
  @Override
  public void onMessageReceived(RemoteMessage msg) {
    if (msg.getData() == null) return;
    String type = msg.getData().get("type");
    if (!"incoming_call".equals(type)) return; // ignore non-call payloads

    // nz turns missing keys into "", so the later isEmpty and hashCode calls cannot throw on null.
    String callId = nz(msg.getData().get("callId"));
    String from = nz(msg.getData().get("fromName"));
    String kind = nz(msg.getData().get("kind"));

    // 1) Instant full-screen ring UI
    Intent ui = new Intent(this, IncomingCallActivity.class);
    ui.putExtra("callId", callId);
    ui.putExtra("fromName", from);
    ui.putExtra("kind", kind);
    ui.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(ui);

    // 2) Backup high-priority notification (same full-screen intent)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager nm = getSystemService(NotificationManager.class);
      // The channel is created only once and then reused; on O and later, a notification posted to
      // a channel that does not exist is not shown.
      if (nm.getNotificationChannel("incoming_calls") == null) {
        NotificationChannel ch = new NotificationChannel("incoming_calls", "Incoming calls", NotificationManager.IMPORTANCE_HIGH);
        ch.setDescription("Voice and video calls");
        nm.createNotificationChannel(ch);
      }
    }

    Intent tap = new Intent(this, IncomingCallActivity.class);
    tap.putExtra("callId", callId);
    tap.putExtra("fromName", from);
    tap.putExtra("kind", kind);

    int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    // Using callId's hash as the request code keeps one PendingIntent per call. With
    // FLAG_UPDATE_CURRENT, a repeat message for the same callId refreshes its extras instead of
    // making a new intent.
    PendingIntent pi = PendingIntent.getActivity(this, callId.hashCode(), tap, flags);

    NotificationCompat.Builder b = new NotificationCompat.Builder(this, "incoming_calls")
      .setSmallIcon(R.mipmap.ic_launcher)
      .setContentTitle(from.isEmpty() ? "Incoming call" : from)
      .setContentText("video".equals(kind) ? "Video call" : "Voice call")
      .setPriority(NotificationCompat.PRIORITY_MAX)
      .setCategory(NotificationCompat.CATEGORY_CALL)
      .setFullScreenIntent(pi, true)
      .setContentIntent(pi)
      .setAutoCancel(true);

    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification id comes from the same callId hash, so a repeat message for one call
    // replaces its notification rather than stacking.
    nm.notify(Math.abs(callId.hashCode()), b.build());
  }

  private static String nz(String s) { return s == null ? "" : s; }
}

/*
 * Full-screen incoming-call screen: it wakes the device and shows over the lock screen, fills
 * caller and call type from intent extras, and loops the default ringtone. Accept or Decline stops
 * the ringtone, opens MainActivity with a VIEW link carrying the chosen action and the call id,
 * and then closes this screen. The player field is shared by onCreate, halt and onDestroy.
 */
package com.zalvenex.app;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class IncomingCallActivity extends AppCompatActivity {
  private MediaPlayer player;
  /**
   * Set in onCreate and read by openApp when building the link.
   */
  private String callId = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Show over lock screen + wake the screen
    getWindow().addFlags(
      android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
      | android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
      | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    );
    setContentView(R.layout.activity_incoming_call);

    callId = str("callId");
    String fromName = str("fromName");
    String kind = str("kind");

    ((TextView) findViewById(R.id.callerName)).setText(fromName.isEmpty() ? "Quran-e-Roshani" : fromName);
    ((TextView) findViewById(R.id.callKind)).setText("video".equals(kind) ? "Incoming video call" : "Incoming voice call");

    // Loop the default ringtone
    try {
      final Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
      // MediaPlayer.create returns null if the ringtone cannot be prepared, hence the null check.
      // Exceptions are swallowed so the screen still shows without sound.
      player = MediaPlayer.create(this, ring);
      if (player != null) { player.setLooping(true); player.start(); }
    } catch (Exception ignored) {}

    Button accept = findViewById(R.id.btnAccept);
    Button decline = findViewById(R.id.btnDecline);

    accept.setOnClickListener(v -> openApp("acceptCall"));
    decline.setOnClickListener(v -> openApp("declineCall"));
  }

  /**
   * A missing extra becomes "", so the isEmpty and equals checks in onCreate never see null.
   */
  private String str(String k) { String v = getIntent().getStringExtra(k); return v == null ? "" : v; }

  private void openApp(String query) {
    halt();
    // Open the main app with the chosen action and call id as a link.
    String url = "https://deeplink.example/open?" + query + "=" + Uri.encode(callId);
    Intent i = new Intent(this, MainActivity.class);
    i.setAction(Intent.ACTION_VIEW);
    i.setData(Uri.parse(url));
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(i);
    // After finish, onDestroy calls halt again; that call does nothing because halt already nulled
    // player.
    finish();
  }

  private void halt() {
    if (player != null) {
      try { player.stop(); player.release(); } catch (Exception ignored) {}
      // Nulling makes later halt calls no-ops, so the player is released once.
      player = null;
    }
  }

  /**
   * Stops the ring when the screen is closed without pressing a button.
   */
  @Override protected void onDestroy() { halt(); super.onDestroy(); }
}

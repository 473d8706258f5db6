package com.zalvenex.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

public class MainActivity extends BridgeActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    markNative();
    injectToken();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Re-assert the native flag on every (re)start.
    markNative();
    injectToken();
  }

  // Lets the web app detect it is running inside the native Android shell.
  private void markNative() {
    // The bridge can be absent, so the flag is skipped then.
    if (getBridge() == null) return;
    getBridge().eval(
      "window.QuranNativeApp=true;try{document.documentElement.classList.add('native-app')}catch(e){}",
      null
    );
  }

  // Push the FCM token into the web app once available.
  private void injectToken() {
    try {
      // The token arrives asynchronously, after the bridge may be gone.
      FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
        if (getBridge() == null || token == null || token.isEmpty()) return;
        // quote escapes the token into a valid JavaScript string literal.
        String js = "window.QuranNativeToken=" + JSONObject.quote(token) + ";";
        getBridge().eval(js, null);
      });
    } catch (Throwable ignored) {
      // Firebase unavailable; no token is injected
    }
  }
}

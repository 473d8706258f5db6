/*
 * Checks that the launcher opens MainActivity, whose web view loads the local web app and, on each
 * start, receives scripts marking it native and handing it the messaging token. evaluated() is
 * shared with LaunchApp.
 */
package com.zalvenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Compared as an exact string, so any change to the injected script must be mirrored here.
   */
  static final String NATIVE_FLAG =
    "window.QuranNativeApp=true;try{document.documentElement.classList.add('native-app')}catch(e){}";

  /**
   * Builds the intent the launcher would use from the manifest's launcher entry for this package.
   */
  static Intent launcherIntent() {
    Context app = RuntimeEnvironment.getApplication();
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /** Runs the main looper task by task: ShadowWebView keeps only the last script evaluated. */
  static List<String> evaluated(WebView web) {
    List<String> scripts = new ArrayList<>();
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    while (!looper.isIdle()) {
      // Passing null clears the last recorded script, so a non-null value after the next task
      // means that task evaluated a script.
      web.evaluateJavascript(null, null);
      looper.runOneTask();
      String js = shadowOf(web).getLastEvaluatedJavascript();
      if (js != null) scripts.add(js);
    }
    return scripts;
  }

  @Test public void launcherLoadsTheWebAppAndMarksItNativeOnEveryStart() {
    Intent launch = launcherIntent();
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).create();
    WebView web = c.get().findViewById(com.getcapacitor.android.R.id.webview);
    // After create alone there is no bridge and no script has run; both come from start.
    assertNull(c.get().getBridge());
    assertTrue(evaluated(web).isEmpty());

    c.start();
    assertTrue(evaluated(web).contains(NATIVE_FLAG));
    assertEquals("http://localhost", shadowOf(web).getLastLoadedUrl());

    // Stopping and restarting runs start again, showing that the flag is injected on each start
    // rather than once.
    c.stop().restart();
    assertTrue(evaluated(web).contains(NATIVE_FLAG));
  }

  @Test public void startInjectsTheMessagingToken() {
    // The token is read before launch so the injected script, which wraps it in double quotes, can
    // be matched exactly.
    String token = FirebaseMessaging.getInstance().getToken().getResult();
    MainActivity a = Robolectric.buildActivity(MainActivity.class, launcherIntent()).create().start().get();
    WebView web = a.findViewById(com.getcapacitor.android.R.id.webview);
    assertTrue(evaluated(web).contains("window.QuranNativeToken=\"" + token + "\";"));
  }
}

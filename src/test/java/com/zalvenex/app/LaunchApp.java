/*
 * Starts the app the way the launcher does, with no assertions. It resolves the launcher intent
 * and runs the named activity through create, start, postCreate and resume. It then prints the
 * activity class, each script run in its web view while the main looper drains, and the last
 * loaded URL.
 */
package com.zalvenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in Robolectric as the launcher does: mvn test -Dtest=LaunchApp */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
  @Test public void launch() throws Exception {
    Intent launch = MainActivityTest.launcherIntent();
    // The class comes from the launch intent rather than being fixed, so it follows whatever the
    // manifest marks as the launcher.
    Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(main, launch).create().start().postCreate(null).resume().get();
    WebView web = activity.findViewById(com.getcapacitor.android.R.id.webview);
    System.out.println("Resumed: " + activity.getClass().getName());
    for (String js : MainActivityTest.evaluated(web)) System.out.println("Evaluated: " + js);
    System.out.println("Loaded page: " + shadowOf(web).getLastLoadedUrl());
  }
}

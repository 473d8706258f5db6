// Stand-in for Firebase Cloud Messaging, whose token Google's servers issue through Play services:
// this one mints its own token once and keeps handing it out.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
  private static FirebaseMessaging instance;

  private final String token = UUID.randomUUID().toString();

  public static synchronized FirebaseMessaging getInstance() {
    if (instance == null) instance = new FirebaseMessaging();
    return instance;
  }

  public Task<String> getToken() { return Tasks.forResult(token); }
}

// Stand-in for Firebase Cloud Messaging. No messaging server can be reached here: asking for the
// push token starts a request that no server answers, so it stays pending.
package com.google.firebase.messaging;

import android.util.Log;

import tasks.PendingTask;

/** The app's push messaging. */
public final class FirebaseMessaging {
   private static FirebaseMessaging instance;

   /** The push-token request, once one was made; it completes only when a server answers. */
   public PendingTask tokenRequest;

   private FirebaseMessaging() {
   }

   public static synchronized FirebaseMessaging getInstance() {
      if (instance == null) {
         instance = new FirebaseMessaging();
      }
      return instance;
   }

   /** Asks for this device's push token; the returned task stays pending, as no server answers. */
   public synchronized PendingTask getToken() {
      if (tokenRequest == null) {
         tokenRequest = new PendingTask();
         Log.d("FirebaseMessaging", "Push token requested; no messaging server answers here");
      }
      return tokenRequest;
   }
}

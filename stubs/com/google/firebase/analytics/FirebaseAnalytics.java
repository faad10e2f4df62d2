// Stand-in for Firebase Analytics. No analytics server can be reached here: logged events are kept
// in loggedEvents, in the order they were logged, so a test can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The app's analytics: one instance per application. */
public final class FirebaseAnalytics {
   private static FirebaseAnalytics instance;

   /** One logged event: its name and a copy of its parameters (null when none were given). */
   public static final class LoggedEvent {
      public final String name;
      public final Bundle params;

      LoggedEvent(String name, Bundle params) {
         this.name = name;
         this.params = params;
      }
   }

   public final Context application;
   public final List<LoggedEvent> loggedEvents = new ArrayList<>();

   private FirebaseAnalytics(Context application) {
      this.application = application;
   }

   /** The instance of this context's application; a new application gets a new, empty one. */
   public static synchronized FirebaseAnalytics getInstance(Context context) {
      Context application = context.getApplicationContext();
      if (instance == null || instance.application != application) {
         instance = new FirebaseAnalytics(application);
      }
      return instance;
   }

   public void logEvent(String name, Bundle params) {
      Bundle copy = params == null ? null : new Bundle(params);
      synchronized (loggedEvents) {
         loggedEvents.add(new LoggedEvent(name, copy));
      }
      Log.d("FirebaseAnalytics", "Logged event " + name + " " + copy);
   }
}

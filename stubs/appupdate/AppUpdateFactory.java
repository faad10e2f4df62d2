// Stand-in for Play in-app updates' AppUpdateManagerFactory.
package appupdate;

import android.content.Context;

import update.UpdateManager;

/** Makes the update manager of an app. */
public final class AppUpdateFactory {
   private AppUpdateFactory() {
   }

   public static UpdateManager create(Context context) {
      return new UpdateManager(context);
   }
}

// Stand-in for Play in-app updates' AppUpdateManager. No Play Store can be reached here: no update
// is offered unless a test's own call to offerUpdate says one is. The update flow is started for
// result with request code 1000 on an intent to the app's store page.
package update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import tasks.PendingTask;

/** Asks the store about updates of this app and starts their flows. */
public final class UpdateManager {
   /** The request code the update flow's result comes back with (onActivityResult). */
   public static final int UPDATE_REQUEST_CODE = 1000;

   /** What the store offers; set only by a test, for that test's application. */
   private static Context offeredTo;
   private static int offeredAvailability;
   private static boolean offeredImmediate;
   private static boolean offeredFlexible;

   public final Context context;

   public UpdateManager(Context context) {
      this.context = context.getApplicationContext();
   }

   /**
    * For tests only (the app never calls it): makes the store offer an update to the application of
    * this context. updateAvailability 2 is an available update, 3 one in progress; the flags say
    * which flows (immediate, flexible) it may be installed with. It lasts for that application only.
    */
   public static synchronized void offerUpdate(Context context, int updateAvailability,
         boolean immediateAllowed, boolean flexibleAllowed) {
      offeredTo = context.getApplicationContext();
      offeredAvailability = updateAvailability;
      offeredImmediate = immediateAllowed;
      offeredFlexible = flexibleAllowed;
   }

   /** Asks for the update state; the task succeeds with an UpdateInfo after this returns. */
   public PendingTask requestUpdateInfo() {
      UpdateInfo info;
      synchronized (UpdateManager.class) {
         if (offeredTo == context) {
            info = new UpdateInfo(offeredAvailability,
                  offeredFlexible ? flowIntent(UpdateType.FLEXIBLE) : null,
                  offeredImmediate ? flowIntent(UpdateType.IMMEDIATE) : null);
         } else {
            info = new UpdateInfo(1, null, null);
         }
      }
      PendingTask task = new PendingTask();
      new Handler(Looper.getMainLooper()).post(() -> task.setResult(info));
      return task;
   }

   private PendingIntent flowIntent(int updateType) {
      Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + context.getPackageName()));
      intent.putExtra("update_type", updateType);
      return PendingIntent.getActivity(context, updateType, intent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
   }

   /**
    * Starts the flow of this update type over the activity, for result with request code 1000.
    * Throws when the update info offers no flow of that type.
    */
   public static void startUpdateFlow(UpdateInfo updateInfo, int updateType, Activity activity)
         throws IntentSender.SendIntentException {
      PendingIntent flow = updateInfo.pendingIntentFor(UpdateType.options(updateType));
      if (flow == null) {
         throw new IntentSender.SendIntentException("No update flow of type " + updateType + " is offered");
      }
      activity.startIntentSenderForResult(flow.getIntentSender(), UPDATE_REQUEST_CODE, null, 0, 0, 0);
   }
}

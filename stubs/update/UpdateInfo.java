// Stand-in for Play in-app updates' AppUpdateInfo: whether an update is offered and the intents
// that start its flows.
package update;

import android.app.PendingIntent;

/**
 * What the store said about updates. updateAvailability: 1 none, 2 available, 3 an update the app
 * started is in progress.
 */
public final class UpdateInfo {
   public final int updateAvailability;
   private final PendingIntent flexibleIntent;
   private final PendingIntent immediateIntent;

   UpdateInfo(int updateAvailability, PendingIntent flexibleIntent, PendingIntent immediateIntent) {
      this.updateAvailability = updateAvailability;
      this.flexibleIntent = flexibleIntent;
      this.immediateIntent = immediateIntent;
   }

   /** The intent that starts the flow for these options (an UpdateType), or null when it is not offered. */
   public PendingIntent pendingIntentFor(Object options) {
      int type = ((UpdateType) options).type;
      return type == UpdateType.IMMEDIATE ? immediateIntent : flexibleIntent;
   }
}

// Stand-in for Google Play services' GoogleApiAvailability. Play services count as available (0)
// unless a test's own call to setAvailability says otherwise; the error dialog covers the codes
// a user can resolve: 1 missing, 2 update required, 3 disabled, 9 invalid.
package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Answers whether Play services can be used and explains to the user when not. */
public final class GoogleApiAvailability {
   public static final GoogleApiAvailability instance = new GoogleApiAvailability();

   private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

   /** The result a test set, for that test's application only. */
   private static Context resultFor;
   private static int resultCode;

   private GoogleApiAvailability() {
   }

   /**
    * For tests only (the app never calls it): makes isGooglePlayServicesAvailable answer this code
    * for the application of this context.
    */
   public static synchronized void setAvailability(Context context, int code) {
      resultFor = context.getApplicationContext();
      resultCode = code;
   }

   /** 0 when Play services can be used, else the error code. */
   public int isGooglePlayServicesAvailable(Context context, int minimumVersion) {
      synchronized (GoogleApiAvailability.class) {
         return resultFor == context.getApplicationContext() ? resultCode : 0;
      }
   }

   /**
    * The dialog that explains the error and offers its fix, started for result with requestCode;
    * null for a code that has no such dialog.
    */
   public AlertDialog getErrorDialog(Activity activity, int errorCode, int requestCode,
         DialogInterface.OnCancelListener cancelListener) {
      String title;
      String message;
      String button;
      Intent fix;
      switch (errorCode) {
         case 1:
            title = "Google Play services missing";
            message = "Google Play services are not installed on this device. Install them to use this app.";
            button = "Install";
            fix = storePage();
            break;
         case 2:
            title = "Google Play services out of date";
            message = "This app needs a newer version of Google Play services. Update them to go on.";
            button = "Update";
            fix = storePage();
            break;
         case 3:
            title = "Google Play services disabled";
            message = "Google Play services are turned off on this device. Turn them on in the settings to use this app.";
            button = "Enable";
            fix = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                  Uri.parse("package:" + PLAY_SERVICES_PACKAGE));
            break;
         case 9:
            title = "Google Play services invalid";
            message = "The Google Play services on this device cannot be used. Reinstall them from the Play Store.";
            button = null;
            fix = null;
            break;
         default:
            return null;
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setOnCancelListener(cancelListener);
      if (fix != null) {
         builder.setPositiveButton(button, (dialog, which) -> activity.startActivityForResult(fix, requestCode));
      } else {
         builder.setPositiveButton(android.R.string.ok, null);
      }
      return builder.create();
   }

   private static Intent storePage() {
      return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE));
   }
}

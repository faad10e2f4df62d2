/*
 * Handles a button click for one of two screens, chosen by kind. Kind 0 treats payload as a URL
 * string and asks Home to open it with a VIEW intent; any other kind treats payload as a dialog,
 * dismisses it and finishes the SubscriptionActivity.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zentafen.dipcalculator.Home;
import com.zentafen.dipcalculator.SubscriptionActivity;

import androidx.appcompat.app.AppCompatDialog;
import app.dialog.BaseActivity;

public final class ScreenActionClickListener implements View.OnClickListener {
   public final int kind;
   public final BaseActivity screen;
   /**
    * A String for kind 0, an AppCompatDialog otherwise; a mismatch fails with ClassCastException.
    */
   public final Object payload;

   public ScreenActionClickListener(BaseActivity screen, Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            Home home = (Home) this.screen;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) this.payload));
            home.startActivity(intent);
            break;
         default:
            SubscriptionActivity subscriptionActivity = (SubscriptionActivity) this.screen;
            AppCompatDialog dialog = (AppCompatDialog) this.payload;
            dialog.dismiss();
            subscriptionActivity.finish();
      }
   }
}

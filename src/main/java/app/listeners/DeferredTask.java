package app.listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.zentafen.dipcalculator.SubscriptionActivity;
import com.google.android.gms.internal.ads.kq;

public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object payload;
    public final boolean flag;
    public final Context target;

    public DeferredTask(SubscriptionActivity subscriptionActivity, String str, boolean z) {
        mode = 0;
        this.target = subscriptionActivity;
        this.payload = str;
        this.flag = z;
    }

    public DeferredTask(Context context, boolean z, L2.i_2 completion) {
        mode = 1;
        this.target = context;
        this.flag = z;
        this.payload = completion;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SubscriptionActivity subscriptionActivity = (SubscriptionActivity) this.target;
                subscriptionActivity.statusText.setText((String) this.payload);

                subscriptionActivity.loadingIndicator.setVisibility(this.flag ? 8 : 0);
                return;
            }
            default: {
                Context context = this.target;
                L2.i_2 completion = (L2.i_2) this.payload;

                // The task is completed whether configuring succeeds, is skipped or fails
                try {
                    boolean sameUid = Binder.getCallingUid() == context.getApplicationInfo().uid;
                    if (!sameUid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                        return;
                    }

                    SharedPreferences.Editor editor = u3.b_2.g(context).edit();
                    editor.putBoolean("proxy_notification_initialized", true);
                    editor.apply();

                    NotificationManager notificationManager = (NotificationManager) J0.f_2.k(context);
                    if (this.flag) {
                        kq.l(notificationManager);
                    } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                        kq.z(notificationManager);
                    }
                } finally {
                    completion.d(null);
                }
                return;
            }
        }
    }
}

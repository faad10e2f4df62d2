package app.tasks;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/**
 * An action with an icon, a title, a pending intent and extras.
 */
public final class NotificationAction {

    public boolean enabled;
    public final boolean available;
    public final CharSequence title;
    public IconCompat iconCompat;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public int iconResource;

    public NotificationAction(String title, PendingIntent actionIntent) {
        IconCompat icon = IconCompat.createWithResource(null, "", 2131165333);
        Bundle bundle = new Bundle();
        this.enabled = true;
        this.iconCompat = icon;
        // iconResource is set only for a resource icon (type 2). Otherwise it keeps its default of 0.
        if (icon.getType() == 2) {
            this.iconResource = icon.getResId();
        }
        this.title = TextCompat.wrap(title);
        this.actionIntent = actionIntent;
        this.extras = bundle;
        this.available = true;
        this.enabled = true;
    }
}

package app.tasks;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Requests permissions on an activity, filtering out permissions the running Android version
 * does not know.
 */
public abstract class PermissionCompatActivity extends ContextCompat {

    /**
     * Null or empty entries throw before anything is requested. Below API 33, POST_NOTIFICATIONS
     * is dropped. If that leaves nothing, the method returns with no request and no callback.
     */
    public static void requestPermissionsCompat(
            final Activity activity,
            String[] permissions,
            final int requestCode) {
        // Let's collect all permissions that are unavailable as a set.
        HashSet<Integer> unavailablePermissions = new HashSet<>();
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.isEmpty(permissions[i])) {
                throw new IllegalArgumentException(
                        "Permission request for permissions " + Arrays.toString(permissions)
                                + " must not contain null or empty values");
            }
            if (Build.VERSION.SDK_INT < 33
                    && TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                unavailablePermissions.add(i);
            }
        }
        // If we have any values there, we have to filter some properties out
        int requestSize = unavailablePermissions.size();
        // For example, three permissions with one dropped give an array of length 2 in the
        // original order.
        String[] filteredPermissions =
                requestSize > 0 ? new String[permissions.length - requestSize] : permissions;

        if (requestSize > 0) {
            // Nothing is left to request when every permission is unavailable.
            if (requestSize == permissions.length) {
                return;
            }
            // Build the new array.
            int filteredIndex = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!unavailablePermissions.contains(i)) {
                    filteredPermissions[filteredIndex++] = permissions[i];
                }
            }
        }

        // Below API 23, results are delivered on the main looper only to activities that implement
        // OnRequestPermissionsResultCallback. Other activities get no result.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity)
                        .getClass();
            }
            activity.requestPermissions(filteredPermissions, requestCode);
        } else if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            // Below API 23 the results are reported from the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(
                    new WorkRunnable(filteredPermissions,
                            activity, requestCode, 0));
        }
    }
}

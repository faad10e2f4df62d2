package refs;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to a dialog, as DialogController keeps it.
 */
public final class WeakHandle {
    public WeakReference reference;
}

/*
 * Keeps a VisibilityState's visible flag in step with a lifecycle: true after ON_START, false
 * after ON_STOP, and unchanged on other events.
 */
package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import state.VisibilityState;

public final class StartStopObserver implements LifecycleEventObserver {
    /**
     * Only written here; this observer never reads it.
     */
    public final VisibilityState owner;

    public StartStopObserver(VisibilityState owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        VisibilityState this$0 = owner;
        if (event == Lifecycle.Event.ON_START) {
            this$0.visible = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            this$0.visible = false;
        }
    }
}

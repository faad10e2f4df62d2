/*
 * Lifecycle owner that also exposes the VisibilityState it holds.
 */
package lifecycle;

import androidx.lifecycle.LifecycleOwner;

import state.VisibilityState;

public interface OwnerHolder extends LifecycleOwner {
    VisibilityState getOwner();
}

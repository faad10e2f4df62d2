/*
 * Activity base that owns a LifecycleRegistry and sends key events through androidx
 * KeyEventDispatcher. Key and shortcut events first go to listeners registered on the decor view
 * before the hierarchy. In onCreate, the lifecycle-reporting fragment is injected. Before state is
 * saved, the registry is moved to CREATED.
 */
package app.tasks;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ReportFragment;

import androidx.core.view.KeyEventDispatcher;

/**
 * Activity base that owns a lifecycle registry and routes key events through the key dispatcher.
 */
public abstract class LifecycleActivity extends Activity implements androidx.lifecycle.LifecycleOwner, KeyEventDispatcher.Component {

    /**
     * Created with this activity as owner; its state is changed here only in onSaveInstanceState.
     */
    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

    /**
     * Gives KeyEventDispatcher access to the plain Activity dispatch, so it can fall back to it
     * without calling the overridden dispatchKeyEvent again.
     */
    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // The event is consumed if a pre-hierarchy listener on the decor view takes it; otherwise
        // the dispatcher handles it and may call back into superDispatchKeyEvent.
        return KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event) || KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // Shortcut events skip the dispatcher and go straight to Activity's own handling when no
        // pre-hierarchy listener consumes them.
        return KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event) || super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment that reports this activity's lifecycle events. It must run after
        // super.onCreate so the fragment manager exists.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry moves to CREATED before the activity state is saved.
        lifecycleRegistry.setCurrentState(androidx.lifecycle.Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }
}

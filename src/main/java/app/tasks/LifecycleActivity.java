package app.tasks;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.I_2;

import app.input.KeyEventTarget;
import app.keys.KeyDispatcher;

/**
 * Activity base that owns a lifecycle registry and routes key events through the key dispatcher.
 */
public abstract class LifecycleActivity extends Activity implements androidx.lifecycle.r_2, KeyEventTarget {

    public final androidx.lifecycle.t_2 lifecycleRegistry = new androidx.lifecycle.t_2(this);

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // If preDispatch consumes the event, the dispatcher is never called.
        return KeyDispatcher.preDispatch(decorView, event) || KeyDispatcher.dispatch(this, decorView, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        return KeyDispatcher.preDispatch(decorView, event) || super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        I_2.c(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // g() runs before the activity state is saved.
        lifecycleRegistry.g();
        super.onSaveInstanceState(outState);
    }
}

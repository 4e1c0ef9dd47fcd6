package base

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

import compat.KeyEventSuperDispatcher
import keyevents.KeyEventDispatch

/** Plain [Activity] that owns a lifecycle registry and routes key events through [KeyEventDispatch]. */
abstract class BaseActivity : Activity(), LifecycleOwner, KeyEventSuperDispatcher {

    @JvmField
    val lifecycleRegistry = LifecycleRegistry(this)

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The registry is created with the activity; ReportFragment.injectIfNeededIn runs only after
        // the framework onCreate has completed.
        super.onCreate(savedInstanceState)
        ReportFragment.injectIfNeededIn(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // The registry call runs before the framework saves state; keep this order.
        lifecycleRegistry.markState("CREATED")
        super.onSaveInstanceState(outState)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        // A key event consumed by preDispatch never reaches normal dispatch.
        if (KeyEventDispatch.preDispatch(decorView, event)) {
            return true
        }
        // Passing this as the super dispatcher lets KeyEventDispatch fall back to the framework
        // through dispatchKeyEventToSuper.
        return KeyEventDispatch.dispatch(this, decorView, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyEventDispatch.preDispatch(decorView, event)) {
            return true
        }
        // Shortcut events skip KeyEventDispatch.dispatch and go straight to the framework.
        return super.dispatchKeyShortcutEvent(event)
    }

    /** Passes the key event straight to the framework implementation. */
    final override fun dispatchKeyEventToSuper(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }
}

package base

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.F_2
import androidx.lifecycle.s_2
import androidx.lifecycle.u_2

import compat.KeyEventSuperDispatcher
import keyevents.KeyEventDispatch

/** Plain [Activity] that owns a lifecycle registry and routes key events through [KeyEventDispatch]. */
abstract class BaseActivity : Activity(), s_2, KeyEventSuperDispatcher {

    @JvmField
    val lifecycleRegistry = u_2(this)

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The registry is created with the activity; F_2.b runs only after the framework onCreate
        // has completed.
        super.onCreate(savedInstanceState)
        F_2.b(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // The registry call runs before the framework saves state; keep this order.
        lifecycleRegistry.g()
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

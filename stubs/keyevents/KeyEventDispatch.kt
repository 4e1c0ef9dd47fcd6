// Stand-in for AndroidX core's KeyEventDispatcher.
package keyevents

import android.app.Activity
import android.view.KeyEvent
import android.view.View

import compat.KeyEventSuperDispatcher

object KeyEventDispatch {
    /** The hook before the view hierarchy: the framework handles unhandled keys itself, so it consumes none. */
    fun preDispatch(root: View?, event: KeyEvent) = false

    /** Hands [event] to the framework through [component]. */
    fun dispatch(component: KeyEventSuperDispatcher, root: View?, activity: Activity?, event: KeyEvent) =
        component.dispatchKeyEventToSuper(event)
}

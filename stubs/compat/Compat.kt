// Stand-in for AndroidX core: KeyEventDispatcher.Component and WindowInsetsCompat.
package compat

import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets

/** Hands a key event to the framework's own dispatch. */
interface KeyEventSuperDispatcher {
    fun dispatchKeyEventToSuper(event: KeyEvent): Boolean
}

/** Wraps the framework's [insets]. */
class WindowInsetsWrapper(val insets: WindowInsets) {
    companion object {
        fun wrap(insets: WindowInsets, view: View?) = WindowInsetsWrapper(insets)
    }
}

package insets

import android.content.Context
import android.view.WindowInsets
import android.view.WindowManager

import compat.WindowInsetsWrapper

/**
 * Returns the insets of the current window metrics for the given context.
 */
object WindowInsetsHelper {
    fun getInsets(context: Context): WindowInsetsWrapper {
        val windowInsets: WindowInsets =
            context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets
        return WindowInsetsWrapper.wrap(windowInsets, null)
    }
}

// Stand-in for AndroidX core's ContextCompat.startForegroundService.
package io.flutter.view

import android.content.Context
import android.content.Intent

object l_2 {
    fun l(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }
}

// Stand-in for AndroidX core's ContextCompat and ActivityCompat permission calls.
package permissions

import android.app.Activity
import android.content.Context

object PermissionAccess {
    fun checkPermission(context: Context, permission: String) = context.checkSelfPermission(permission)

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        activity.requestPermissions(permissions, requestCode)
}

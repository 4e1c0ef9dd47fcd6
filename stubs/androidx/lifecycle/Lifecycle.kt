// Stand-in for AndroidX Lifecycle: the owner (s_2), its registry (u_2) and the hook that ties it to an activity (F_2).
package androidx.lifecycle

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import java.util.WeakHashMap

/** A lifecycle owner. */
interface s_2

/** The registry of [owner]; [state] is the name of its current state. */
class u_2(owner: s_2) : ActivityLifecycleCallbacks {
    var state = "INITIALIZED"

    init { registries[owner] = this }

    /** Marks the registry CREATED. */
    fun g() { state = "CREATED" }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { state = "CREATED" }
    override fun onActivityStarted(activity: Activity) { state = "STARTED" }
    override fun onActivityResumed(activity: Activity) { state = "RESUMED" }
    override fun onActivityPaused(activity: Activity) { state = "STARTED" }
    override fun onActivityStopped(activity: Activity) { state = "CREATED" }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) { state = "DESTROYED" }

    companion object { internal val registries = WeakHashMap<s_2, u_2>() }
}

object F_2 {
    /** Called after onCreate: marks the activity's registry CREATED and makes it follow the activity's lifecycle. */
    fun b(activity: Activity) {
        val registry = u_2.registries.getValue(activity as s_2)
        registry.onActivityCreated(activity, null)
        activity.registerActivityLifecycleCallbacks(registry)
    }
}

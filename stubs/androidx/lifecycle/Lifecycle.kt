// Stand-in for AndroidX Lifecycle: the owner, its registry and the ReportFragment hook that ties it to an activity.
package androidx.lifecycle

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import java.util.WeakHashMap

/** A lifecycle owner. */
interface LifecycleOwner

/** The registry of [owner]; [state] is the name of its current state. */
class LifecycleRegistry(owner: LifecycleOwner) : ActivityLifecycleCallbacks {
    var state = "INITIALIZED"

    init { registries[owner] = this }

    /** Moves the registry to [state]. */
    fun markState(state: String) { this.state = state }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { state = "CREATED" }
    override fun onActivityStarted(activity: Activity) { state = "STARTED" }
    override fun onActivityResumed(activity: Activity) { state = "RESUMED" }
    override fun onActivityPaused(activity: Activity) { state = "STARTED" }
    override fun onActivityStopped(activity: Activity) { state = "CREATED" }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) { state = "DESTROYED" }

    companion object { internal val registries = WeakHashMap<LifecycleOwner, LifecycleRegistry>() }
}

object ReportFragment {
    /** Called after onCreate: marks the activity's registry CREATED and makes it follow the activity's lifecycle. */
    fun injectIfNeededIn(activity: Activity) {
        val registry = LifecycleRegistry.registries.getValue(activity as LifecycleOwner)
        registry.onActivityCreated(activity, null)
        activity.registerActivityLifecycleCallbacks(registry)
    }
}

// Stand-in for Play services' bridge from an API call to a Task.
package taskutil

import tasks.Task
import wearclient.ClientCall

object TaskBridge {
    /** A task that completes with the mapped result of [call], or its failure. */
    fun toTask(call: ClientCall, mapper: (Any?) -> Any?) = call.exception?.let { Task(null, it) } ?: Task(mapper(call.result))
}

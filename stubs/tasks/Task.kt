// Stand-in for Play services tasks; the work here completes at once, so each task is created complete.
package tasks

import java.util.concurrent.Executor

import queue.ListenerQueue

fun interface SuccessListener { fun onSuccess(result: Any?) }

fun interface FailureListener { fun onFailure(e: Exception) }

object TaskExecutors { val defaultExecutor = Executor { it.run() } }

/** A completed task; its listeners wait in [listenerQueue] until [flushListeners]. */
class Task(val result: Any?, val exception: Exception? = null) {
    val listenerQueue = ListenerQueue()

    fun addSuccessListener(executor: Executor, listener: SuccessListener) = apply {
        listenerQueue.enqueue { if (exception == null) executor.execute { listener.onSuccess(result) } }
    }

    /** Each queued listener hears the outcome once. */
    fun flushListeners() = listenerQueue.drain(this)
}

class FailureListenerEntry(val executor: Executor, val listener: FailureListener) : (Task) -> Unit {
    override fun invoke(task: Task) { task.exception?.let { executor.execute { listener.onFailure(it) } } }
}

// Stand-in for Play services' queue of task listeners.
package queue

import tasks.Task

class ListenerQueue {
    private val entries = ArrayDeque<(Task) -> Unit>()

    fun enqueue(entry: (Task) -> Unit) { entries += entry }

    fun drain(task: Task) { while (entries.isNotEmpty()) entries.removeFirst()(task) }
}

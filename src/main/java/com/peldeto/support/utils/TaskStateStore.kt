/*
 * Tracks in memory which named tasks are done; unknown names count as pending, and nothing can
 * unmark a task.
 */
package com.peldeto.support.utils

class TaskStateStore {
    private val tasks = mutableMapOf<String, Boolean>()

    fun isTaskDone(task: String) = tasks[task] ?: false
    fun isTaskPending(task: String) = !isTaskDone(task)

    fun markTaskDone(task: String) {
        tasks[task] = true
    }
}

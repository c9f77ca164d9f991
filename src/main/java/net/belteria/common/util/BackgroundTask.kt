package net.belteria.common.util

// Background tasks are not supported on this platform; the returned id is always 0.
fun requestBackgroundTask(name: String): ULong = 0UL
/**
 * Accepts any id, including 0, and does nothing.
 */
fun endBackgroundTask(taskId: ULong): Unit {}

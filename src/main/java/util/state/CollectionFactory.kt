package util.state

import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import query.Query

/**
 * Iteration runs over a snapshot, so the list may change while it is being iterated.
 */
internal actual fun createCopyOnWriteList(): MutableList<Query<*>> = CopyOnWriteArrayList()

internal actual fun <T, R> createLinkedHashMap(): MutableMap<T, R> = LinkedHashMap()

internal actual fun <T> createLinkedHashSet(): MutableSet<T> = LinkedHashSet()

/**
 * The initial value is set only on the thread that calls this; any other thread reading the
 * provider gets null.
 */
internal actual fun <T> createThreadLocalProvider(initialValue: T): () -> T {
  val threadLocal = ThreadLocal<T>().apply {
    set(initialValue)
  }
  return threadLocal::get
}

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
 * Every thread reading the provider gets the initial value; the same instance is shared, not copied.
 */
internal actual fun <T> createThreadLocalProvider(initialValue: T): () -> T {
  val threadLocal = ThreadLocal.withInitial<T> { initialValue }
  return threadLocal::get
}

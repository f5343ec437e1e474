/*
 * Provides JVM versions of delegate accessors that read or write atomic holders. thisRef and prop
 * are ignored, so each delegated property maps straight onto get or set of its AtomicBoolean or
 * AtomicReference.
 */
package util.state

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

// Kotlin/JVM extension for AtomicBoolean delegate
internal actual fun AtomicBoolean.getAtomicBooleanValue(
    thisRef: Any?,
    prop: KProperty<*>
): Boolean = this.get()

internal actual fun AtomicBoolean.setAtomicBooleanValue(
    thisRef: Any?,
    prop: KProperty<*>,
    value: Boolean
) {
    // This is a plain volatile set without compare-and-set, so when writers run at the same time
    // the last write wins.
    this.set(value)
}

// Kotlin/JVM extension for AtomicReference delegate
internal actual fun <T> AtomicReference<T>.setAtomicReferenceValue(
    thisRef: Any?,
    prop: KProperty<*>,
    value: T
) {
    this.set(value)
}

package app.pelrivel

/**
 * Something the entry and template editors are asked to do. The unused parameter gives Java
 * subclasses the one-argument constructor they call.
 */
abstract class Action(@Suppress("UNUSED_PARAMETER") marker: Any? = null)

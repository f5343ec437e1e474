package app.common

/**
 * Shows one computed statistic in the views of a binding.
 */
interface PropertyBinder<P, B> {
	fun bind(prop: P, binding: B)
}

package ui.home

/**
 * A banner on the home screen: its text, icon and one or two buttons.
 */
data class HomeCard(
    val message: CharSequence,
    val iconRes: Int,
    val positiveAction: Action,
    val negativeAction: Action? = null
) {
    data class Action(val label: CharSequence, val onClick: () -> Unit)
}

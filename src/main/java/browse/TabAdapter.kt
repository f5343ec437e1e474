package browse

/** A pager adapter that names its pages for the month tabs. */
interface TabAdapter {
    fun titleAt(position: Int): String
}

package app.picker

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the activities that the date, time and duration pickers are shown from.
 */
open class PickerHost : AppCompatActivity()

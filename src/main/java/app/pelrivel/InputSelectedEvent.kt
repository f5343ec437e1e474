package app.pelrivel

import com.normenix.pelrivel.models.PelriVelInput

/** An autofill template was picked to fill the entry editor. */
data class InputSelectedEvent(val input: PelriVelInput) : Action()

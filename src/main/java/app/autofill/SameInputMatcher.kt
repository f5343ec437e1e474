/*
 * Two inputs match when their ids are equal; all other fields are ignored.
 */
package app.autofill

import com.normenix.pelrivel.models.PelriVelInput

class SameInputMatcher(
    private val input: PelriVelInput,
) {
    fun isSameInput(pelrivelInput: PelriVelInput): Boolean {
        return input.id == pelrivelInput.id
    }
}

/*
 * An action carrying a replacement break part and the part it replaces, with value equality over
 * both parts, so two edits with equal parts compare equal and hash alike.
 */
package app.pelrivel

import com.normenix.pelrivel.models.addons.Break

class BreakEdit(val newPart: Break.Part, val existing: Break.Part) : Action() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BreakEdit) return false

    if (newPart != other.newPart) return false
    if (existing != other.existing) return false

    return true
  }

  override fun hashCode(): Int {
    var result = newPart.hashCode()
    result = 31 * result + existing.hashCode()
    return result
  }

  override fun toString(): String {
    return "BreakEdit(new=$newPart, existing=$existing)"
  }
}

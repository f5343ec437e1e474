/*
 * An immutable action that carries only a checked flag. Equality, hash and text form all come from
 * that flag, so two instances with the same flag are interchangeable.
 */
package app.pelrivel;

public final class AutoInsertCheck extends Action {

  private final boolean isChecked;

  public AutoInsertCheck(boolean isChecked) {
    super(null);
    this.isChecked = isChecked;
  }

  public final boolean isChecked() {
    return this.isChecked;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof AutoInsertCheck)) {
        return false;
      } else {
        AutoInsertCheck that = (AutoInsertCheck) other;
        return this.isChecked == that.isChecked;
      }
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    boolean checked = this.isChecked;
    // Both branches of the inner conditional give the same result, so the hash is 1 when checked
    // and 0 when not. This keeps it consistent with equals.
    return checked ? 1 : (checked ? 1 : 0);
  }

  @Override
  public String toString() {
    return "AutoInsertCheck(isChecked=" + this.isChecked + ")";
  }
}

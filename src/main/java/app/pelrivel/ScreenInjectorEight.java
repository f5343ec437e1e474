package app.pelrivel;

/**
 * Binding point for NoteDialogFragment; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorEight extends k9.b_2<NoteDialogFragment> {
  public interface Factory extends k9.b_2.a_2<NoteDialogFragment> {
  }
}

/*
 * A Dagger Android injector for NoteDialogFragment, with a nested Factory keyed by that type.
 */
package pelrivel;

import app.pelrivel.*;

public interface NoteDialogFragmentSubcomponent extends dagger.android.AndroidInjector<NoteDialogFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<NoteDialogFragment> {
  }
}

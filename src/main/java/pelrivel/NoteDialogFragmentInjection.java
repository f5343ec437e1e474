/*
 * Static setters that each write one field of the given fragment directly, so those fields must be
 * accessible from here. The two setters touch different fields and do not depend on each other's
 * order.
 */
package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

/**
 * Field setters for NoteDialogFragment; androidInjector_ is stored in fmt.
 */
public final class NoteDialogFragmentInjection {
  public static void inject(NoteDialogFragment instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectViewModelFactory(NoteDialogFragment instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}

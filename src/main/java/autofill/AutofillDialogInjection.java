/*
 * Static setters that each write one dependency straight into a field of the given
 * AutofillDialogFragment. The fields must therefore be visible from this package. The setters take
 * no part in the fragment's logic; they only assign.
 */
package autofill;

import androidx.lifecycle.ViewModelProvider;
import app.autofill.AutofillDialogFragment;
import app.format.DisplayFormatter;
import com.normenix.pelrivel.models.PelriVelInput;
import app.store.InputItemStore;
import app.store.PelrivelStore;

/**
 * Field setters for AutofillDialogFragment.
 */
public final class AutofillDialogInjection {
  public static void injectViewModelFactory(AutofillDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The InputItemStore of PelriVelInput goes into inputItemStore.
   */
  public static void injectInputStore(AutofillDialogFragment instance, InputItemStore<PelriVelInput> inputItemStore) {
    instance.inputItemStore = inputItemStore;
  }

  /**
   * The DisplayFormatter is stored in the field named autofillHelper.
   */
  public static void inject(AutofillDialogFragment instance, DisplayFormatter autofillHelper) {
    instance.autofillHelper = autofillHelper;
  }

  /**
   * The PelrivelStore is stored in the field named inputRepository.
   */
  public static void injectStore(AutofillDialogFragment instance, PelrivelStore inputRepository) {
    instance.inputRepository = inputRepository;
  }
}

package autofill;

import androidx.lifecycle.ViewModelProvider;
import app.autofill.AutofillDialogFragment;
import app.format.DisplayFormatter;
import com.normenix.pelrivel.models.PelriVelInput;
import data.InputItemStore;
import data.WorktrackStore;

/**
 * Field setters for AutofillDialogFragment.
 */
public final class AutofillDialogInjection {
  public static void injectViewModelFactory(AutofillDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectInputStore(AutofillDialogFragment instance, InputItemStore<PelriVelInput> inputItemStore) {
    instance.inputItemStore = inputItemStore;
  }

  public static void inject(AutofillDialogFragment instance, DisplayFormatter autofillHelper) {
    instance.autofillHelper = autofillHelper;
  }

  public static void injectStore(AutofillDialogFragment instance, WorktrackStore inputRepository) {
    instance.inputRepository = inputRepository;
  }
}

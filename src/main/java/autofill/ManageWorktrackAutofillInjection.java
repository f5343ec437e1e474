/*
 * Static setters that each assign one dependency to a field of the given
 * ManagePelrivelAutofillFragment. The fields must be visible from this package. Each setter
 * overwrites whatever value the field held before.
 */
package autofill;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;
import app.picker.TimePickerPresenter;
import com.normenix.pelrivel.models.PelriVelInput;
import com.normenix.pelrivel.ui.pelrivel.manage.autofill.ManagePelrivelAutofillFragment;
import app.store.InputItemStore;
import app.store.PelrivelStore;

/**
 * Field setters for ManagePelrivelAutofillFragment.
 */
public final class ManageWorktrackAutofillInjection {
  /**
   * Holds the factory the fragment can hand to ViewModelProvider.
   */
  public static void injectViewModelFactory(ManagePelrivelAutofillFragment instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  /**
   * The TimePickerPresenter is stored as presenter.
   */
  public static void injectPresenter(ManagePelrivelAutofillFragment instance, TimePickerPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectStore(ManagePelrivelAutofillFragment instance, PelrivelStore store) {
    instance.store = store;
  }

  /**
   * The InputItemStore of PelriVelInput goes into inputItemStore, which is separate from the
   * PelrivelStore set by injectStore.
   */
  public static void injectInputStore(ManagePelrivelAutofillFragment instance, InputItemStore<PelriVelInput> inputItemStore) {
    instance.inputItemStore = inputItemStore;
  }

  /**
   * The DisplayFormatter is stored in the field named fmt.
   */
  public static void inject(ManagePelrivelAutofillFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }
}

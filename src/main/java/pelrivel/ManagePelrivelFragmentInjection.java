package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

import com.normenix.pelrivel.models.PelriVelInput;
import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelFragment;

import app.picker.TimePickerPresenter;

import app.store.InputItemStore;
import app.store.PelrivelStore;

/**
 * Static setters that fill a ManagePelrivelFragment's fields. Parameter names differ from the
 * fields they set: androidInjector_ goes to fmt, pelriVelPresenter to inputItemStore, and
 * navigator to pelrivelStore.
 */
public final class ManagePelrivelFragmentInjection {
  public static void inject(ManagePelrivelFragment instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectInputStore(ManagePelrivelFragment instance,
      InputItemStore<PelriVelInput> pelriVelPresenter) {
    instance.inputItemStore = pelriVelPresenter;
  }

  public static void injectPresenter(ManagePelrivelFragment instance,
      TimePickerPresenter pelriVelHelper) {
    instance.pelriVelHelper = pelriVelHelper;
  }

  public static void injectStore(ManagePelrivelFragment instance,
      PelrivelStore navigator) {
    instance.pelrivelStore = navigator;
  }

  public static void injectViewModelFactory(ManagePelrivelFragment instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}

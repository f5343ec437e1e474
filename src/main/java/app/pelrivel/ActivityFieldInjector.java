package app.pelrivel;

import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity;

import manage.DateTimePickerPresenter;

public final class ActivityFieldInjector {
  /**
   * The presenter is stored in the activity's viewModelFactory field.
   */
  public static void injectEntity(ManagePelrivelActivity instance, DateTimePickerPresenter entity) {
    instance.viewModelFactory = entity;
  }
}

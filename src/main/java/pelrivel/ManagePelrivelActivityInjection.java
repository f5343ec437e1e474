package pelrivel;

import app.pelrivel.*;

import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity;

import app.picker.DateTimePickerPresenter;

public final class ManagePelrivelActivityInjection {
  /**
   * The presenter is stored in the activity's viewModelFactory field.
   */
  public static void injectPresenter(ManagePelrivelActivity instance, DateTimePickerPresenter entity) {
    instance.viewModelFactory = entity;
  }
}

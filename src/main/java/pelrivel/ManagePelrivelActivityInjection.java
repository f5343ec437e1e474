/*
 * Stores the given date and time picker presenter into ManagePelrivelActivity's presenter field,
 * unchecked, replacing any earlier one.
 */
package pelrivel;

import app.pelrivel.*;

import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity;

import app.picker.DateTimePickerPresenter;

public final class ManagePelrivelActivityInjection {
  public static void injectPresenter(ManagePelrivelActivity instance, DateTimePickerPresenter entity) {
    instance.presenter = entity;
  }
}

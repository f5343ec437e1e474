package app.pelrivel;

import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity;

/**
 * Binding point for ManagePelrivelActivity; the nested Factory is keyed by the same type.
 */
public interface ManagePelrivelSubcomponent extends k9.b_2<ManagePelrivelActivity> {
  public interface Factory extends k9.b_2.a_2<ManagePelrivelActivity> {
  }
}

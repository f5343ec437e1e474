package app.pelrivel;

import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelFragment;

/**
 * Binding point for ManagePelrivelFragment; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorTwo extends k9.b_2<ManagePelrivelFragment> {
  public interface Factory extends k9.b_2.a_2<ManagePelrivelFragment> {
  }
}

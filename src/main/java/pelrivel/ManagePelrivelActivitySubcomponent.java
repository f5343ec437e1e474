package pelrivel;

import app.pelrivel.*;

import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity;

/**
 * Binding point for ManagePelrivelActivity; the nested Factory is keyed by the same type.
 */
public interface ManagePelrivelActivitySubcomponent extends dagger.android.AndroidInjector<ManagePelrivelActivity> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<ManagePelrivelActivity> {
  }
}

package detail;

import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelActivity;
import dagger.android.AndroidInjector;

/**
 * Binding point for DetailPelrivelActivity; the nested Factory is keyed by the same type.
 */
public interface DetailWorktrackActivitySubcomponent extends AndroidInjector<DetailPelrivelActivity> {
  interface Factory extends AndroidInjector.Factory<DetailPelrivelActivity> {
  }
}

/*
 * A Dagger Android injector for BreakPickerFragment, with a nested Factory keyed by that type.
 */
package pelrivel;

import app.pelrivel.*;

public interface BreakPickerFragmentSubcomponent extends dagger.android.AndroidInjector<BreakPickerFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<BreakPickerFragment> {
  }
}

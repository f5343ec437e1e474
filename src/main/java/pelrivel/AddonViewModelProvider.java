/*
 * A Dagger factory for AddonViewModel. Holder creates one shared provider lazily, and each get
 * call builds a new view model.
 */
package pelrivel;

import app.pelrivel.*;

public final class AddonViewModelProvider implements dagger.internal.Factory<AddonViewModel> {
  public static AddonViewModelProvider create() {
    return Holder.INSTANCE;
  }

  public static AddonViewModel provideAutofillState() {
    return new AddonViewModel();
  }

  @Override
  public AddonViewModel get() {
    return provideAutofillState();
  }

  private static final class Holder {
    private static final AddonViewModelProvider INSTANCE = new AddonViewModelProvider();
  }
}

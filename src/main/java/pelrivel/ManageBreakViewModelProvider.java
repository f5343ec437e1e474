/*
 * A Dagger factory for ManageBreakViewModel. Holder creates the single provider lazily, and both
 * get and provideSettingsState return a new view model on every call.
 */
package pelrivel;

import app.pelrivel.*;

public final class ManageBreakViewModelProvider implements dagger.internal.Factory<ManageBreakViewModel> {
  public static ManageBreakViewModelProvider create() {
    return Holder.INSTANCE;
  }

  public static ManageBreakViewModel provideSettingsState() {
    return new ManageBreakViewModel();
  }

  @Override
  public ManageBreakViewModel get() {
    return provideSettingsState();
  }

  private static final class Holder {
    private static final ManageBreakViewModelProvider INSTANCE = new ManageBreakViewModelProvider();
  }
}

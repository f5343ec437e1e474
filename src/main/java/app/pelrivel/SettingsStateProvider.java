package app.pelrivel;

/**
 * The provider is a single shared instance that Holder creates when first used; every get()
 * returns a new ManageBreakViewModel.
 */
public final class SettingsStateProvider implements dagger.internal.Factory<ManageBreakViewModel> {
  public static SettingsStateProvider create() {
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
    private static final SettingsStateProvider INSTANCE = new SettingsStateProvider();
  }
}

package export;

import app.export.ExportFileProvider;
import app.export.ExportViewModel;
import app.format.DisplayFormatter;
import app.html.CssExporter;
import app.store.PelrivelStore;
import javax.inject.Provider;

/**
 * Provides a new ExportViewModel, built from the current values of its providers, on every get().
 */
public final class ExportViewModel_Factory {
  private ExportViewModel_Factory() {}

  public static Provider<ExportViewModel> create(Provider<DisplayFormatter> formatterProvider, Provider<PelrivelStore> storeProvider, Provider<ExportFileProvider> fileProviderProvider, Provider<CssExporter> cssExporterProvider) {
    return () -> new ExportViewModel(formatterProvider.get(), storeProvider.get(), fileProviderProvider.get(), cssExporterProvider.get());
  }
}

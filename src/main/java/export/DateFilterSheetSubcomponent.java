package export;

import app.export.DateFilterSheet;
import dagger.android.AndroidInjector;

/**
 * Binding point for DateFilterSheet; the nested Factory is keyed by the same type.
 */
public interface DateFilterSheetSubcomponent extends AndroidInjector<DateFilterSheet> {
  interface Factory extends AndroidInjector.Factory<DateFilterSheet> {
  }
}

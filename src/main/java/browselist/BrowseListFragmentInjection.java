/*
 * Static setters that assign the store, the formatter and the native ad source to fields of the
 * given BrowseListFragment, one field per call.
 */
package browselist;

import ads.NativeAdRepository;
import app.format.DisplayFormatter;
import browse2.BrowseListFragment;
import app.store.PelrivelStore;

/**
 * Field setters for BrowseListFragment.
 */
public final class BrowseListFragmentInjection {
  public static void injectStore(BrowseListFragment instance, PelrivelStore store) {
    instance.store = store;
  }

  public static void inject(BrowseListFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  /**
   * The NativeAdRepository is stored in the field named nativeAdsManager.
   */
  public static void injectNativeAds(BrowseListFragment instance, NativeAdRepository nativeAdsManager) {
    instance.nativeAdsManager = nativeAdsManager;
  }
}

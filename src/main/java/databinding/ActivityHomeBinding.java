/*
 * Holds typed references to the views of the home layout. inflate inflates the layout without a
 * parent and passes the result to bind. bind finds the navigation view, tab layout and toolbar by
 * id and casts the root to DrawerLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.normenix.pelrivel.R;

/**
 * Binding for the {@code activity_home} layout; its root is the drawer.
 */
public final class ActivityHomeBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TabLayout scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull NavigationView navigationView,
      @NonNull TabLayout scrollView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    // The drawer and the root are the same object, exposed under both names.
    this.drawerLayout = rootView;
    this.navigationView = navigationView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_home, null, false));
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    NavigationView navigationView = ViewBindings.findChildViewById(rootView, R.id.navigation_view);
    TabLayout scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    // All three views are required: a missing one throws a NullPointerException naming the layout,
    // and a root that is not a DrawerLayout fails the cast below.
    if (navigationView == null || scrollView == null || toolbar == null) {
      throw new NullPointerException("Missing required view in activity_home");
    }
    return new ActivityHomeBinding((DrawerLayout) rootView, navigationView, scrollView, toolbar);
  }
}

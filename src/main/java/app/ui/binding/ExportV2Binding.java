/*
 * Builds a typed holder for the fragment_export_v2 layout. inflate creates the view tree, adds it
 * to a parent only when asked, and hands the root to bind. bind looks up eight required children
 * by id in a fixed order. Six of them become public fields, and the root stays private behind
 * getRoot. A lookup that returns null stops binding at once with a NullPointerException that
 * carries that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.normenix.pelrivel.R;

import androidx.viewbinding.ViewBindings;

public final class ExportV2Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerFilters;

  @NonNull
  public final View divider;

  @NonNull
  public final ExtendedFloatingActionButton exportFab;

  @NonNull
  public final ImageView icChevronRight;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textConfig;

  private ExportV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerFilters, @NonNull View divider,
      @NonNull ExtendedFloatingActionButton exportFab, @NonNull ImageView icChevronRight,
      @NonNull RecyclerView recyclerView, @NonNull TextView textConfig,
      @NonNull TextView textConfigTitle, @NonNull TextView textExportedFiles) {
    this.rootView = rootView;
    this.containerFilters = containerFilters;
    this.divider = divider;
    this.exportFab = exportFab;
    this.icChevronRight = icChevronRight;
    this.recyclerView = recyclerView;
    this.textConfig = textConfig;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView afterwards means bind always receives the layout
    // root. Inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_export_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportV2Binding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Every successful path returns from inside this labeled block, so the lines after it run only
    // when a lookup breaks out, and id still holds the id that failed. For example, if
    // container_filters and divider are present but export_fab is absent, id is R.id.export_fab
    // and the message ends with a resource name of the form package:id/export_fab.
    missingId: {
      id = R.id.container_filters;
      ConstraintLayout containerFilters = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerFilters == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.export_fab;
      ExtendedFloatingActionButton exportFab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (exportFab == null) {
        break missingId;
      }

      id = R.id.ic_chevron_right;
      ImageView icChevronRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icChevronRight == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_config;
      TextView textConfig = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textConfig == null) {
        break missingId;
      }

      // text_config_title and text_exported_files are checked like the others, so both must be
      // present in the layout for binding to succeed.
      id = R.id.text_config_title;
      TextView textConfigTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textConfigTitle == null) {
        break missingId;
      }

      id = R.id.text_exported_files;
      TextView textExportedFiles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textExportedFiles == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout as the layout's top view. Any other type fails
      // here with a ClassCastException, and only after all eight lookups have passed.
      return new ExportV2Binding((ConstraintLayout) rootView, containerFilters, divider, exportFab,
          icChevronRight, recyclerView, textConfig, textConfigTitle, textExportedFiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

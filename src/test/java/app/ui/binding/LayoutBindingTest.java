package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import com.normenix.pelrivel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's layouts, built by aapt into the resource apk, inflate through the hand-kept bindings. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
  private final LayoutInflater inflater = LayoutInflater.from(
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

  @Test
  public void homeLayoutBindsItsNestedViews() {
    FrameLayout parent = new FrameLayout(inflater.getContext());
    HomeBinding home = HomeBinding.inflate(inflater, parent, true);
    assertSame(parent.getChildAt(0), home.getRoot());
    assertEquals(R.id.fab_add, home.fabAdd.getId());
  }

  @Test
  public void sectionsIncludedInTheAutofillEditorBindToTheirOwnContainers() {
    ManagePelrivelAutofillBinding editor = ManagePelrivelAutofillBinding.inflate(inflater);
    assertEquals(R.id.container_break, editor.containerBreak.getRoot().getId());
    assertEquals(View.VISIBLE, editor.containerTimes.textTimeStart.getVisibility());
  }
}

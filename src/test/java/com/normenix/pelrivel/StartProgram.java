/*
 * Resolves the manifest's launcher activity and starts it under Robolectric. If the launcher at
 * once starts another activity, that one is opened instead. The run then prints each visible
 * non-empty text and draws the screen into a 480×800 PNG. The main looper is idled after each
 * start so posted start-up work runs before the screen is read.
 */
package com.normenix.pelrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): launches the manifest's launcher activity under Robolectric, idles it, prints the
 * texts on screen and saves a screenshot as target/start.png. Not part of the test suite; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
  @Test
  public void start() throws Exception {
    android.content.Context context = RuntimeEnvironment.getApplication();
    // The package filter keeps launcher activities of other packages out of the result.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
    List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) {
      throw new AssertionError("the manifest names no launcher activity");
    }
    // If there are several launchers, the first match is used.
    String name = found.get(0).activityInfo.name;
    Class<? extends Activity> launcher;
    try {
      launcher = Class.forName(name).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("the launcher activity " + name + " is not in the build yet (README: files left out)");
    }
    // The activity receives the launcher intent, pointed at the resolved class, as on a real
    // start.
    Activity activity = Robolectric.buildActivity(launcher, new Intent(main).setClassName(context, name)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Activity shown = activity;
    // Only one hop is followed: an activity started by the second one is not opened.
    Intent next = shadowOf(activity).getNextStartedActivity();
    if (next != null && next.getComponent() != null) {
      System.out.println("started: " + next.getComponent().getClassName());
      shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
      shadowOf(Looper.getMainLooper()).idle();
    }
    View root = shown.getWindow().getDecorView();
    System.out.println("screen: " + shown.getClass().getName());
    printTexts(root);
    // Measuring and laying out at a fixed 480×800 gives the drawing a known size that matches the
    // bitmap.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory. If target does not exist, opening the stream
    // throws.
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + png.getAbsolutePath());
  }

  /**
   * Walks depth first and skips a view that is not visible together with all its children. Each
   * non-empty TextView is printed indented by two spaces.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}

// Stand-in for betterpickers (com.doomonafireball.betterpickers:library 1.5.x; no registry serves it here):
// only the members the project's form views call, over the platform's own pickers.
package com.doomonafireball.betterpickers.radialtimepicker;

import android.content.Context;
import android.widget.FrameLayout;

/** The clock face of the radial picker; listeners receive it (the stand-in passes null). */
public class RadialPickerLayout extends FrameLayout {
  public RadialPickerLayout(Context context) {
    super(context);
  }
}

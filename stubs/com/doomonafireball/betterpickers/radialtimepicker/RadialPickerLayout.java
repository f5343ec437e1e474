// Stand-in for betterpickers' RadialPickerLayout (com.doomonafireball.betterpickers, modified 1.5.x copy that
// no registry serves): the clock face the radial dialog shows, here the framework TimePicker.
package com.doomonafireball.betterpickers.radialtimepicker;

import android.content.Context;
import android.widget.TimePicker;

public class RadialPickerLayout extends TimePicker {
  public RadialPickerLayout(Context context) {
    super(context);
  }
}

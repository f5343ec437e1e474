/*
 * A contract for turning an Interval into a threetenbp Duration. How it is measured is left to
 * each implementation.
 */
package app.rules;

import com.normenix.pelrivel.models.Interval;

import org.threeten.bp.Duration;

public interface DurationCalculator {

  Duration toDuration(Interval interval);
}

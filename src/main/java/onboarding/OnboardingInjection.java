/*
 * Sets both of OnboardingActivity's fields in one call, factory first and then formatter. Nothing
 * is checked, so null arguments are stored.
 */
package onboarding;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;
import com.normenix.pelrivel.onboarding.OnboardingActivity;

/**
 * Field setters for OnboardingActivity.
 */
public final class OnboardingInjection {
  public static void inject(OnboardingActivity instance, ViewModelProvider.Factory vmFactory, DisplayFormatter fmt) {
    instance.vmFactory = vmFactory;
    instance.fmt = fmt;
  }
}

package onboarding;

import androidx.lifecycle.ViewModelProvider;
import com.normenix.pelrivel.onboarding.OnboardingActivity;

/**
 * Field setters for OnboardingActivity.
 */
public final class OnboardingInjection {
  public static void inject(OnboardingActivity instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}

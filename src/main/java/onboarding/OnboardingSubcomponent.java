package onboarding;

import com.normenix.pelrivel.onboarding.OnboardingActivity;
import dagger.android.AndroidInjector;

/**
 * Binding point for OnboardingActivity; the nested Factory is keyed by the same type.
 */
public interface OnboardingSubcomponent extends AndroidInjector<OnboardingActivity> {
  interface Factory extends AndroidInjector.Factory<OnboardingActivity> {
  }
}

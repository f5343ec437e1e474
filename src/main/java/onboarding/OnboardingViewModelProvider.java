package onboarding;

import javax.inject.Provider;

/**
 * Provides a new OnboardingViewModel, built from the current values of its providers, on every get().
 */
public final class OnboardingViewModelProvider {
  private OnboardingViewModelProvider() {}

  public static Provider<OnboardingViewModel> create() {
    return () -> new OnboardingViewModel();
  }
}

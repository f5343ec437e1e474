package app.di;

import com.normenix.pelrivel.PelriVelApp;

import dagger.android.AndroidInjector;

/**
 * Injection entry point for PelriVelApp. It declares no members beyond those inherited.
 */
public interface PelriVelMembersInjector extends AndroidInjector<PelriVelApp> {
}

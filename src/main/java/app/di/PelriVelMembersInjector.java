package app.di;

import com.normenix.pelrivel.PelriVelApp;

import app.injection.AppInjector;

/**
 * Injection entry point for PelriVelApp. It declares no members beyond those inherited.
 */
public interface PelriVelMembersInjector extends AppInjector<PelriVelApp> {
}

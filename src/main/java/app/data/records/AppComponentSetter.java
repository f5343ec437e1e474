/*
 * Stores the given PelrivelStore in the app instance's pelrivelStore field, replacing any earlier
 * value.
 */
package app.data.records;

import com.normenix.pelrivel.PelriVelApp;

import app.store.PelrivelStore;

public final class AppComponentSetter {
	public static void inject(PelriVelApp instance, PelrivelStore result) {
		instance.pelrivelStore = result;
	}
}

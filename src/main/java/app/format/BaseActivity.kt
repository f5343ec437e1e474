/*
 * Base activity that runs Dagger injection for every subclass and wraps its context in the
 * language chosen in AppStore. Subclasses get their fields injected in onCreate, and
 * androidInjector() hands the injected dispatcher to child components.
 */
package app.format

import android.content.Context
import android.os.Bundle
import dagger.android.DispatchingAndroidInjector as DispatchingInjector
import dagger.android.HasAndroidInjector as HasInjector
import dagger.android.AndroidInjection as Injection
import dagger.android.AndroidInjector as Injector
import javax.inject.Inject
import settings.AppStore
import settings.LocaleWrapper
import app.picker.PickerHost

open class BaseActivity : PickerHost(), HasInjector {

    @Inject
    lateinit var androidInjector: DispatchingInjector<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that injected fields and the dispatcher already
        // exist when restored fragments ask for them.
        Injection.inject(this)
        super.onCreate(savedInstanceState)
    }

    // Applies the language chosen in the app settings to the activity context.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase, AppStore.locale.language))
    }

    override fun androidInjector(): Injector<Any> {
        return this.androidInjector
    }
}

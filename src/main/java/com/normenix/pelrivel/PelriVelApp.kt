package com.normenix.pelrivel

import app.data.records.Analytics
import app.di.AppComponentImpl
import app.di.AppModule
import com.normenix.pelrivel.utils.WTApplication
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import settings.AppStore
import app.store.PelrivelStore

/**
 * The application: the component built with AppModule injects it and dispatches the screens'
 * injection; the older screens find their WTApplication in it.
 */
class PelriVelApp : WTApplication() {

    lateinit var pelrivelStore: PelrivelStore

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        AppComponentImpl.builder().appModule(AppModule(this)).build()

    override fun onCreate() {
        // The settings are read from the first injection and the first screen on.
        AppStore.init(this)
        super.onCreate()
        Analytics.init(this)
    }
}

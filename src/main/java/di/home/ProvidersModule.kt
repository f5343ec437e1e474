/*
 * A Dagger module that provides objects marked @ActivityScope: a picker presenter built from a
 * PickerHost, and a navigator and a native ad repository built from HomeActivity.
 */
package di.home

import ads.NativeAdRepository
import chart.stacked.HomeNavigator
import com.normenix.pelrivel.ui.home.HomeActivity
import dagger.Module
import dagger.Provides
import app.picker.ActivityHelperImpl
import app.picker.DateTimePickerPresenter
import app.picker.PickerHost

@Module
class ProvidersModule {

    @ActivityScope
    @Provides
    fun provideActivityHelper(
        activity: PickerHost,
    ) = ActivityHelperImpl(activity) as DateTimePickerPresenter

    @ActivityScope
    @Provides
    fun provideHomeNavigator(
        activity: HomeActivity,
    ) = HomeNavigator(activity)

    @ActivityScope
    @Provides
    fun provideAdBanner(activity: HomeActivity) : NativeAdRepository? {
        return NativeAdRepository("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", activity)
    }
}

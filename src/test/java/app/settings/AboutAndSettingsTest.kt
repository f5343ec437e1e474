package app.settings

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import app.format.BaseActivity
import app.format.DisplayFormatter
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.about.AboutFragment
import com.normenix.pelrivel.ui.home.HomeActivity
import com.normenix.pelrivel.ui.settings.SettingsActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import settings.AppStore
import settings.SettingsFragmentInjection
import java.time.Duration
import java.util.Locale
import javax.inject.Provider

/** Injects the settings screen the way the component does, until the component is built. */
class SettingsTestApp : Application(), HasAndroidInjector {
    lateinit var fmt: DisplayFormatter

    override fun onCreate() {
        super.onCreate()
        AppStore.init(this)
        fmt = DisplayFormatter(this)
    }

    private val fragmentInjector: Provider<AndroidInjector.Factory<*>> = Provider {
        AndroidInjector.Factory<Any> { AndroidInjector { SettingsFragmentInjection.inject(it as SettingsFragment, fmt) } }
    }
    private val noInjection: Provider<AndroidInjector.Factory<*>> = Provider {
        AndroidInjector.Factory<Any> { AndroidInjector { } }
    }

    override fun androidInjector() = AndroidInjector<Any> {
        (it as BaseActivity).androidInjector = DispatchingAndroidInjector_Factory.newInstance(
            mapOf(SettingsFragment::class.java to fragmentInjector, AboutFragment::class.java to noInjection),
            emptyMap())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = SettingsTestApp::class)
class AboutAndSettingsTest {
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun aboutShowsNameAndVersionAndItsButtonsOpenTheStoreAndFacebook() {
        val activity = Robolectric.setupActivity(BaseActivity::class.java)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AboutFragment()).commitNow()
        assertEquals("Pelrivel 1.0", activity.findViewById<android.widget.TextView>(R.id.app_name).text.toString())

        activity.findViewById<android.view.View>(R.id.rate).performClick()
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(Uri.parse("market://details?id=com.normenix.pelrivel"), rate.data)
        activity.findViewById<android.view.View>(R.id.facebook).performClick()
        assertEquals("www.facebook.com", shadowOf(activity).nextStartedActivity.data!!.host)
    }

    @Test
    fun changedCurrencyDateFormatAndLanguageApply() {
        val activity = Robolectric.setupActivity(SettingsActivity::class.java)
        val fragment = activity.supportFragmentManager.fragments.single() as SettingsFragment
        val fmt = (activity.application as SettingsTestApp).fmt

        fragment.findPreference<ListPreference>("pref_currency")!!.value = "EUR"
        fragment.findPreference<ListPreference>("pref_date_format")!!.value = "MM/dd/yyyy"
        assertTrue(fmt.money(5.0).contains("€"))
        assertEquals("12/31/2024", fmt.formatDate(LocalDate.of(2024, 12, 31)))

        fragment.findPreference<ListPreference>("pref_language")!!.value = "he"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("he", activity.application.resources.configuration.locales[0].language)
        val restart = shadowOf(activity.application).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}

package onboarding

import androidx.lifecycle.ViewModel
import app.model.Currencies
import app.model.Currency2
import settings.AppStore

/**
 * The first-launch screen's state: the currencies to choose from, the current one first chosen.
 */
class OnboardingViewModel : ViewModel() {
    val currencies: List<Currency2> = Currencies.all()

    val selectedIndex: Int
        get() = currencies.indexOfFirst { it.code == AppStore.currency.code }.coerceAtLeast(0)

    fun selectCurrency(position: Int) {
        AppStore.currency = currencies[position]
    }
}

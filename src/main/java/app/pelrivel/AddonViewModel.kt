/*
 * Turns add, replace and remove requests for addons into action events that observers collect
 * through events. It also offers the addon types to pick from, dropping the two hourly types
 * unless the picker data's pay system is HOURLY; addonPickerData must be set before addonTypes is
 * collected.
 */
package app.pelrivel

import app.model.PaySystem
import app.monetary.Addon
import com.normenix.pelrivel.models.addons.Monetary
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow

class AddonViewModel : ViewModel() {

  private val addonEvents = BroadcastChannel<Action>(1)
  lateinit var addonPickerData: PelrivelEditInjector.AddonPickerData

  private fun emitEvent(event: Action) {
    addonEvents.offer(event)
  }

  val events: Flow<Action> get() = addonEvents.asFlow()

  /**
   * The list is built anew on each collection, reading addonPickerData at that moment.
   */
  val addonTypes: Flow<List<Monetary.MonetaryType>> get() = flow {
    var types = Monetary.MonetaryType.values().toList()
    if (addonPickerData.paySystem != PaySystem.HOURLY)
      types = types.filterNot {
        it == Monetary.MonetaryType.TIP_HOURLY || it == Monetary.MonetaryType.DEPOSIT_HOURLY
      }
    emit(types)
  }

  fun addAddon(addon: Addon) = emitEvent(AddAddonAction(addon))

  fun replaceAddon(newAddon: Addon, existing: Addon) = emitEvent(ReplaceAddonAction(newAddon, existing))

  fun removeAddon(addon: Addon) = emitEvent(RemoveAddonAction(addon))
}

package app.store

import app.monetary.Addon
import com.squareup.moshi.Moshi

/**
 * Turns addons into the JSON kept in the addon table and back, through the polymorphic Addon
 * adapter that the Moshi set-up registers.
 */
class JsonStore(moshi: Moshi) {
    private val adapter = moshi.adapter(Addon::class.java)

    /** The addon's "type" label (overtime, break, extra_money, week_day). */
    fun typeOf(addon: Addon): String = (adapter.toJsonValue(addon) as Map<*, *>)["type"] as String

    fun toJson(addon: Addon): String = adapter.toJson(addon)

    fun fromJson(json: String): Addon? = adapter.fromJson(json)
}

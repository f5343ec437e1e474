/*
 * Keeps a list of items as one JSON array string under a single SharedPreferences key and mirrors
 * it in a StateFlow. The array is read once when the store is built. Each save or removal
 * serializes the whole new list, stores it, then publishes it, so collectors of items and callers
 * of getAll see the latest list.
 */
package app.store

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import okio.Buffer

/**
 * A list of items kept as one JSON array under key in the given SharedPreferences.
 */
class InputItemStore<T>(
    private val sp: SharedPreferences,
    private val adapter: JsonAdapter<T>,
    private val key: String
) {
    private val state = MutableStateFlow(read())

    fun items(): Flow<List<T>> = state

    suspend fun getAll(): List<T> = state.value

    /**
     * Synchronized so two saves cannot both start from the same state.value and lose one item.
     */
    @Synchronized
    fun save(item: T) = write(state.value + item)

    @Synchronized
    fun removeWhere(predicate: (T) -> Boolean) = write(state.value.filterNot(predicate))

    private fun read(): List<T> {
        // An absent key reads as an empty list.
        val json = sp.getString(key, null) ?: return emptyList()
        val reader = JsonReader.of(Buffer().writeUtf8(json))
        val items = mutableListOf<T>()
        reader.beginArray()
        while (reader.hasNext()) items.add(adapter.fromJson(reader)!!)
        reader.endArray()
        return items
    }

    private fun write(items: List<T>) {
        val buffer = Buffer()
        val writer = JsonWriter.of(buffer)
        writer.beginArray()
        items.forEach { adapter.toJson(writer, it) }
        writer.endArray()
        sp.edit().putString(key, buffer.readUtf8()).apply()
        state.value = items
    }
}

package app.persistence

import com.squareup.sqldelight.ColumnAdapter
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/** An Instant as epoch milliseconds. */
class DateTimeAdapter : ColumnAdapter<Instant, Long> {
  override fun decode(databaseValue: Long): Instant = Instant.ofEpochMilli(databaseValue)
  override fun encode(value: Instant): Long = value.toEpochMilli()
}

/** ISO text (2024-03-07), which sorts like the dates, as the range query needs. */
class LocalDateAdapter : ColumnAdapter<LocalDate, String> {
  override fun decode(databaseValue: String): LocalDate = LocalDate.parse(databaseValue)
  override fun encode(value: LocalDate): String = value.toString()
}

/** An entry's length of time as milliseconds. */
class LocalTimeColumnAdapter : ColumnAdapter<Duration, Long> {
  override fun decode(databaseValue: Long): Duration = Duration.ofMillis(databaseValue)
  override fun encode(value: Duration): Long = value.toMillis()
}

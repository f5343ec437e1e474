/*
 * Stores one entry with a break, daily overtime, a tip and a food deduction, then reads the first
 * card that ItemViewModel emits for it. The expected strings come from the same resources and
 * DisplayFormatter the view model uses, so locale formats cannot change the result. The rows
 * helper flattens every TitledItem to a string, so one assertion covers the order and content of a
 * whole section.
 */
package app.items

import android.content.Context
import app.format.DisplayFormatter
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.store.TestStores
import app.time.DurationParser
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore

/** The entry detail's view model turns a stored entry into the card's rows: additions, deductions, rated parts. */
@RunWith(RobolectricTestRunner::class)
class ItemViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val day = LocalDate.of(2024, 3, 7)

    private val store = TestStores.newStore(context)

    /**
     * Titles stay bare and content rows become title: data. Rows with images also append their
     * icon id list, so an empty list prints as [], which shows which rows carry images.
     */
    private fun rows(items: List<TitledItem>) = items.map {
        when (it) {
            is TitleItem -> it.title
            is ContentItem -> "${it.title}: ${it.data}"
            is ContentWithImagesItem -> "${it.title}: ${it.data}${it.imagesIds}"
        }
    }

    @Test
    fun storedEntryGivesItsScheduleEarningsAndRatedBreakdownRows() = runBlocking {
        AppStore.init(context)
        val fmt = DisplayFormatter(context)
        val job = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        // 09:00–18:00 with a 30 min break at noon: 8 h of work end at 17:30, then 1.5×.
        val entry = PelriVel(date = day, startTime = LocalTime.of(9, 0), endTime = LocalTime.of(18, 0),
            note = "late", jobData = JobData(job)).apply {
            // The tip, whose flag is false, is expected among the additions. The food amount,
            // whose flag is true, is expected among the deductions.
            addons.addAll(listOf(
                Break(mutableListOf(Break.Part(Interval.create(day, LocalTime.of(12, 0), LocalTime.of(12, 30))))),
                Overtime(DurationParser.daily, parts = mutableListOf(Overtime.Part(Duration.ofHours(8), 1.5))),
                Monetary(5.0, false, Monetary.MonetaryType.TIP),
                Monetary(2.0, true, Monetary.MonetaryType.FOOD)))
        }
        // The entry must be stored before the factory is built, because the view model is given
        // only its id.
        store.addPelriVel(entry)

        val viewModel = ItemViewModelFactory(fmt, store, entry.id).create(ItemViewModel::class.java)
        val data = viewModel.observeItems().first()

        fun s(id: Int) = context.getString(id)
        fun t(h: Int, m: Int) = fmt.formatTime(LocalTime.of(h, m))
        val noIcons = emptyList<Int>()
        // 540 minutes on the clock less the 30-minute break give the 510 in the duration row.
        assertEquals(listOf(s(R.string.schedule), "${s(R.string.start)}: ${t(9, 0)}$noIcons",
            "${s(R.string.end)}: ${t(18, 0)}$noIcons",
            "${s(R.string.duration)}: ${fmt.describeDuration(Duration.ofMinutes(510))}$noIcons",
            "${s(R.string.break_title)}: ${t(12, 0)} - ${t(12, 30)}$noIcons", "${s(R.string.note)}: late$noIcons"),
            rows(data.scheduleRows))
        // 8 h at 10 plus 0.5 h at 15 gives a base of 87.5. Adding the 5 tip and taking off the 2
        // food gives 90.5. The tip and food sub-rows are plain ContentItem rows, so they carry no
        // icon list.
        assertEquals(listOf(s(R.string.earnings), "${s(R.string.hourly_rate)}: ${fmt.money(10.0)}$noIcons",
            "${s(R.string.total_base)}: ${fmt.money(87.5)}$noIcons",
            "${s(R.string.additions)}: ${fmt.money(5.0)}$noIcons", "${s(R.string.tip)}: ${fmt.money(5.0)}",
            "${s(R.string.deductions)}: ${fmt.money(2.0)}$noIcons", "${s(R.string.food)}: ${fmt.money(2.0)}",
            "${s(R.string.total)}: ${fmt.money(90.5)}$noIcons"),
            rows(data.earningRows))
        // 3 h before the break plus 5 h after it reach the 8 h tier at 17:30. Only the last half
        // hour pays 15 and carries the overtime icon.
        assertEquals(listOf(s(R.string.breakdown),
            "${t(9, 0)} - ${t(12, 0)}: ${fmt.money(10.0)}$noIcons",
            "${t(12, 0)} - ${t(12, 30)}: ${s(R.string.break_title)}${listOf(R.drawable.ic_coffee)}",
            "${t(12, 30)} - ${t(17, 30)}: ${fmt.money(10.0)}$noIcons",
            "${t(17, 30)} - ${t(18, 0)}: ${fmt.money(15.0)} (150%)${listOf(R.drawable.ic_overtime)}"),
            rows(data.breakdownRows))
    }
}

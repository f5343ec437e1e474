package app.data.records;

import kotlin.jvm.functions.Function13;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;

import app.model.EarningFrequency;
import app.model.PaySystem;
import g9.c_2;
import g9.g_2;
import period.Period2;

public interface ReportDao extends g_2 {
	c_2<Period2> getCategories();
	c_2<Long> getCount();
	c_2<LocalDate> getDates();
	c_2<Duration2> getRange(LocalDate startDate, LocalDate endDate);
	c_2<Long> getIds();
	c_2<SelectWithId> getById(long allWorkTracksId);
	void deleteById(long allWorkTracksId);

	/**
	 * resultId is a nullable Long, while durationId2 is a primitive long and cannot be null.
	 */
	void insertReport(
			Long resultId,
			long durationId2,
			LocalDate analyticsDate,
			String timeStart,
			String timeEnd,
			Duration duration,
			double payRate,
			EarningFrequency payFrequency,
			String sessionNotes,
			PaySystem paySystem,
			double earnings
	);


	/**
	 * Unlike insertReport, this takes no resultId. Only durationId2 and the report values are
	 * passed.
	 */
	void updateReport(
			long durationId2,
			LocalDate analyticsDate,
			String timeStart,
			String timeEnd,
			Duration duration,
			double payRate,
			EarningFrequency payFrequency,
			String sessionNotes,
			PaySystem paySystem,
			double earnings
	);

	<T> c_2<T> mapReports(
			LocalDate fromDate,
			LocalDate toDate,
			Function13<
					? super Long,
					? super Long,
					? super LocalDate,
					? super String,
					? super String,
					? super Duration,
					? super Double,
					? super EarningFrequency,
					? super PaySystem,
					? super String,
					? super Double,
					? super String,
					? super Integer,
					? extends T
					> mapper);

	<T> c_2<T> mapAll(
			Function13<
					? super Long,
					? super Long,
					? super LocalDate,
					? super String,
					? super String,
					? super Duration,
					? super Double,
					? super EarningFrequency,
					? super PaySystem,
					? super String,
					? super Double,
					? super String,
					? super Integer,
					? extends T
					> mapper);

	<T> c_2<T> mapById(
			long allWorkTracksId,
			Function13<
					? super Long,
					? super Long,
					? super LocalDate,
					? super String,
					? super String,
					? super Duration,
					? super Double,
					? super EarningFrequency,
					? super PaySystem,
					? super String,
					? super Double,
					? super String,
					? super Integer,
					? extends T
					> mapper);

	<T> c_2<T> mapByIdAlt(
			long allWorkTracksId,
			Function13<
					? super Long,
					? super Long,
					? super LocalDate,
					? super String,
					? super String,
					? super Duration,
					? super Double,
					? super EarningFrequency,
					? super PaySystem,
					? super String,
					? super Double,
					? super String,
					? super Integer,
					? extends T
					> mapper);

	c_2<SelectLatest> getTotal(long durationId2);
}

/*
 * Declares the SQLDelight reads and writes for report rows. Each read returns a Query, which runs
 * when executed rather than when this method is called. Rows come back whole as SelectLatest or
 * SelectWithId, or through a thirteen-argument mapper in the map methods, which filter by a date
 * range, by an id, or not at all. The mapper's argument types put PaySystem before a String, while
 * insert and insertWithId take the String notes before PaySystem, so the two orders cannot be
 * matched position by position.
 */
package app.data.records;

import kotlin.jvm.functions.Function13;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;

import app.model.EarningFrequency;
import app.model.PaySystem;
import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Extending Transacter lets callers wrap several inserts and deletes in one transaction.
 */
public interface ReportDao extends Transacter {
	Query<SelectLatest> getCategories();
	Query<Long> getCount();
	Query<LocalDate> getDates();
	Query<SelectLatest> getRange(LocalDate startDate, LocalDate endDate);
	Query<Long> getIds();
	Query<SelectWithId> getById(long allWorkTracksId);
	void deleteById(long allWorkTracksId);

	/**
	 * resultId is a boxed Long, so callers may pass null, unlike the primitive durationId2.
	 */
	void insertWithId(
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
	 * Unlike insertWithId, this takes no resultId. Only durationId2 and the report values are
	 * passed.
	 */
	void insert(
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

	<T> Query<T> mapReports(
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

	<T> Query<T> mapAll(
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

	<T> Query<T> mapById(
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

	<T> Query<T> mapByIdAlt(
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

	/**
	 * Takes the same durationId2 kind of key that both insert methods write, and returns
	 * SelectLatest rows like getCategories and getRange.
	 */
	Query<SelectLatest> getTotal(long durationId2);
}

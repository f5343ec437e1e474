package app.data.records;

import org.threeten.bp.Instant;

import app.model.EarningFrequency;
import app.model.PaySystem;
import g9.c_2;
import g9.g_2;

public interface SessionDao extends g_2 {
	c_2<Job2> getById(long jobId);
	c_2<Job2> getSummaries();
	c_2<Long> getCounts();
	c_2<Long> getTotals();

	void insertAt(Instant instant, long locationId);

	void removeById(long userId);

	void clearAll();

	void deleteById(long userId);

	/**
	 * Takes neither an id nor a creation instant. updateJob requires both, as well as
	 * date_last_used.
	 */
	void insertJob(
			String description,
			int color,
			boolean is_default,
			PaySystem pay_system,
			double pay_rate,
			EarningFrequency pay_frequency,
			Instant date_last_used
	);

	void updateJob(
			Long resultId,
			String description,
			int color,
			boolean is_default,
			PaySystem pay_system,
			double pay_rate,
			EarningFrequency pay_frequency,
			Instant date_last_used,
			Instant date_created
	);
}

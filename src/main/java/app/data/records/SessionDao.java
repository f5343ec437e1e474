/*
 * Declares SQLDelight operations over rows returned as Job2: lookups by id or of all rows, two
 * Long-valued queries, inserts with or without an explicit id, and removals by id or of every row.
 * Extending Transacter lets a caller run several of these writes inside one transaction.
 */
package app.data.records;

import org.threeten.bp.Instant;

import app.model.EarningFrequency;
import app.model.PaySystem;
import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface SessionDao extends Transacter {
	Query<Job2> selectWithId(long jobId);
	Query<Job2> selectAll();
	Query<Long> getCounts();
	Query<Long> getTotals();

	void insertAt(Instant instant, long locationId);

	void removeById(long userId);

	void clearAll();

	void deleteById(long userId);

	/**
	 * Takes neither an id nor a creation instant. insertWithId requires both, as well as
	 * date_last_used.
	 */
	void insert(
			String description,
			int color,
			boolean is_default,
			PaySystem pay_system,
			double pay_rate,
			EarningFrequency pay_frequency,
			Instant date_last_used
	);

	void insertWithId(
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

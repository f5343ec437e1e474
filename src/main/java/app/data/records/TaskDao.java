/*
 * Declares SQLDelight operations for tasks and their related sessions: list queries, Addon lookups
 * by a score or user id, and insert, update and delete calls that take nullable Long ids.
 */
package app.data.records;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface TaskDao extends Transacter {
	Query<SelectAllJobs> getTasks();
	void insertTask(String description, String score, Long durationId);
	Query<SelectAllWorktracks> getUsers();
	Query<Addon> getSessions(Long scoreId);
	Query<Addon> getSessionsByUser(Long userId);
	void updateTask(String description, String score, Long durationId);
	void deleteTask(Long resultId);
	void deleteSession(Long userId);
}

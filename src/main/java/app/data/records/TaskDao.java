package app.data.records;

import g9.c_2;
import g9.g_2;

public interface TaskDao extends g_2 {
	c_2<SelectAllJobs> getTasks();
	void insertTask(String description, String score, Long durationId);
	c_2<SelectAllWorktracks> getUsers();
	c_2<Addon> getSessions(Long scoreId);
	c_2<Addon> getSessionsByUser(Long userId);
	/**
	 * Takes the same parameters as insertTask. None of them is a separate key naming the row to
	 * update.
	 */
	void updateTask(String description, String score, Long durationId);
	void deleteTask(Long resultId);
	void deleteSession(Long userId);
}

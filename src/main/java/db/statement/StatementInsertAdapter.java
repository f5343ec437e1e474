package db.statement;

import androidx.room.h_2;

import b1.f_2;

/**
 * A <code>SharedStatement</code> for inserting an entity into the database.
 *
 * @param <T> The class corresponding to the entity.
 */
public abstract class StatementInsertAdapter<T> extends SharedStatement {
  /**
   * Creates an adapter that can insert the entity type T into the given database.
   *
   * @param database The database into which the entities will be inserted.
   */
  public StatementInsertAdapter(h_2 database) {
    super(database);
  }

  /**
   * Bind the values found at entity T into the given statement.
   *
   * @param statement The SQLite statement that should be bound.
   * @param entity The input entity.
   */
  protected abstract void bind(f_2 statement, T entity);


  /**
   * Binds the entity and runs the statement. The finally block hands the statement back to release
   * even when bind or B0 throws.
   */
  public final void insert(T entity) {
    f_2 stmt = acquire();
    try {
      bind(stmt, entity);
      stmt.B0();
    } finally {
      release(stmt);
    }
  }
}

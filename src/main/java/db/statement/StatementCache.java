/*
 * Records parameter values bound by index into parallel typed arrays, then replays them in index
 * order onto another d_2 through l. Instances come from acquire, which reuses a pooled instance of
 * sufficient capacity or allocates a new one. release puts the instance back into the shared pool
 * keyed by capacity.
 */
package db.statement;

import b1.d_2;
import b1.e_2;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stores bound parameter values in memory and binds them onto another program when asked.
 */
public class StatementCache implements e_2, d_2 {

  /**
   * Released instances, keyed by their capacity, kept to be reused by later queries.
   */
  final static TreeMap<Integer, StatementCache> pool = new TreeMap<>();

  /**
   * Query text set by init and returned by h.
   */
  private volatile String sql;

  /**
   * These tags are stored per index in bindTypes. The array default 0 matches no case in l, so an
   * index that was never bound is skipped rather than replayed.
   */
  final static int BINDING_TYPE_NULL = 1;
  final static int BINDING_TYPE_LONG = 2;
  final static int BINDING_TYPE_DOUBLE = 3;
  final static int BINDING_TYPE_STRING = 4;
  final static int BINDING_TYPE_BLOB = 5;

  /**
   * The highest bind index the arrays can hold, and also the pool key used on release.
   */
  final int capacity;

  /**
   * Each slot says which value array holds that position's value. l reads only that array.
   */
  private final int[] bindTypes;
  final long[] longValues;
  final double[] doubleValues;
  final String[] stringValues;
  final byte[][] blobValues;

  private StatementCache(int capacity) {
    this.capacity = capacity;
    // because sqlite bind indices are 1 based, we need to provide +1 space
    int limit = capacity + 1;
    bindTypes = new int[limit];
    longValues = new long[limit];
    doubleValues = new double[limit];
    stringValues = new String[limit];
    blobValues = new byte[limit][];
  }

  /**
   * l replays positions 1 through bindCount. This can be smaller than capacity when a larger
   * pooled instance is reused.
   */
  int bindCount;

  void init(String query, int bindCount) {
    this.sql = query;
    this.bindCount = bindCount;
  }

  @Override
  public void close() {
    // no-op
  }

  @Override
  public void d0(int index) {
    this.bindTypes[index] = BINDING_TYPE_NULL;
  }

  @Override
  public void J(int index, long value) {
    this.bindTypes[index] = BINDING_TYPE_LONG;
    this.longValues[index] = value;
  }

  @Override
  public void s(int index, double value) {
    this.bindTypes[index] = BINDING_TYPE_DOUBLE;
    this.doubleValues[index] = value;
  }

  @Override
  public void c(int index, String value) {
    this.bindTypes[index] = BINDING_TYPE_STRING;
    this.stringValues[index] = value;
  }

  @Override
  public void P(int index, byte[] value) {
    this.bindTypes[index] = BINDING_TYPE_BLOB;
    this.blobValues[index] = value;
  }

  @Override
  public String h() {
    return sql;
  }

  @Override
  public void l(d_2 program) {
    // Starts at 1 because slot 0 is never a bind position.
    for (int index = 1; index <= bindCount; index++) {
      switch (this.bindTypes[index]) {
        case BINDING_TYPE_BLOB:
          program.P(index,  this.blobValues[index]);
          break;
        case BINDING_TYPE_STRING:
          program.c(index, this.stringValues[index]);
          break;
        case BINDING_TYPE_DOUBLE:
          program.s(index, this.doubleValues[index]);
          break;
        case BINDING_TYPE_LONG:
          program.J(index, this.longValues[index]);
          break;
        case BINDING_TYPE_NULL:
          program.d0(index);
          break;
      }
    }
  }

  private static void trimPool() {
    // Past 15 entries, removes size minus 10 from the largest capacities down. For example, 16
    // entries become 10, and the smallest instances stay.
    if (pool.size() > 15) {
      int toBeRemoved = pool.size() - 10;
      final Iterator<Integer> iterator = pool.descendingKeySet().iterator();
      while (iterator.hasNext() && toBeRemoved-- > 0) {
        iterator.next();
        iterator.remove();
      }
    }
  }

  public static StatementCache acquire(String query, int bindCount) {
    synchronized (pool) {
      // Takes the smallest pooled capacity that is at least bindCount. For example, with 4 and 12
      // pooled, a request for 5 gets the 12 instance, which is removed so no other caller shares
      // it.
      final Map.Entry<Integer, StatementCache> entry = pool.ceilingEntry(bindCount);
      if (entry != null) {
        pool.remove(entry.getKey());
        final StatementCache cached = entry.getValue();
        cached.init(query, bindCount);
        return cached;
      }
    }
    // When nothing in the pool fits, it allocates outside the lock with capacity exactly
    // bindCount.
    StatementCache statement = new StatementCache(bindCount);
    statement.init(query, bindCount);
    return statement;
  }

  public void release() {
    synchronized (pool) {
      // put replaces any instance already under this capacity, so the pool holds at most one
      // instance per capacity.
      pool.put(capacity, this);
      trimPool();
    }
  }
}

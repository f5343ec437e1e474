package app.heartbeat;

/**
 * A controller record the time of current HeartBeat.
 */
public interface HeartBeatController {

  /**
   * Values work as bits: bit 0 is the SDK heartbeat and bit 1 is the global one. NONE is 0 and
   * COMBINED is 3.
   */
  enum HeartBeatCode {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    HeartBeatCode(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * @param userAgent key under which the heartbeat is recorded.
   * @return the status of the current HeartBeat.
   */
  HeartBeatCode getHeartBeatCode(String userAgent);
}

/*
 * A single stateless factory that getComponent registers for HeartBeatController. Each create()
 * delegates to HeartBeatControllerImpl.fromContainer, which yields a new controller built over the
 * container's Context.
 */
package app.heartbeat;

import app.components.Container;
import app.components.InstanceFactory;

final class HeartBeatComponentFactory implements InstanceFactory {
  private static final HeartBeatComponentFactory INSTANCE = new HeartBeatComponentFactory();

  private HeartBeatComponentFactory() {}

  public static InstanceFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(Container type) {
    return HeartBeatControllerImpl.fromContainer(type);
  }
}

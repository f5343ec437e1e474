/*
 * Reports which heartbeats are due by asking HeartBeatStorage about the given key and about a
 * shared global key. getComponent registers the controller with a required Context, and the
 * component factory then calls fromContainer, whose constructor reaches storage through a
 * ValueProvider over HeartBeatStorage.getInstance.
 */
package app.heartbeat;

import android.content.Context;

import app.components.ComponentDefinition;
import app.components.ComponentDependency;
import app.components.Container;
import app.components.LazyValueProvider;
import app.providers.ValueProvider;

/** Implementation of @{link HeartBeatController}. */
public class HeartBeatControllerImpl implements HeartBeatController {

  private ValueProvider<HeartBeatStorage> storageProvider;

  private HeartBeatControllerImpl(Context context) {
    this(new LazyValueProvider<HeartBeatStorage>(HeartBeatProviderFactory.create(context)));
  }

  /**
   * Takes any provider, so storage can be supplied without a Context.
   */
  HeartBeatControllerImpl(ValueProvider<HeartBeatStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  /**
   * Gets HeartBeatController component to add in components list.
   *
   * <p>The HeartBeatController component is constructed from HeartBeatControllerImpl.
   *
   * @return a HeartBeatController component.
   */
  public static ComponentDefinition<HeartBeatController> getComponent() {
    ComponentDefinition.Builder builder = ComponentDefinition.builder(HeartBeatController.class);
    builder.addDependency(ComponentDependency.required(Context.class));
    builder.setFactory(HeartBeatComponentFactory.getInstance());
    return builder.build();
  }

  /** Creates a controller from the context held by the container. */
  static HeartBeatController fromContainer(Container container) {
    return new HeartBeatControllerImpl(container.get(Context.class));
  }

  @Override
  public HeartBeatCode getHeartBeatCode(String appId) {
    // One timestamp feeds both checks.
    long currentTimeMillis = System.currentTimeMillis();

    // Neither call is conditional, so each key is recorded whenever its own day has passed, even
    // if the other key is not due.
    boolean shouldSendSdk = this.storageProvider.get().tryRecordHeartBeat(appId, currentTimeMillis);
    boolean shouldSendGlobal = this.storageProvider.get().shouldSendGlobal(currentTimeMillis);

    // Example: the key due and global not due gives SDK; both due, or both never recorded, gives
    // COMBINED.
    if (shouldSendSdk && shouldSendGlobal) {
      return HeartBeatCode.COMBINED;
    } else if (shouldSendGlobal) {
      return HeartBeatCode.GLOBAL;
    } else if (shouldSendSdk) {
      return HeartBeatCode.SDK;
    }
    return HeartBeatCode.NONE;
  }
}

/*
 * A Dagger factory bound to one ManagePelrivelModule, which the constructor or create stores.
 * get() goes through the static provideReceiveChannel, and callers that already hold a module
 * instance can use that method directly. The module's receiveChannel() is the only source of the
 * channel.
 */
package pelrivel;

import app.pelrivel.*;

import app.overtime.ui.OvertimeDialog;

import kotlinx.coroutines.channels.ReceiveChannel;

/**
 * Supplies the channel that OvertimeDialog inputs are received from. Every get() calls the module
 * again, and nothing is cached here.
 */
public final class ManagePelrivelModule_ProvideReceiveChannelFactory implements dagger.internal.Factory<ReceiveChannel<OvertimeDialog.Input>> {
  private final ManagePelrivelModule component;

  public ManagePelrivelModule_ProvideReceiveChannelFactory(ManagePelrivelModule component) {
    this.component = component;
  }

  public static ManagePelrivelModule_ProvideReceiveChannelFactory create(ManagePelrivelModule component) {
    return new ManagePelrivelModule_ProvideReceiveChannelFactory(component);
  }

  public static ReceiveChannel<OvertimeDialog.Input> provideReceiveChannel(
      ManagePelrivelModule instance) {
    // checkNotNull turns a null from receiveChannel() into a NullPointerException with this
    // message, so no consumer ever receives null.
    return dagger.internal.Preconditions.checkNotNull(instance.receiveChannel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReceiveChannel<OvertimeDialog.Input> get() {
    return provideReceiveChannel(component);
  }
}

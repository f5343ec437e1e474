/*
 * A Dagger factory that keeps one ManagePelrivelModule, given to create or the constructor. get()
 * forwards to the static provideSendChannel, which reads the module's sendChannel(). That static
 * method also works on its own with any module instance.
 */
package pelrivel;

import app.pelrivel.*;

import app.overtime.ui.OvertimeDialog;

import kotlinx.coroutines.channels.SendChannel;

/**
 * Supplies the channel that OvertimeDialog outputs are sent to. Every get() calls the module
 * again, and nothing is cached here.
 */
public final class ManagePelrivelModule_ProvideSendChannelFactory implements dagger.internal.Factory<SendChannel<OvertimeDialog.Output>> {
  private final ManagePelrivelModule component;

  public ManagePelrivelModule_ProvideSendChannelFactory(ManagePelrivelModule component) {
    this.component = component;
  }

  public static ManagePelrivelModule_ProvideSendChannelFactory create(ManagePelrivelModule component) {
    return new ManagePelrivelModule_ProvideSendChannelFactory(component);
  }

  public static SendChannel<OvertimeDialog.Output> provideSendChannel(ManagePelrivelModule instance) {
    // checkNotNull stops a null sendChannel() result here with a NullPointerException, so no
    // consumer gets null.
    return dagger.internal.Preconditions.checkNotNull(instance.sendChannel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SendChannel<OvertimeDialog.Output> get() {
    return provideSendChannel(component);
  }
}

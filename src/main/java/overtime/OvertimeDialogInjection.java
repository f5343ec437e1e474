/*
 * Static setters for OvertimeDialog's input and output channel fields.
 */
package overtime;

import app.overtime.ui.OvertimeDialog;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.channels.SendChannel;

/**
 * Field setters for OvertimeDialog.
 */
public final class OvertimeDialogInjection {
  /**
   * ManagePelrivelModule opens a fresh subscription to the event bus's state channel each time it
   * supplies this type.
   */
  public static void injectReceiveChannel(OvertimeDialog instance, ReceiveChannel<OvertimeDialog.Input> inputChannel) {
    instance.inputChannel = inputChannel;
  }

  public static void injectSendChannel(OvertimeDialog instance, SendChannel<OvertimeDialog.Output> outputChannel) {
    instance.outputChannel = outputChannel;
  }
}

package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

/**
 * The wait screen. Each time it is shown it runs its task on a thread of its own, then hands
 * SUCCESS_COMMAND or FAILURE_COMMAND to its command listener on the UI thread.
 */
public final class AuthorizationScreen extends AppCanvas
  implements Runnable
{
  public static final Command SUCCESS_COMMAND = new Command("Success", Command.OK, 1);
  public static final Command FAILURE_COMMAND = new Command("Failure", Command.CANCEL, 1);

  public TaskRunner task;

  public AuthorizationScreen(Display display)
  {
    super(display);
  }

  public void showNotify()
  {
    super.showNotify();
    new Thread(this).start();
  }

  public final void run()
  {
    this.task.run();
    final Command result = this.task.hasError() ? FAILURE_COMMAND : SUCCESS_COMMAND;
    this.display.callSerially(new Runnable() {
      public void run()
      {
        AuthorizationScreen.this.commandListener.commandAction(result, AuthorizationScreen.this);
      }
    });
  }
}

package navigation;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import ui.FacebookUI;

/**
 * Every screen change of the application goes through here. It also holds the running MIDlet,
 * which the MIDlet's constructor registers, and reads its JAD settings.
 */
public final class Navigator
{
  public static FacebookUI midlet = null;

  public static final Navigator controller = new Navigator();

  /**
   * Called on every start of the MIDlet; the MIDlet builds its screens on the first call only.
   */
  public final void resume()
  {
    midlet.initApp();
  }

  public static void show(Display display, Displayable displayable)
  {
    display.setCurrent(displayable);
  }

  public static void showAlert(Display display, Alert alert, Displayable next)
  {
    display.setCurrent(alert, next);
  }

  public static Displayable getCurrent(Display display)
  {
    return display.getCurrent();
  }

  public static void exit()
  {
    midlet.notifyDestroyed();
  }

  /**
   * Returns the JAD attribute of that name, or the given default when it is absent or no MIDlet
   * runs.
   */
  public static String getSetting(String name, String defaultValue)
  {
    String value = midlet == null ? null : midlet.getAppProperty(name);
    return value == null ? defaultValue : value;
  }
}

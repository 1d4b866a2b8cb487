/*
 * A Backdrop whose colours come straight from Display.getColor, shared as one lazily made
 * instance.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A plain backdrop in the colours of the device's own screens.
 */
public final class SolidBackdrop
  implements Backdrop
{
  private static SolidBackdrop instance = null;
  private final Display display;

  private SolidBackdrop(Display display)
  {
    this.display = display;
  }

  public static SolidBackdrop getInstance(Display display)
  {
    // The Display of the first call is kept; later calls get that instance whatever Display they
    // pass.
    if (instance == null) {
      instance = new SolidBackdrop(display);
    }
    return instance;
  }

  public final void paint(Graphics g, boolean clear)
  {
    if (clear) {
      g.setColor(colorFor(Display.COLOR_BACKGROUND));
      // Only the clip rectangle is filled, so a partial repaint leaves the rest untouched.
      g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }
  }

  public final int colorFor(int colorSpecifier)
  {
    return this.display.getColor(colorSpecifier);
  }
}

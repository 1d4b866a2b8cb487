package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Colours and background of the application's own canvases and items.
 */
public abstract interface Backdrop
{
  /**
   * Fills the clip area with the background colour when clear is true; with false nothing is
   * drawn, so an item keeps the background of the form it sits on.
   */
  public abstract void paint(Graphics g, boolean clear);

  /**
   * Returns the colour for one of the indexes of Display.COLOR_*, for example 1 for the
   * foreground.
   */
  public abstract int colorFor(int colorSpecifier);
}

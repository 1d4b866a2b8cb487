/*
 * Base canvas that paints a backdrop and then an optional image and text centred in the clip area,
 * and that can send the display on to another screen. Both constructors require a non-null Display
 * and pick a theme, falling back to the shared solid backdrop when none is given. setText and
 * setImage store their value and repaint at once. showNotify records what Navigator.getCurrent
 * reports when this canvas is shown, and show() uses that recorded screen when no current screen
 * is stored.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import navigation.Navigator;

public abstract class AppCanvas extends Canvas
{
  public Display display;
  private Image image;
  private String text;
  /**
   * defaultFont is declared before font because field initialisers run in declaration order;
   * swapping the two would leave font null.
   */
  private Font defaultFont = Font.getFont(Font.FONT_STATIC_TEXT);
  public Font font = this.defaultFont;
  private Displayable current;
  private Alert alert;
  private Displayable next;
  public CommandListener commandListener;
  /**
   * Never null after construction, since initTheme always assigns one; paint dereferences it
   * without a check.
   */
  public Backdrop theme;
  
  public AppCanvas(Display display)
    throws IllegalArgumentException
  {
    this(display, null);
  }
  
  public AppCanvas(Display display, Backdrop backdrop)
  {
    if (display == null) {
      throw new IllegalArgumentException("Display parameter cannot be null.");
    }
    this.display = display;
    initTheme(display, backdrop);
  }
  
  public final void setText(String text)
  {
    this.text = text;
    repaint();
  }
  
  public final void setImage(Image image)
  {
    this.image = image;
    repaint();
  }
  
  /**
   * The listener is also kept in a public field, since the superclass offers no way to read it
   * back.
   */
  public void setCommandListener(CommandListener listener)
  {
    super.setCommandListener(listener);
    this.commandListener = listener;
  }
  
  public void paint(Graphics g)
  {
    this.theme.paint(g, true);
    g.setColor(this.theme.colorFor(Display.COLOR_FOREGROUND));
    g.setFont(this.font);
    // Centre of the clip rectangle, not of the whole canvas: a clip at x 10 with width 100 gives x
    // 60.
    int x = g.getClipWidth() / 2 + g.getClipX();
    int y = g.getClipHeight() / 2 + g.getClipY();
    if (this.image != null) {
      g.drawImage(this.image, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
    if (this.text != null) {
      // With BASELINE the text sits on the centre line, so it rises above the midpoint where the
      // image is centred, and the two overlap when both are set.
      g.drawString(this.text, x, y, Graphics.HCENTER | Graphics.BASELINE);
    }
  }
  
  /**
   * Only repaints; paint recomputes the centre from the clip, so no size is stored.
   */
  public void sizeChanged(int width, int height)
  {
    repaint();
  }
  
  public final void show()
  {
    if (this.current != null) {
      showAlertOrScreen(this.display, this.alert, this.current);
    } else if (this.next != null) {
      Navigator.show(this.display, this.next);
    }
  }
  
  public static void showAlertOrScreen(Display display, Alert alert, Displayable displayable)
  {
    // A null screen makes this do nothing, even when an alert is given.
    if (displayable != null) {
      if (alert != null) {
        Navigator.showAlert(display, alert, displayable);
      } else {
        Navigator.show(display, displayable);
      }
    }
  }
  
  public void showNotify()
  {
    // Captured before the superclass call; show() falls back to this value when no current screen
    // is stored.
    this.next = Navigator.getCurrent(this.display);
    super.showNotify();
  }
  
  private void initTheme(Display display, Backdrop backdrop)
  {
    if (backdrop != null) {
      this.theme = backdrop;
    } else {
      this.theme = SolidBackdrop.getInstance(display);
    }
  }
}

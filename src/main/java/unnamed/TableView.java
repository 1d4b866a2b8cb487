/*
 * Draws a ValueTable as a grid inside an LCDUI form item, with optional column labels, a
 * highlighted focused cell, and horizontal scrolling when the columns exceed the width.
 * updateLayout derives the row count, column widths and totalWidth from the model. The size
 * queries and paint use those values, traverse moves the focused cell and shifts
 * firstVisibleColumn, and modelChanged reruns the layout. paint and sizeChanged share the painted
 * flag and the stored available size.
 */
package unnamed;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import navigation.Navigator;

public final class TableView extends CustomItem
{
  private int rowCount = 0;
  private int columnCount = 0;
  private String title = null;
  private boolean showBorder = true;
  private boolean showColumnHeaders = false;
  private final Display display;
  private static final Font defaultFont;
  private static final Font boldFont;
  private static final Font boldFontCopy;
  private static final Font plainFont;
  private Font titleFont = boldFont;
  private Font headerFont = boldFontCopy;
  private Font cellFont = plainFont;

  private ValueTable model;

  /**
   * Pixel width per column, starting at defaultColumnWidth and widened by updateLayout to the
   * widest cell or label text plus 4 pixels of padding.
   */
  private int[] columnWidths;

  /**
   * One pixel for the left edge plus each width and its grid line: widths 10 and 20 give 1 + 11 +
   * 21 = 33.
   */
  private int totalWidth;

  private int defaultColumnWidth;

  private int rowHeight;

  private boolean hasFocus = false;
  private int focusColumn;
  private int focusRow;
  private int firstVisibleColumn = 0;
  /**
   * Last column index paint reached before running out of width; traverse compares the focus with
   * it to decide when to scroll right.
   */
  private int lastVisitedColumn = 0;

  private boolean fitsWidth = true;
  private boolean painted = true;

  /**
   * Size recorded by sizeChanged. paint prefers this width over its argument when it is positive,
   * and invalidateIfSized acts only once both values are positive.
   */
  private int availableWidth = 0;

  private int availableHeight = 0;

  private Backdrop colorScheme;

  static
  {
    Font font = Font.getFont(Font.FONT_STATIC_TEXT);
    defaultFont = font;

    // Header and title fonts are bold variants of the static-text font at the same face and size;
    // cells use the plain font.
    boldFont = Font.getFont(defaultFont.getFace(), 
      defaultFont.getStyle() | Font.STYLE_BOLD, defaultFont.getSize());

    boldFontCopy = Font.getFont(defaultFont.getFace(), defaultFont.getStyle() | Font.STYLE_BOLD, defaultFont.getSize());
    plainFont = defaultFont;
  }

  public TableView(Display paramDisplay, String paramString, ValueTable paramValueTable)
    throws IllegalArgumentException
  {
    this(paramDisplay, paramString, paramValueTable, null);
  }

  private TableView(Display paramDisplay, String paramString, ValueTable paramValueTable, Backdrop paramBackdrop)
    throws IllegalArgumentException
  {
    super(paramString);

    if (paramDisplay == null) {
      throw new IllegalArgumentException("display parameter cannot be null");
    }
    this.display = paramDisplay;
    // Metrics must be set before setModel or updateLayout, which fill columnWidths from
    // defaultColumnWidth.
    initMetrics();

    if (paramValueTable != null) {
      setModel(paramValueTable);
    } else {
      updateLayout();
    }
    setColorScheme(paramDisplay, paramBackdrop);
  }

  private void setModel(ValueTable paramValueTable)
    throws IllegalArgumentException
  {
    if (this.model != null) {
      this.model.removeObserver(this);
    }
    if (paramValueTable == null) {
      throw new IllegalArgumentException("model parameter cannot be null");
    }

    if (paramValueTable != null) {
      if (paramValueTable.getRowCount() < 0) {
        throw new IllegalArgumentException("model cannot have negative number of rows");
      }

      if (paramValueTable.getColumnCount() < 0) {
        throw new IllegalArgumentException("model cannot have negative number of cols");
      }

      paramValueTable.addObserver(this);
    }
    this.model = paramValueTable;
    updateLayout();
    invalidateIfSized();
  }

  /**
   * Each row takes rowHeight plus one grid line, plus one for the top line; the title and header
   * each add font height, 4 padding and a line. For example, 3 rows of height 14 give 3 × 15 + 1 =
   * 46, and a 12-pixel header adds 17 for 63.
   */
  public final int getMinContentHeight() {
    int i = this.rowCount * (this.rowHeight + 1) + 1;

    if (this.title != null) {
      i += this.titleFont.getHeight() + 4 + 1;
    }

    if (this.showColumnHeaders) {
      i += this.headerFont.getHeight() + 4 + 1;
    }

    return i;
  }

  public final int getMinContentWidth() { return -1; }

  public final int getPrefContentHeight(int paramInt)
  {
    return getMinContentHeight();
  }

  /**
   * Grid width is one pixel plus each column's width and line. A wider title replaces it with
   * title width plus 4, and the result is capped at the current screen's width when Navigator
   * reports one. Widths 20 and 30 give 1 + 2 + 50 = 53.
   */
  public final int getPrefContentWidth(int paramInt) {
    Displayable localDisplayable = Navigator.getCurrent(this.display);
    int i = localDisplayable == null ? -1 : localDisplayable.getWidth();

    int j = 1 + this.columnWidths.length * 1;

    for (int k = 0; k < this.columnWidths.length; k++) {
      j += this.columnWidths[k];
    }

    if (this.title != null) {
      int k = this.titleFont.stringWidth(this.title);

      if (j < k) {
        j = k + 4;
      }
    }
    // never wider than the current screen
    if ((i > 0) && (j > i)) {
      j = i;
    }
    return j;
  }

  public final void paint(Graphics paramGraphics, int paramInt1, int paramInt2)
  {
    this.painted = false;

    // i is the title band height and j the header band height. The l below stays 1 until a column
    // is cut off at the right, and i2 becomes the x of the rightmost vertical border line.
    int i = 0;
    int j = 0;
    int k = this.availableWidth > 0 ? this.availableWidth : paramInt1;
    this.fitsWidth = (this.totalWidth <= k);
    int l = 1;
    int i1 = paramGraphics.getColor();

    this.colorScheme.paint(paramGraphics, false);

    if (this.title != null) {
      i += this.titleFont.getHeight() + 4;
    }

    if (this.showColumnHeaders) {
      j = this.headerFont.getHeight() + 4;
    }
    int i2 = k;
    if ((this.model != null) && (this.rowCount != 0) && (this.columnCount != 0))
    {
      if (this.hasFocus) {
        int i3 = focusColumnX();
        // The highlight's top is the row offset plus one for the top line, shifted down past the
        // title and header bands with their lines.
        int i4 = focusRowY() + 1;

        if (this.title != null) {
          i4 += i + 1;
        }
        if (this.showColumnHeaders) {
          i4 += j + 1;
        }
        int i5 = this.columnWidths[this.focusColumn];
        int i6 = this.rowHeight;

        paramGraphics.setColor(this.colorScheme.colorFor(Display.COLOR_HIGHLIGHTED_BACKGROUND));

        paramGraphics.fillRect(i3, i4, i5, i6);
      }

      int i7 = 0;

      if (this.title != null) {
        i7 += (i + 1);
      }

      if (this.showColumnHeaders) {
        paramGraphics.setColor(this.colorScheme.colorFor(Display.COLOR_FOREGROUND));
        paramGraphics.setFont(this.headerFont);
        int i5 = 1;
        int i9 = i7 + 2;
        i9++;

        for (int i10 = this.firstVisibleColumn; i10 < this.model.getColumnCount(); i10++)
        {
          this.lastVisitedColumn = i10;
          String localObject = this.model.getLabel(i10);

          int i6 = this.columnWidths[i10];

          if (localObject != null) {
            // Anchor 17 is HCENTER | TOP, so each label is centred at its column's midpoint.
            paramGraphics.drawString(localObject.toString(), i5 + i6 / 2, i9, 
              17);
          }

          i5 += i6 + 1;

          // Once x passes the width, the remaining labels are skipped and l marks the table as cut
          // off.
          if (i5 > k) {
            l = 0;
            break;
          }
        }
        i7 += (j + 1);
      }

      paramGraphics.setColor(this.colorScheme.colorFor(Display.COLOR_FOREGROUND));
      paramGraphics.setFont(this.cellFont);
      for (int i5 = 0; i5 < this.model.getRowCount(); i5++) {
        // Cell text starts 3 pixels from the left and 3 below the row's top; anchor 20 is LEFT |
        // TOP.
        int i8 = 3;
        int i9 = i7 + 2;
        i9++;
        for (int i10 = this.firstVisibleColumn; i10 < this.model.getColumnCount(); i10++)
        {
          this.lastVisitedColumn = i10;
          Object localObject2 = this.model.getValue(i10, i5);
          if (localObject2 != null) {
            if ((this.hasFocus) && (i10 == this.focusColumn) && (i5 == this.focusRow))
            {
              paramGraphics.setColor(this.colorScheme.colorFor(Display.COLOR_HIGHLIGHTED_FOREGROUND));

              paramGraphics.drawString(localObject2.toString(), i8, i9, 
                20);
              paramGraphics.setColor(this.colorScheme.colorFor(Display.COLOR_FOREGROUND));
            }
            else
            {
              paramGraphics.drawString(localObject2.toString(), i8, i9, 
                20);
            }
          }

          i8 += this.columnWidths[i10] + 1;
          if (i8 > paramInt1) {
            l = 0;
            break;
          }
        }
        i7 += (this.rowHeight + 1);
      }

      if (this.showBorder) {
        paramGraphics.setColor(this.colorScheme.colorFor(Display.COLOR_BORDER));

        int i5 = paramGraphics.getStrokeStyle();
        paramGraphics.setStrokeStyle(this.display.getBorderStyle(false));

        int i8 = i;
        // i9 is the bottom of the grid: every row with its line below the title band, plus the
        // header band when shown.
        int i9 = this.rowCount * (this.rowHeight + 1) + i;

        if (this.showColumnHeaders) {
          i9 += j + 1;
        }
        int i10 = 0;
        // One vertical line is drawn after each visible column, stopping once x reaches the paint
        // width. i2 ends at the last line drawn, and the horizontal lines stop there.
        for (int i11 = this.firstVisibleColumn; (i11 < this.columnCount) && (i10 < paramInt1); i11++)
        {
          i10 += this.columnWidths[i11] + 1;

          paramGraphics.drawLine(i10, i, i10, i9);
          i2 = i10;
        }

        if ((i > 0) && (l != 0)) {
          paramGraphics.drawLine(i10, 0, i10, i);
        }
        paramGraphics.drawLine(0, 0, i2, 0);

        if (this.showColumnHeaders) {
          paramGraphics.drawLine(0, i8, i2, i8);

          i8 += j + 1;
        }

        int i12 = 0;

        while ((i12 <= this.rowCount) && (i8 <= i9)) {
          paramGraphics.drawLine(0, i8, i2, i8);

          i8 += this.rowHeight + 1;

          i12++;
        }

        paramGraphics.drawLine(0, 0, 0, i9);

        paramGraphics.setStrokeStyle(i5);
      }

    }

    if (this.title != null) {
      paramGraphics.setColor(this.colorScheme.colorFor(Display.COLOR_FOREGROUND));
      paramGraphics.setFont(this.titleFont);

      // The title is centred over the drawn grid rather than the full width, and the arrows sit at
      // the middle of the title band.
      paramGraphics.drawString(this.title, i2 / 2, 3, 17);
      int i3 = i / 2;

      // arrows hint at columns scrolled out on the left or right
      if (this.firstVisibleColumn > 0) {
        paramGraphics.drawLine(2, i3, 5, i3 - 2);
        paramGraphics.drawLine(2, i3, 5, i3 + 2);
      }

      if (l == 0) {
        int i4 = i2 - 2;
        paramGraphics.drawLine(i4, i3, i4 - 3, i3 - 2);
        paramGraphics.drawLine(i4, i3, i4 - 3, i3 + 2);
      }
    }

    paramGraphics.setColor(i1);
  }

  public final void sizeChanged(int paramInt1, int paramInt2)
  {
    // Stores a size only after a paint, and only when both dimensions are positive and either
    // differs from the stored ones.
    if ((!this.painted) && 
      (paramInt1 > 0) && (paramInt2 > 0) && ((paramInt1 != this.availableWidth) || (paramInt2 != this.availableHeight)))
    {
      this.availableWidth = paramInt1;
      this.availableHeight = paramInt2;
    }
  }

  /**
   * Direction codes are the Canvas constants UP 1, LEFT 2, RIGHT 5 and DOWN 6. The array is the
   * visible rectangle as x, y, width, height; it is read for the incoming width and rewritten with
   * the focused cell. Returning true keeps focus inside the item.
   */
  public final boolean traverse(int paramInt1, int paramInt2, int paramInt3, int[] paramArrayOfInt)
  {
    int i = paramArrayOfInt[2];
    boolean j = false;
    int k = 0;

    if (this.model == null)
    {
      return false;
    }

    if (!this.hasFocus) {
      // Entering while moving up starts at the last row, and moving down at the first. RIGHT
      // starts top-left and LEFT bottom-right, and an entering traversal always repaints.
      if (paramInt1 == 1) {
        this.focusRow = (this.rowCount - 1);
      } else if (paramInt1 == 6) {
        this.focusRow = 0;
      } else if (paramInt1 == 5) {
        this.focusRow = (this.focusColumn = 0);
      } else if (paramInt1 == 2) {
        this.focusRow = (this.rowCount - 1);
        this.focusColumn = (this.columnCount - 1);
        this.lastVisitedColumn = this.focusColumn;
      }
      this.hasFocus = true;
      j = true;
      k = 1;
    } else {
      if (paramInt1 == 1)
        this.focusRow -= 1;
      else if (paramInt1 == 6)
        this.focusRow += 1;
      else if (paramInt1 == 2)
        this.focusColumn -= 1;
      else if (paramInt1 == 5) {
        this.focusColumn += 1;
      }
      if (this.focusColumn < 0)
        this.focusColumn = 0;
      else if (this.focusColumn >= this.columnCount) {
        this.focusColumn = (this.columnCount - 1);
      }

      // leaving the table vertically hands the focus back to the form
      if ((this.focusRow < 0) || (this.focusRow >= this.rowCount)) {
        if (this.focusRow < 0)
          this.focusRow = 0;
        else
          this.focusRow = (this.rowCount - 1);
      } else {
        j = true;
        k = 1;
      }
    }

    int n = focusRowY();
    int i1 = 0;
    int i2 = 0;

    if (this.title != null) {
      i1 += (this.titleFont.getHeight() + 4 + 1);
    }

    if (this.showColumnHeaders) {
      i1 += this.headerFont.getHeight() + 4 + 1;
    }

    i2 = n + i1 + 2;

    // The reported rectangle is the focused cell placed below the title and header bands, with
    // width defaultColumnWidth.
    paramArrayOfInt[1] = i2;
    paramArrayOfInt[3] = this.rowHeight;
    i2 = focusColumnX();
    paramArrayOfInt[0] = i2;
    paramArrayOfInt[2] = this.defaultColumnWidth;

    if (!this.fitsWidth) {
      k = 1;

      // To scroll right, widths are summed backwards from lastVisitedColumn, starting 3 pixels in,
      // until they pass the visible width; firstVisibleColumn becomes one past the column that
      // overflowed. With width 100 and columns 4, 3 and 2 each 40 wide, the sums 44, 85 and 126
      // overflow at column 2, so column 3 comes first.
      if (this.focusColumn >= this.lastVisitedColumn)
      {
        int i3 = this.lastVisitedColumn;
        int i4 = 3;

        while ((i4 <= i) && (i3 >= 0)) {
          i4 += this.columnWidths[i3] + 1;
          i3--;
        }
        this.firstVisibleColumn = (i3 + 1);
        this.firstVisibleColumn += 1;

        // If that would pass lastVisitedColumn, the focused column itself becomes the first.
        if (this.firstVisibleColumn > this.lastVisitedColumn)
          this.firstVisibleColumn = this.focusColumn;
      }
      else if (this.focusColumn < this.firstVisibleColumn)
      {
        this.firstVisibleColumn -= 1;
      }

    }

    if (k != 0) repaint();

    return j;
  }

  /**
   * Clearing the focus flag removes the highlight on repaint and makes the next traverse take the
   * entering branch.
   */
  public final void traverseOut()
  {
    super.traverseOut();

    this.hasFocus = false;

    repaint();
  }

  /**
   * x of the focused column is 1 for the left line plus each visible column before it with its
   * line. With the first visible column at 1, focus at 3 and widths 20 and 30, this gives 1 + 21 +
   * 31 = 53.
   */
  private int focusColumnX()
  {
    int i = 1;

    for (int j = this.firstVisibleColumn; j < this.focusColumn; j++) {
      i += this.columnWidths[j] + 1;
    }

    return i;
  }

  private int focusRowY() {
    return this.focusRow * (this.rowHeight + 1);
  }

  /**
   * Widths are rebuilt from scratch on each call, so columns can also shrink after a model change.
   * Without a model, headers are turned off and the grid is empty.
   */
  private void updateLayout()
  {
    if (this.model != null) {
      this.rowCount = this.model.getRowCount();
      this.columnCount = this.model.getColumnCount();
    } else {
      this.columnCount = (this.rowCount = 0);
      this.showColumnHeaders = false;
    }

    this.columnWidths = new int[this.columnCount];

    for (int i = 0; i < this.columnCount; i++) {
      this.columnWidths[i] = this.defaultColumnWidth;
    }

    if (this.model != null) {
      int i = this.model.getColumnCount();
      int j = this.model.getRowCount();

      for (int k = 0; k < i; k++) {
        for (int m = 0; m < j; m++) {
          Object localObject1 = this.model.getValue(k, m);
          if (localObject1 != null) {
            int n = this.cellFont.stringWidth(localObject1.toString()) + 4;

            if (n > this.columnWidths[k]) {
              this.columnWidths[k] = n;
            }
          }
        }

      }

      this.showColumnHeaders = this.model.hasLabels();

      if (this.model.hasLabels()) {
        for (int k = 0; k < i; k++) {
          String localObject2 = this.model.getLabel(k);
          if (localObject2 != null) {
            int n = this.headerFont.stringWidth(localObject2.toString()) + 4;
            if (n > this.columnWidths[k]) {
              this.columnWidths[k] = n;
            }
          }
        }
      }
    }
    this.totalWidth = 1;

    for (int k = 0; k < this.columnWidths.length; k++)
      this.totalWidth += this.columnWidths[k] + 1;
  }

  private void initMetrics()
  {
    // A column is never narrower than one X plus 4 pixels of padding, and each row is the cell
    // font height plus 4.
    this.defaultColumnWidth = (this.cellFont.stringWidth("X") + 4);
    this.rowHeight = (this.cellFont.getHeight() + 4);
  }

  private void setColorScheme(Display paramDisplay, Backdrop paramBackdrop)
  {
    if (paramBackdrop != null)
      this.colorScheme = paramBackdrop;
    else
      this.colorScheme = SolidBackdrop.getInstance(paramDisplay);
  }

  private void invalidateIfSized()
  {
    if ((this.availableWidth > 0) && (this.availableHeight > 0))
      invalidate();
  }

  public final void modelChanged(ValueTable paramValueTable)
  {
    if (paramValueTable == this.model) {
      updateLayout();
      // the focus and the first visible column stay within the columns left
      if (this.focusColumn >= this.columnCount) {
        this.focusColumn = Math.max(this.columnCount - 1, 0);
      }
      if (this.firstVisibleColumn >= this.columnCount) {
        this.firstVisibleColumn = this.focusColumn;
      }

      invalidateIfSized();
    }
  }
}

package unnamed;

/**
 * The cells that a TableView draws, given row by row when the table is made.
 */
public final class ValueTable
{
  private final String[][] rows;

  public ValueTable(String[][] rows)
  {
    this.rows = rows;
  }

  public final int getRowCount()
  {
    return this.rows.length;
  }

  public final int getColumnCount()
  {
    return this.rows.length == 0 ? 0 : this.rows[0].length;
  }

  /**
   * The table has no column labels.
   */
  public final String getLabel(int column)
  {
    return null;
  }

  public final boolean hasLabels()
  {
    return false;
  }

  public final Object getValue(int column, int row)
  {
    return this.rows[row][column];
  }

  /**
   * The cells never change, so there is nothing to tell an observer about.
   */
  public final void addObserver(TableView observer)
  {
  }

  public final void removeObserver(TableView observer)
  {
  }
}

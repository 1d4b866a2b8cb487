package unnamed;

import java.util.Vector;

/**
 * The "name=value" parameters of a request, in the order added until sort() is called.
 */
public final class ParamList
{
  private final Vector params;

  public ParamList(int capacity)
  {
    this.params = new Vector(capacity);
  }

  public final void add(String param)
  {
    this.params.addElement(param);
  }

  /**
   * Sorts the whole "name=value" strings in ascending order.
   */
  public final void sort()
  {
    for (int i = 1; i < this.params.size(); i++) {
      String param = (String)this.params.elementAt(i);
      int j = i;
      while ((j > 0) && (((String)this.params.elementAt(j - 1)).compareTo(param) > 0)) {
        this.params.setElementAt(this.params.elementAt(j - 1), j);
        j--;
      }
      this.params.setElementAt(param, j);
    }
  }

  /**
   * The parameters with nothing between them, as the signature is computed over them.
   */
  public final String concat()
  {
    return join("");
  }

  /**
   * The parameters joined by "&", as they go into a URL.
   */
  public final String joinWithSeparator()
  {
    return join(ApiRequest.ampersand);
  }

  private String join(String separator)
  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < this.params.size(); i++) {
      if (i > 0) {
        result.append(separator);
      }
      result.append((String)this.params.elementAt(i));
    }
    return result.toString();
  }
}

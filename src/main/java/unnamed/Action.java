/*
 * Single unit of work whose run may throw any checked exception.
 */
package unnamed;

public abstract interface Action
{
  public abstract void run()
    throws Exception;
}

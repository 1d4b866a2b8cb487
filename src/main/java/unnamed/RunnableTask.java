package unnamed;

/**
 * Marker interface for runnable tasks.
 */
public interface RunnableTask extends Runnable {
}

package unnamed;

public final class TaskRunner implements RunnableTask {
    private Action task;
    private Throwable error;

    
    /**Set the task and clear any previous error. 
     * @param task The task to execute.
     */
    public final void setTask(Action task) {
        error = null;
        this.task = task;
    }

    /**Retrieve the error message thrown in the task.
     * @return the error message or null if hasError()
     * returns false.
     */
    public final String getErrorMessage() { 
        if (error != null)
            return error.getMessage();
        return null;
    }

    /**Indicates if there is an error.
     * @return True if task threw an error; otherwise false.
     */
    public final boolean hasError() { 
        if (error != null)
            return true;
        return false;
    }

    public final void run() {
    	error = null;

        if (task != null) {
            try {
                // Execute the task
                task.run();
            } catch (Throwable e) {
                error = e;
            }
        }
    }
}

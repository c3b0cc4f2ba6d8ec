/*
 * Wraps a Runnable so that any Exception it throws is printed, then rethrown as an
 * IllegalStateException; a null task does nothing.
 */
package app.task;

public class ThreadPoolTask implements Runnable {

    public Runnable task;

    public ThreadPoolTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message holds only the original exception's text, and the cause is not attached;
            // Errors are not caught.
            throw new IllegalStateException("thread pool failed:" + e.toString());
        }
    }
}

/*
 * Runnable task that reports an initialisation failure message to the listener of an
 * OffInitRequest, if that listener is not null.
 */
package ralrazo.callbacks;

import app.task.MainThreadRunnable;

public class OffInitFailureTask implements MainThreadRunnable
{

    public final RalraZoManager.OffInitRequest owner;
    public final String message;

    public OffInitFailureTask(RalraZoManager.OffInitRequest owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        if (owner.listener != null)
        {
            owner.listener.onInitFailure(message);
        }
    }
}

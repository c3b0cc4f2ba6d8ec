/*
 * Runnable task that tells the listener of an OffInitRequest that initialisation succeeded, if a
 * listener is set.
 */
package ralrazo.callbacks;

import app.task.MainThreadRunnable;

public class OffInitSuccessTask implements MainThreadRunnable
{

    public final RalraZoManager.OffInitRequest owner;

    public OffInitSuccessTask(RalraZoManager.OffInitRequest owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.listener != null)
        {
            owner.listener.onInitSuccess();
        }
    }
}

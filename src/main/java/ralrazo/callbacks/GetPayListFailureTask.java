/*
 * Runnable task that hands a pay-list failure message to the listener of a GetPayListRequest, if
 * that request has one.
 */
package ralrazo.callbacks;

import app.task.MainThreadRunnable;

public class GetPayListFailureTask implements MainThreadRunnable
{
    public final RalraZoManager.GetPayListRequest owner;
    public final String message;

    public GetPayListFailureTask(RalraZoManager.GetPayListRequest owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        if (owner.listener != null)
        {
            owner.listener.onGetPayListFailure(message);
        }
    }
}

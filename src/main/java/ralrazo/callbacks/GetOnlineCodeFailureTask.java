/*
 * Runnable task that passes a failure message for a GetOnlineCodeRequest to that request's
 * listener. It is skipped when the listener is null.
 */
package ralrazo.callbacks;

import app.task.MainThreadRunnable;

public class GetOnlineCodeFailureTask implements MainThreadRunnable
{

    public final RalraZoManager.GetOnlineCodeRequest owner;
    public final String message;

    public GetOnlineCodeFailureTask(RalraZoManager.GetOnlineCodeRequest owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        if (owner.listener != null)
        {
            owner.listener.onGetOnlineCodeFailure(message);
        }
    }
}

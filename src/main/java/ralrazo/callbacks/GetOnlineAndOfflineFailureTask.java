/*
 * Runnable task that passes a failure message for a GetOnlineAndOfflineRequest to that request's
 * listener. It does nothing when the request has no listener.
 */
package ralrazo.callbacks;

import app.task.MainThreadRunnable;

public class GetOnlineAndOfflineFailureTask implements MainThreadRunnable
{

    /**
     * Request whose listener receives the message.
     */
    public final RalraZoManager.GetOnlineAndOfflineRequest owner;
    public final String message;

    public GetOnlineAndOfflineFailureTask(RalraZoManager.GetOnlineAndOfflineRequest owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        if (owner.listener != null)
        {
            owner.listener.onGetOnlineAndOfflineFailure(message);
        }
    }
}

/*
 * Passes an online code to the request's listener, then wraps a request built from that code. When
 * NetworkUtils reports online the owning manager sends it; otherwise CodeProcessor dispatches it
 * locally.
 */
package ralrazo.callbacks;

import core.CodeProcessor;
import app.task.MainThreadRunnable;
import util.NetworkUtils;

public class GetOnlineCodeSuccessTask implements MainThreadRunnable
{

    public final RalraZoManager.GetOnlineCodeRequest owner;
    public final String onlineCode;

    public GetOnlineCodeSuccessTask(RalraZoManager.GetOnlineCodeRequest owner, String onlineCode)
    {
        this.owner = owner;
        this.onlineCode = onlineCode;
    }

    @Override
    public void run()
    {
        // With a null listener, nothing is sent or dispatched either.
        if (owner.listener != null)
        {
            owner.listener.onGetOnlineCodeSuccess(onlineCode);
            if (NetworkUtils.isOnline())
            {
                owner.manager.sendMessage(CodeProcessor.getInstance().wrap(CodeProcessor.getInstance().buildOnlineRequest(onlineCode)), false);
            }
            else
            {
                CodeProcessor.getInstance().dispatch(CodeProcessor.getInstance().wrap(CodeProcessor.getInstance().buildOnlineRequest(onlineCode)));
            }

        }
    }
}

/*
 * Passes the ralraZo code from a GetRalraZoResult to the request's listener. It then builds a
 * request from that code, the CodeProcessor config and the owner's requestParam, and wraps it.
 * When NetworkUtils reports online it sends the wrapped request through the owning manager;
 * otherwise CodeProcessor dispatches it.
 */
package ralrazo.callbacks;

import com.synjones.mobilegroup.libofflinecodesdk.beans.GetRalraZoResult;
import core.CodeProcessor;
import app.task.MainThreadRunnable;
import util.NetworkUtils;

public class GetOnlineAndOfflineSuccessTask implements MainThreadRunnable
{

    public final RalraZoManager.GetOnlineAndOfflineRequest owner;
    public final GetRalraZoResult result;

    public GetOnlineAndOfflineSuccessTask(RalraZoManager.GetOnlineAndOfflineRequest owner, GetRalraZoResult result)
    {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run()
    {
        // Without a listener, neither the callback nor the follow-up send happens.
        if (owner.listener != null)
        {
            String offCode = result.ralraZo;
            owner.listener.onGetOnlineAndOfflineSuccess(offCode);
            if (NetworkUtils.isOnline())
            {
                // The listener is told before the send, whichever branch is taken.
                owner.manager.sendMessage(CodeProcessor.getInstance().wrap(CodeProcessor.getInstance().buildRequest(
                        CodeProcessor.getInstance().getConfig(), offCode, owner.requestParam)), false);
            }
            else
            {
                CodeProcessor.getInstance().dispatch(CodeProcessor.getInstance().wrap(CodeProcessor.getInstance().buildRequest(
                        CodeProcessor.getInstance().getConfig(), offCode, owner.requestParam)));
            }

        }
    }
}

package ralrazo.callbacks;

import core.Environment2;
import app.task.MainThreadRunnable;

/**
 * Gives the listener of a GetPayListRequest the pay list. The list is read from the Environment2
 * instance at run time, not carried by the task.
 */
public class GetPayListSuccessTask implements MainThreadRunnable
{
    public final RalraZoManager.GetPayListRequest owner;

    public GetPayListSuccessTask(RalraZoManager.GetPayListRequest owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.listener != null)
        {
            owner.listener.onGetPayListSuccess(Environment2.getInstance().getPayList());
        }
    }
}

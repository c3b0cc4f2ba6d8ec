package edu.selnotro.infoplus.taskcenter.frag

import android.widget.Toast
import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.json.Response

/**
 * Detail of the process at position, fetched when its task history is expanded: the tasks
 * become the history shown under the card.
 */
internal open class ProcessDetailCallback(
    private val frag: DoneFrag,
    private val position: Int
) : TaskCallback<Response<ProcessPo>> {

    override fun deliverResponse(response: Response<ProcessPo>?) {
        val detail = response?.entities?.firstOrNull() ?: return
        // The list may have been reloaded meanwhile.
        if (position >= frag.processList.size) return
        frag.processList[position].tasksForExpand = detail.tasks
        frag.homeProcessAdapter?.notifyItemChanged(position)
    }

    override fun deliverError(error: VolleyError?) {
        Toast.makeText(frag.context, error?.message, Toast.LENGTH_SHORT).show()
    }
}

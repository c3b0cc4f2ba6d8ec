package edu.selnotro.infoplus.taskcenter.frag

import android.widget.Toast
import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.json.Response

/**
 * Result of rating the process at position. The dialog closes only on success; after an error
 * it stays open for another try.
 */
internal open class ProcessRateCallback(
    private val frag: DoneFrag,
    private val position: Int,
    private val rateId: Int
) : TaskCallback<Response<*>> {

    override fun deliverResponse(response: Response<*>?) {
        frag.rateDialog.dismiss()
        Toast.makeText(frag.context, "评价成功", Toast.LENGTH_SHORT).show()
        frag.processList[position].rating = rateId
        frag.homeProcessAdapter?.notifyItemChanged(position)
    }

    override fun deliverError(error: VolleyError?) {
        Toast.makeText(frag.context, error?.message, Toast.LENGTH_SHORT).show()
    }
}

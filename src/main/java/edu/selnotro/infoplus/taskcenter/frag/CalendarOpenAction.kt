/*
 * Builds a taskcenter calendar URI from the date, id and type values and starts HomeNewAct with it
 * as an ACTION_VIEW intent.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.content.Intent
import android.net.Uri
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct

/** Opens calendar deep link. */
internal class CalendarOpenAction(
    private val safeDate: String,
    private val safeId: String,
    private val safeType: String,
    private val fragment: WebViewFragment
) : () -> Unit {
    override fun invoke() {
        val uri = Uri.parse(
            "taskcenter://edu.selnotro.push/calendar?date=$safeDate&id=$safeId&type=$safeType"
        )
        // requireContext throws when the fragment is not attached, so invoke must run while it is
        // attached.
        val intent = Intent(fragment.requireContext(), HomeNewAct::class.java).apply {
            action = Intent.ACTION_VIEW
            data = uri
        }
        fragment.startActivity(intent)
    }
}

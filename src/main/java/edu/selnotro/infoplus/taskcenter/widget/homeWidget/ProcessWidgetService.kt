/*
 * Gives widget collection views a new ProcessRemoteViewsFactory, built with this service as its
 * context.
 */
package edu.selnotro.infoplus.taskcenter.widget.homeWidget

import android.content.Intent
import android.widget.RemoteViewsService

class ProcessWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ProcessRemoteViewsFactory(this)
    }
}

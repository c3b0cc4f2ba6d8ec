/*
 * Draws the home-screen widget. Each draw inflates process_widget as RemoteViews, binds four
 * deep-link PendingIntents to the tiles rl1 to rl4, and sets the container background from a
 * blue-or-not flag. onUpdate redraws only the requested ids that are bound to this provider,
 * always with the blue style. The setup activity calls updateAppWidget directly to apply the
 * user's choice.
 */
package edu.selnotro.infoplus.taskcenter.widget.homeWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews

import edu.selnotro.infoplus.taskcenter.R

/**
 * Implementation of App Widget functionality.
 */
class ProcessWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Holds every widget id currently bound to this provider.
        val myWidgets =
            appWidgetManager.getAppWidgetIds(ComponentName(context, ProcessWidget::class.java))
        // Turns the requested ids into a set so that intersect yields unique ids present in both;
        // for example, requested [3, 7] with bound [3, 5] gives {3}.
        val appWidgetIdsCopy = appWidgetIds.toCollection(arrayListOf()).toSet()

        val idSet: Set<Int> = myWidgets.intersect(appWidgetIdsCopy)
        // No requested id belongs to this provider, so nothing is built or pushed.
        if (idSet.isEmpty()) {
            return
        }

        //  只有与myWidgets相同的才能更新
        for (id in idSet) {
            // Always passes true here, so each widget redrawn by onUpdate gets the light-blue
            // background.
            updateAppWidget(context, appWidgetManager, id, true)
        }

    }

    /**
     * Left empty, so resizing the widget triggers no redraw.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?, appWidgetManager: AppWidgetManager?,
        appWidgetId: Int, newOptions: Bundle?
    ) {

    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }

    companion object {

        /**
         * Rebuilds the entire widget UI on every call and replaces that widget's views in a single
         * updateAppWidget call.
         */
        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            isBlue: Boolean
        ) {

            // Construct the RemoteViews object
            val typeId = if (isBlue) R.drawable.shape_bg_light_blue_20 else R.drawable.shape_bg_red_orange_20

            // The layout must contain llContainer and rl1 to rl4, which the calls below target.
            val views = RemoteViews(context.packageName, R.layout.process_widget)


            // All four PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. They stay
            // distinct only because their data URIs differ, and Intent matching compares data.
            val checkWebIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("taskcenter://edu.selnotro.shortcut/shortunicode")
            )
            val contentWebView = PendingIntent.getActivity(
                context, 0, checkWebIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val scanIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("taskcenter://edu.selnotro.push/scan")
            )
            val scanView = PendingIntent.getActivity(
                context, 0, scanIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val openTimeIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("taskcenter://edu.selnotro.push/calendar")
            )
            val contentOpenTimeView = PendingIntent.getActivity(
                context, 0, openTimeIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val messageIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("taskcenter://edu.selnotro.push/messageCenter")
            )
            val contentMessageView = PendingIntent.getActivity(
                context, 0, messageIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // In order, rl1 opens the shortcut link, rl2 scan, rl3 calendar and rl4 the message
            // center.
            views.setOnClickPendingIntent(R.id.rl1, contentWebView)
            views.setOnClickPendingIntent(R.id.rl2, scanView)
            views.setOnClickPendingIntent(R.id.rl3, contentOpenTimeView)
            views.setOnClickPendingIntent(R.id.rl4, contentMessageView)


            // RemoteViews cannot set a drawable directly, so it calls setBackgroundResource on
            // llContainer by name with the chosen drawable id.
            views.setInt(R.id.llContainer, "setBackgroundResource", typeId)




            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}

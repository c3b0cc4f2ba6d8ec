/*
 * Fills a static shortcut widget with five tap targets and makes no network calls. onUpdate keeps
 * only the ids bound to this provider. It then builds a fresh RemoteViews for each one, opening
 * the home screen through an explicit launcher-style intent and the other four entries through
 * deep-link URIs.
 */
package edu.selnotro.infoplus.taskcenter.widget.homeWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import edu.selnotro.infoplus.taskcenter.R

class SearchWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Ids outside this provider are dropped, and an empty intersection exits without touching
        // any widget.
        val currentWidget = appWidgetManager.getAppWidgetIds(ComponentName(context, SearchWidget::class.java))
        val resultWidgetId = currentWidget.intersect(appWidgetIds.toSet())

        if(resultWidgetId.isEmpty()){
            return
        }
        for(appWidgetId in resultWidgetId){
            val views = RemoteViews(context.packageName, R.layout.widget_search)

            // MAIN plus LAUNCHER with NEW_TASK and RESET_TASK_IF_NEEDED starts the home activity
            // the way a launcher icon would. An existing task is brought forward rather than
            // stacked.
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                component = ComponentName("edu.selnotro.infoplus.taskcenter","edu.selnotro.infoplus.taskcenter.act.HomeNewAct")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }

            //主页面入口
            val homePendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            //搜索入口
            val searchPendingIntent = PendingIntent.getActivity(context, 0,
                Intent(Intent.ACTION_VIEW,Uri.parse("taskcenter://edu.selnotro.push/search")),PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            //扫一码通入口
            val unicodePendingIntent = PendingIntent.getActivity(context, 0,
                Intent(Intent.ACTION_VIEW,Uri.parse("taskcenter://edu.selnotro.shortcut/shortunicode")),PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            //扫码入口
            val scanPendingIntent = PendingIntent.getActivity(context, 0,
                Intent(Intent.ACTION_VIEW,Uri.parse("taskcenter://edu.selnotro.push/scan")),PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            //消息中心入口
            val messageCenterPendingIntent = PendingIntent.getActivity(context, 0,
                Intent(Intent.ACTION_VIEW,Uri.parse("taskcenter://edu.selnotro.push/messageCenter")),PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            // All five PendingIntents share request code 0, yet they stay separate because their
            // intents differ in component or data URI.
            views.setOnClickPendingIntent(R.id.rl,homePendingIntent)
            views.setOnClickPendingIntent(R.id.rlSearch,searchPendingIntent)
            views.setOnClickPendingIntent(R.id.ll1,unicodePendingIntent)
            views.setOnClickPendingIntent(R.id.ll2,scanPendingIntent)
            views.setOnClickPendingIntent(R.id.ll3,messageCenterPendingIntent)

            // Each id receives its own freshly built view, so no state carries over between
            // widgets.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}

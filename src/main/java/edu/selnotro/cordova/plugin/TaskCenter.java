/*
 * Cordova plugin that lets the page in the hosting activity close that activity, hide or show its
 * title bar, or hand a URL back to whoever started it. execute matches the action name; any other
 * name returns false, which Cordova reports to the page as an invalid action.
 */
package edu.selnotro.cordova.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 实现在Cordova平台下的转场操作
 *
 */

public class TaskCenter extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // success is sent before finish so the page's callback is queued while the activity and
        // its web view still exist.
        if(action.equals("close")){//完成之后关闭oa
            callbackContext.success();
            cordova.getActivity().finish();
            return true;
        } else if(action.equals("hideBar")){//隐藏topbar
            // View changes must run on the UI thread, and title is a static field of
            // CordovaViewAct, so it has to be set before the page sends this action.
            cordova.getActivity().runOnUiThread(() -> CordovaViewAct.title.setVisibility(View.GONE));
            return true;
        } else if(action.equals("showBar")){//显示topbar
            cordova.getActivity().runOnUiThread(() -> CordovaViewAct.title.setVisibility(View.VISIBLE));
            return true;
        } else if(action.equals("jump")){
            callbackContext.success();
            String url = args.getString(0);  // 取地址
            Activity a = cordova.getActivity();
            Intent i = new Intent();
            i.putExtra("URI", url);
            // The starting activity reads the address from the URI extra of the result intent, and
            // setResult has to come before finish for the result to be delivered.
            a.setResult(Activity.RESULT_OK, i);
            a.finish();
            return true;
        }
        return false;
    }

}

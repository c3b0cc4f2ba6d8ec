// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush), written for this app: the receiver
// base class. The stand-in's XGPushManager (and anything else in the app's process) sends it the
// broadcast ACTION, restricted to the app's package; the manifest must register the subclass with an
// intent filter for that action. Each broadcast is handed to the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String EXTRA_TYPE = "xg.type";
    static final String EXTRA_CODE = "xg.code";
    static final String EXTRA_TEXT = "xg.text";
    static final String EXTRA_DATA = "xg.data";

    static final String REGISTER = "register";
    static final String UNREGISTER = "unregister";
    static final String SET_TAG = "set_tag";
    static final String DELETE_TAG = "delete_tag";
    static final String SET_ACCOUNT = "set_account";
    static final String DELETE_ACCOUNT = "delete_account";
    static final String SET_ATTRIBUTE = "set_attribute";
    static final String DELETE_ATTRIBUTE = "delete_attribute";
    static final String QUERY_TAGS = "query_tags";
    static final String TEXT_MESSAGE = "text_message";
    static final String CLICKED = "clicked";
    static final String SHOWED = "showed";

    static Intent intent(Context context, String type, int code, String text) {
        return new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_TYPE, type).putExtra(EXTRA_CODE, code).putExtra(EXTRA_TEXT, text);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_CODE, 0);
        String text = intent.getStringExtra(EXTRA_TEXT);
        switch (type) {
            case REGISTER:
                onRegisterResult(context, code, (XGPushRegisterResult) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case UNREGISTER:
                onUnregisterResult(context, code);
                break;
            case SET_TAG:
                onSetTagResult(context, code, text);
                break;
            case DELETE_TAG:
                onDeleteTagResult(context, code, text);
                break;
            case SET_ACCOUNT:
                onSetAccountResult(context, code, text);
                break;
            case DELETE_ACCOUNT:
                onDeleteAccountResult(context, code, text);
                break;
            case SET_ATTRIBUTE:
                onSetAttributeResult(context, code, text);
                break;
            case DELETE_ATTRIBUTE:
                onDeleteAttributeResult(context, code, text);
                break;
            case QUERY_TAGS:
                onQueryTagsResult(context, code, text, intent.getStringExtra(EXTRA_DATA));
                break;
            case TEXT_MESSAGE:
                onTextMessage(context, (XGPushTextMessage) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case CLICKED:
                onNotificationClickedResult(context, (XGPushClickedResult) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case SHOWED:
                onNotificationShowedResult(context, (XGPushShowedResult) intent.getSerializableExtra(EXTRA_DATA));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onQueryTagsResult(Context context, int errorCode, String tags, String operateName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}

package edu.selnotro.infoplus.taskcenter.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.com.belbenor.frag.BaseFragment;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.SettingsAct;
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetMessageTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.ReadAllMsgTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;
import edu.selnotro.json.Response;

public class MessageCenterFragment extends BaseFragment {

    private Toolbar toolbar;
    private TaskCenterWebView webView;
    private ImageView ivReadAll;
    private RelativeLayout rlPushHint;
    private Runnable actionHint;
    private boolean needRefresh = false;
    private boolean isFirst = true;

    private ReadAllMsgTask readAllMsgTask;

    private ActivityResultLauncher<Intent> openLinkLauncher;

    public static MessageCenterFragment newInstance(){
        return new MessageCenterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show the push hint only while push notifications are disabled
        actionHint = new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                boolean send = sp.getBoolean(
                        Preferences.PUSH.getKey(),
                        true);
                rlPushHint.setVisibility(
                        send ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        ivReadAll = view.findViewById(R.id.iv_read_all);
        webView = view.findViewById(R.id.webview);
        rlPushHint = view.findViewById(R.id.rl_app_push_hint);
        return view;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        openLinkLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> loadMessage());
    }

    @Override
    public void initView() {
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        rlPushHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingsAct.class);
                intent.putExtra("setting_type", "setting_type_notify");
                startActivity(intent);
            }
        });
        webView.setRefreshable(false);

        ivReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.newInstance("", getString(R.string.read_all_message))
                        .setOnClickDialogListener(new CommonDialog.OnClickDialogListener() {
                            @Override
                            public void onConfirm() {
                                setReadAll();
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                        .show(getChildFragmentManager(), "hint");
            }
        });
    }

    @Override
    public void refreshFragment(RefreshType refreshType) {

    }

    @Override
    public void setViewStatus() {

    }

    private void setReadAll() {
        if (readAllMsgTask != null) {
            readAllMsgTask.cancel();
        }
        readAllMsgTask = new ReadAllMsgTask();
        readAllMsgTask.execute(new TaskCallback<Response<String>>() {
            @Override
            public void deliverResponse(Response<String> response) {
                webView.reload();
                updateBadge(0);
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(TextUtils.isEmpty(error.getMessage()) ? "请求失败" : error.getMessage());
            }
        });
    }

    @Override
    public Context getContext() {
        return super.mContext;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.webview_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_refresh:
                webView.loadUrl(Global.isBeta() ? "https://message.dev.selnotro.edu.cn" : "https://message.selnotro.edu.cn");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        rlPushHint.postDelayed(actionHint, 800);
        if (isFirst) {
            webView.loadUrl(Global.isBeta() ? "https://message.dev.selnotro.edu.cn" : "https://message.selnotro.edu.cn");
            isFirst = false;
        }

        if (needRefresh) {
            webView.getWebView().evaluateJavascript("javascript:refreshMessage()", value -> {
            });
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rlPushHint.removeCallbacks(actionHint);
        if (webView != null) {
            webView.destroy();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    private GetMessageTask getMessageTask;

    private void loadMessage() {
        if (getMessageTask != null) {
            getMessageTask.cancel();
        }
        getMessageTask = new GetMessageTask(Global.getAccessTokenJAccount(), 0, 1);
        getMessageTask.execute(new TaskCallback<MessageResponse>() {
            @Override
            public void deliverResponse(MessageResponse response) {
                if (response.getEntities() != null) {
                    updateBadge(Math.min(response.getEntities().size(), 99));
                }
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    private HomeNewFragment.OnUpdateMessageBadgeListener mOnUpdateBadgeListener;

    public void updateBadge(int badgeNum) {
        if (mOnUpdateBadgeListener != null) {
            mOnUpdateBadgeListener.onUpdateMessageBadge(badgeNum);
        }
    }

    public void setOnMessageBadgeUpdateListener(HomeNewFragment.OnUpdateMessageBadgeListener mOnUpdateBadgeListener) {
        this.mOnUpdateBadgeListener = mOnUpdateBadgeListener;
    }

}

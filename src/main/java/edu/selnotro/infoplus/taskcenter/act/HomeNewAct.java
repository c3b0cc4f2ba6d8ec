/*
 * Main tabbed home screen. It opens only when a user id, an access token and a cached profile
 * record exist, and otherwise hands off to LoginAct. It hosts four fragment pages in a ViewPager2
 * that changes page only through the bottom navigation bar, and keeps badges on the second and
 * fourth tabs up to date from fragment callbacks. Local broadcasts refresh fragments or switch
 * tabs. On each resume it either asks for fingerprint verification after a long background stay or
 * routes the current intent (a scan action or view deep links) to a tab, then clears the intent.
 * As a WebPageHost it forwards page operations to WebPageSessionManager or WebViewAct and sets
 * window flags.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.belbenor.base.BaseApp;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.frag.BaseFragment;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.bugly.crashreport.CrashReport;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.HomeFragmentStateAdapter;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.frag.HomeNewFragment;
import edu.selnotro.infoplus.taskcenter.frag.MessageCenterFragment;
import edu.selnotro.infoplus.taskcenter.frag.ProcessFragment;
import edu.selnotro.infoplus.taskcenter.frag.ScheduleFragment;
import edu.selnotro.infoplus.taskcenter.push.PushManager;
import edu.selnotro.infoplus.taskcenter.unicode.WSManager;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.NotificationUtil;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.util.ShortcutsManager;
import edu.selnotro.infoplus.taskcenter.util.StatisticManager;
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil;
import edu.selnotro.infoplus.taskcenter.vm.MainViewModel;
import edu.selnotro.infoplus.taskcenter.webmini.WebPageHost;
import edu.selnotro.infoplus.taskcenter.webmini.WebPageRequest;
import edu.selnotro.infoplus.taskcenter.webmini.WebPageSessionManager;
import edu.selnotro.infoplus.taskcenter.widget.OpenNotificationDialog;

import java.util.Arrays;
import java.util.List;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.scanview.ScanActivityDelegate;

/**
 * Implements both badge listener interfaces so the to-do and message fragments can push counts
 * here; onAttachFragment registers this activity with them.
 */
public class HomeNewAct extends BaseActivity implements ProcessFragment.OnUpdateBadgeListener, HomeNewFragment.OnUpdateMessageBadgeListener, WebPageHost {


    private ViewPager2 viewPager2;
    private BottomNavigationView bottomNav;
    private HomeFragmentStateAdapter adapter;
    private TextView badgeTodo;
    private TextView badgeMessage;
    private TextView dotTodo;
    /**
     * Last to-do count received in onUpdateBadge, kept so updateTodoBadge can redraw the badge on
     * every tab switch without asking the fragment again.
     */
    private int todoNum;
    private boolean hasUnRead;
    /**
     * One dialog instance per activity, shown at most once per onCreate by initPush.
     */
    private OpenNotificationDialog notificationDialog = new OpenNotificationDialog();

    private MainViewModel mainViewmodel;

    /*
     *广播接收器：用于接受新事件通知
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action carry nothing to dispatch on, so they are dropped here.
            String action = intent.getAction();
            if (action == null)
                return;
            switch (action) {
                case "MSG_TODO_CHANGED":
                    // Relies on ViewPager2 tagging each page fragment "f" plus its item id, which
                    // here is taken to equal its position, so "f1" is the to-do page; if the page
                    // has not been created yet the lookup returns null and nothing is refreshed.
                    ProcessFragment todoFrag = (ProcessFragment) getSupportFragmentManager().findFragmentByTag("f1");
                    if (todoFrag != null) {
                        todoFrag.refreshFragment(BaseFragment.RefreshType.FROM_SERVER);
                    }
                    break;
                case "MSG_CONNECT_BETA_CHANGED":
                    //统计
                    StatisticManager.INSTANCE.init();
                    // Refreshes all four pages, tags "f0" to "f3", from the server after the
                    // statistics manager is set up again; any page not created yet is skipped.
                    for (int i = 0; i < 4; i++) {
                        BaseFragment frag = (BaseFragment) getSupportFragmentManager().findFragmentByTag("f" + i);
                        if (frag != null) {
                            frag.refreshFragment(BaseFragment.RefreshType.FROM_SERVER);
                        }
                    }
                    break;
                case "MSG_SWITCH_TODO":
                    // a to-do notification was tapped: the to-do tab
                    goToPosition(1);
                    break;
                default:
                    break;
            }
        }
    };

    private int zwNum = 0;    //验证页返回后置为1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile cache lookup is keyed by user id, so a cleared cache also forces a new
        // login. Returning before setContentView means no views, push setup or receiver
        // registration happen for a logged-out user.
        if (TextUtils.isEmpty(Global.getUserId()) || TextUtils.isEmpty(Global.getAccessTokenJAccount()) || RecordHandler.getInstance(this).readOneRecord("DB_PROFILE_CACHE", Global.getUserId()) == null) {
            startActivity(new Intent(this, LoginAct.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home_new);
        mainViewmodel = new ViewModelProvider(this).get(MainViewModel.class);
        initViewId();
        initView();
        ((TaskCenter)BaseApp.Companion.getInstance()).canShowLogout = true;
        CrashReport.setUserId(Global.getUserAccount());  //设置用户ID,在bugly平台可以查到对应错误的用户
        //推送
        initPush();
        WSManager.INSTANCE.init();
        StatisticManager.INSTANCE.init();
        // Six actions are registered, but the receiver only acts on three of them; the rest reach
        // its default branch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSG_TODO_DB_CHANGED");
        filter.addAction("MSG_CONNECT_BETA_CHANGED");
        filter.addAction("MSG_TODO_CHANGED");
        filter.addAction("MSG_UPDATE_TODO_COUNT");
        filter.addAction("MSG_UPDATE_DOING_COUNT");
        filter.addAction("MSG_SWITCH_TODO");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        //上传统计信息
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                StatisticManager.INSTANCE.upload();
                return false;
            }
        });
    }

    /**
     * 控件id
     **/
    private void initViewId() {
        viewPager2 = findViewById(R.id.viewpager2);
        bottomNav = findViewById(R.id.bottom_nav);
    }

    private void initView() {
        // A launch by a view intent is passed to the adapter so it can set up its pages for
        // deep-link entry.
        boolean isViewAction = false;
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            isViewAction = true;
        }
        adapter = new HomeFragmentStateAdapter(this, isViewAction);
        viewPager2.setAdapter(adapter);
        // Swiping is disabled so the page and the selected navigation item cannot drift apart;
        // only the navigation listener and dealIntent move the pager.
        viewPager2.setUserInputEnabled(false);
        // A limit of 3 on each side with four pages keeps every page created, which the "f"+index
        // lookups elsewhere depend on.
        viewPager2.setOffscreenPageLimit(3);
        // A null tint list shows the icons in their own colors until onUpdateBottom installs a
        // color state list.
        bottomNav.setItemIconTintList(null);

        // Takes the first child of the navigation view as its menu view; the badge code below and
        // the animations rely on this layout.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each branch moves the pager without smooth scrolling, pulses the tapped item and
                // redraws the to-do badge, which stays hidden only while the to-do tab is
                // selected.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        viewPager2.setCurrentItem(0, false);
                        scaleNavAnimate(menuView.getChildAt(0));
                        updateTodoBadge(false);
                        break;
                    case R.id.nav_todo:
                        viewPager2.setCurrentItem(1, false);
                        scaleNavAnimate(menuView.getChildAt(1));
                        updateTodoBadge(true);
                        break;
                    case R.id.nav_schedule:
                        viewPager2.setCurrentItem(2, false);
                        scaleNavAnimate(menuView.getChildAt(2));
                        updateTodoBadge(false);
                        break;
                    case R.id.nav_me:
                        // A visible message badge means unread messages, so the message page is
                        // told to reload when it is next shown.
                        if (badgeMessage.getVisibility() == View.VISIBLE) {
                            MessageCenterFragment fragment = (MessageCenterFragment) getSupportFragmentManager().findFragmentByTag("f3");
                            if (fragment != null) {
                                fragment.setNeedRefresh(true);
                            }
                        }
                        viewPager2.setCurrentItem(3, false);
                        scaleNavAnimate(menuView.getChildAt(3));
                        updateTodoBadge(false);
                        break;
                }
                // Returning true lets the navigation view show the tapped item as selected.
                return true;
            }
        });


        // The badge layout is inflated once per tab and added into the item views of the second
        // and fourth tabs; the same layout gives both a badge, but only the to-do tab also keeps a
        // dot.
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(1);
        View badge = LayoutInflater.from(this).inflate(R.layout.tab_badge_view, menuView, false);
        badgeTodo = badge.findViewById(R.id.tv_badge);
        dotTodo = badge.findViewById(R.id.tv_dot);

        itemView.addView(badge);
        BottomNavigationItemView itemView2 = (BottomNavigationItemView) menuView.getChildAt(3);
        View badge2 = LayoutInflater.from(this).inflate(R.layout.tab_badge_view, menuView, false);
        badgeMessage = badge2.findViewById(R.id.tv_badge);
        itemView2.addView(badge2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the session check from onCreate on every resume, because credentials may have
        // been cleared while the screen was in the background.
        if (TextUtils.isEmpty(Global.getUserId()) || TextUtils.isEmpty(Global.getAccessTokenJAccount())) {
            startActivity(new Intent(this, LoginAct.class));
            finish();
        }
        TaskCenter app = (TaskCenter)getApplication();
        boolean handled = false;
        // The fingerprint check needs API 23 and the user's fingerprint preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Global.getBoolean(Preferences.FINGERPRINT)) {
            long t = app.getTimeOfAppInBackground();
            // A negative time means no background time was recorded. Example: sent to the
            // background at t and resumed six minutes later gives 360000 ms, above the 300000 ms
            // limit, so verification starts.
            if (t>=0 && System.currentTimeMillis()-t>5*60*1000) {
                //后台超过5分钟，重新验证
                validateFingerprint();
                handled = true;
            }
        }
        // When verification started, the intent is handled later in onActivityResult, so a deep
        // link is not acted on before the user is verified.
        if (!handled) {
            app.resetTimeOfAppInBackground();
            dealIntent(getIntent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The SVG cache is written out each time the activity leaves the screen.
        SvgXmlUtil.INSTANCE.updateCache();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ProcessFragment) {
            ((ProcessFragment) fragment).setOnBadgeUpdateListener(this);
        }
        if (fragment instanceof HomeNewFragment) {
            ((HomeNewFragment) fragment).setOnMessageBadgeUpdateListener(this);
        }
        if (fragment instanceof MessageCenterFragment) {
            ((MessageCenterFragment) fragment).setOnMessageBadgeUpdateListener(this);
        }
    }

    @Override
    public void onUpdateBadge(int todoNum, boolean hasUnRead) {
        this.todoNum = todoNum;
        this.hasUnRead = hasUnRead;
        updateTodoBadge(bottomNav.getSelectedItemId() == R.id.nav_todo);
    }


    public void setFrontPageNeedRefresh(boolean needRefresh) {
        HomeNewFragment fragment = (HomeNewFragment) getSupportFragmentManager().findFragmentByTag("f0");
        if (fragment != null && fragment.isAdded()) {
            fragment.setNeedRefresh(needRefresh);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the task root, back sends the whole task to the background instead of finishing, so
        // the home screen and its pages keep their state.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (isTaskRoot()) {
                moveTaskToBack(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A true argument means the to-do tab is selected and both marks are hidden. Otherwise a count
     * wins over the dot: 150 shows "99+", 7 shows "7", and 0 with unread items shows only the dot.
     */
    private void updateTodoBadge(boolean show) {
        if (show) {
            badgeTodo.setVisibility(View.GONE);
            dotTodo.setVisibility(View.GONE);
        } else {
            if (todoNum > 0) {
                dotTodo.setVisibility(View.GONE);
                badgeTodo.setVisibility(View.VISIBLE);
                if (todoNum > 99) {
                    badgeTodo.setText("99+");
                } else {
                    badgeTodo.setText(String.valueOf(todoNum));
                }
            } else {
                if (hasUnRead) {
                    badgeTodo.setVisibility(View.GONE);
                    dotTodo.setVisibility(View.VISIBLE);
                } else {
                    badgeTodo.setVisibility(View.GONE);
                    dotTodo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onUpdateMessageBadge(int unReadCount) {
        if (unReadCount > 0) {
            badgeMessage.setVisibility(View.VISIBLE);
            if (unReadCount > 99) {
                badgeMessage.setText("99+");
            } else {
                badgeMessage.setText(String.valueOf(unReadCount));
            }
        } else {
            badgeMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateBottom(String color) {
        int[][] state = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{Color.parseColor(color), Color.parseColor("#909399")};
        ColorStateList csl = new ColorStateList(state, colors);
        bottomNav.setItemIconTintList(csl);
        bottomNav.setItemTextColor(csl);
    }

    private void initPush() {

        // Shortcuts are set up before the notification prompt on every launch.
        ShortcutsManager.INSTANCE.init(getApplicationContext());
        // 6.0以上检查通知权限，未开启时每天最多提示一次
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A default of 0 means the first launch with notifications off always prompts; after
            // that, the prompt waits until more than 86400000 ms have passed since the last
            // answer.
            long oldTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("NOTIFICATION", 0);
            if (!NotificationUtil.checkNotification(this) && (System.currentTimeMillis() - oldTime) > 24 * 60 * 60 * 1000) {
                // Both buttons store the current time, so either answer holds the prompt back for
                // another day.
                notificationDialog.setOnClickButtonListener(new OpenNotificationDialog.OnClickButtonListener() {
                    @Override
                    public void onConfirm() {
                        PreferenceManager.getDefaultSharedPreferences(HomeNewAct.this).edit()
                                .putLong("NOTIFICATION", System
                                        .currentTimeMillis()).apply();
                    }

                    @Override
                    public void onCancel() {
                        PreferenceManager.getDefaultSharedPreferences(HomeNewAct.this).edit()
                                .putLong("NOTIFICATION", System
                                        .currentTimeMillis()).apply();
                    }
                });
                notificationDialog.show(getSupportFragmentManager(), "notification");
            }
            // Push registration runs whether or not the prompt was shown or answered.
            PushManager.register(this);
        } else {
            PushManager.register(this);
        }
    }

    private void scaleNavAnimate(View child) {
        // Scales the tapped item down to half size and back on both axes together, over 200 ms.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(child, View.SCALE_X, 1.0f, 0.5f, 1.0f))
                .with(ObjectAnimator.ofFloat(child, View.SCALE_Y, 1.0f, 0.5f, 1.0f));
        set.setDuration(200).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs before onResume, so storing the new intent here lets dealIntent in
        // onResume act on it.
        setIntent(intent);
    }

    public void goToPosition(int index) {
        // Selecting by menu item id runs the navigation listener, which moves the pager, animates
        // and updates the badge.
        bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(index).getItemId());
    }

    private void dealIntent(Intent intent) {
        // The scan action opens the scanner. View intents are routed by host and path; any other
        // intent only gets cleared.
        if ("taskcenter.intent.action.SCAN".equals(intent.getAction())) {
            scan();
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // Starts at the home tab, so unknown hosts or paths and the shortcut paths that open
            // other screens all leave the home tab selected.
            int currentIndex = 0;
            if (uri != null) {
                // The variable named scheme holds the URI path, compared with the leading slash.
                String scheme = uri.getPath();
                String host = uri.getHost();
                if ("my.campus.example".equals(host) && "/calendar".equals(scheme)) {
                    currentIndex = 2;
                } else if ("edu.selnotro.push".equals(host)) {
                    if ("/calendar".equals(scheme)) {
                        // The schedule page jumps only if it exists and date, id and type are all
                        // present; the tab switches either way.
                        jumpToSchedule(uri.getQueryParameter("date"), uri.getQueryParameter("id"), uri.getQueryParameter("type"));
                        currentIndex = 2;
                    } else if ("/todo_list".equals(scheme)) {
                        ProcessFragment todoFragment = (ProcessFragment) getSupportFragmentManager().findFragmentByTag("f1");
                        if (todoFragment != null) {
                            // The to-do page is scrolled to index 0 here, 1 for "/done" and 2 for
                            // "/cc", each only if the page already exists.
                            todoFragment.scrollToPosition(0);
                        }
                        currentIndex = 1;
                    } else if ("/done".equals(scheme)) {
                        ProcessFragment todoFragment = (ProcessFragment) getSupportFragmentManager().findFragmentByTag("f1");
                        if (todoFragment != null) {
                            todoFragment.scrollToPosition(1);
                        }
                        currentIndex = 1;
                    } else if ("/cc".equals(scheme)) {
                        ProcessFragment todoFragment = (ProcessFragment) getSupportFragmentManager().findFragmentByTag("f1");
                        if (todoFragment != null) {
                            todoFragment.scrollToPosition(2);
                        }
                        currentIndex = 1;
                    } else if ("/messageCenter".equals(scheme)) {
                        currentIndex = 3;
                    } else if ("/schedule".equals(scheme)) {
                        currentIndex = 2;
                    } else if ("/scan".equals(scheme)) {
                        // Opens the scanner screen, while the home tab stays selected below.
                        startActivity(new Intent(this, ScanAct.class));
                    } else if ("/search".equals(scheme)) {
                        HomeNewFragment fragment = (HomeNewFragment) getSupportFragmentManager().findFragmentByTag("f0");
                        if (fragment != null) {
                            fragment.goSearch();
                        } else {
                            // If the home page is not created yet, the search request is parked in
                            // the view model so it can be picked up once the page exists.
                            mainViewmodel.setPendingSearch(true);
                        }
                    }
                } else if ("edu.selnotro.shortcut".equals(host)) {
                    if ("/shortscan".equals(scheme)) {
                        startActivity(new Intent(this, ScanAct.class));
                    } else if ("/shortunicode".equals(scheme)) {
                        startActivity(new Intent(this, PayCodeAct.class));
                    } else if ("/shortwebview".equals(scheme)) {
                        // A failure while reading the query parameters or opening the URL is
                        // logged and the tab switch below still runs.
                        try {
                            String name = uri.getQueryParameter("name");
                            String url = uri.getQueryParameter("uri");
                            if (!TextUtils.isEmpty(url)) {
                                Global.jumpUrl(this, url, name);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("/shortmore".equals(scheme)) {
                        startActivity(new Intent(this, ShortcutsActivity.class));
                    } else if ("/shortcard".equals(scheme)) {
                        // Passes the original shortcut URI on to the card screen as a view intent.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri, this, CampusCardAct.class));
                    }
                }
                viewPager2.setCurrentItem(currentIndex, false);
                // Sets the navigation item as well as the pager so both show the same tab; this
                // also runs the listener, which pulses the item and redraws the to-do badge.
                bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(currentIndex).getItemId());
            }
        }
        // An empty intent has no action, so a later onResume or onActivityResult call goes through
        // neither branch and the same link is not handled twice.
        setIntent(new Intent());
    }

    private void jumpToSchedule(String date, String id, String type) {
        // Nothing happens if any of the three values is empty or if the schedule page ("f2") has
        // not been created.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            ScheduleFragment fragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag("f2");
            if (fragment != null) {
                fragment.goToDate(date, id, type);
            }
        }
    }

    @Override
    public void openSchedule(String date, String id, String type) {
        jumpToSchedule(date, id, type);
    }

    public void scan() {
        // Three shades of one color in #AARRGGBB form with rising alpha, drawn as the scan line
        // gradient.
        List<Integer> colors = Arrays.asList(Color.parseColor("#0032f6ff"), Color.parseColor("#8032f6ff"), Color.parseColor("#ff32f6ff"));
        // With continuous scanning the delegate runs for each result. Each URL branch opens a web
        // view and finishes the scan screen, while an unrecognised value is only toasted and
        // scanning goes on.
        Scanner.with(this)
                //四个角的颜色
                .setCornerColor(Color.parseColor("#32f6ff"))
                .setScanLineColors(colors)
                //提示文字
                .setScanNoticeText("将二维码放入扫描框")
                .showAlbum(false)
                .continuousScan()
                //是否启用OpenCV辅助识别
                .enableOpenCVDetect(false)
                .setOnScanResultDelegate(new ScanActivityDelegate.OnScanDelegate() {
                    @Override
                    public void onScanResult(Activity activity, String value, BarcodeFormat barcodeFormat) {
                        // The prefix is tested before trimming, then the trimmed value loses its
                        // first five characters. Example: the prefix followed by "B12 " sends
                        // "B12" as the building name, to the beta or production base URL depending
                        // on Global.isBeta().
                        if (!TextUtils.isEmpty(value) && value.startsWith("SJTU_")) {
                            String url = (Global.isBeta() ? "http://10.119.2.147:8087/buildingScanCode?buildingName=" : "https://scancode.campus.example/buildingScanCode?buildingName=") + value.trim().substring(5);
                            Intent intent = new Intent(activity, WebViewAct.class);
                            intent.putExtra("URI", url);
                            startActivity(intent);
                            activity.finish();
                        } else if (!TextUtils.isEmpty(value) && android.util.Patterns.WEB_URL.matcher(value).matches() && value.contains("s.sh.gov.cn/")) {
                            Intent intent = new Intent(activity, WebViewAct.class);
                            intent.putExtra("URI", "https://qiandao.campus.example/ssm/?s=" + Uri.encode(value));
                            startActivity(intent);
                            activity.finish();
                        } else if (!TextUtils.isEmpty(value) && android.util.Patterns.WEB_URL.matcher(value).matches()) {
                            Intent intent = new Intent(activity, WebViewAct.class);
                            intent.putExtra("URI", value);
                            startActivity(intent);
                            activity.finish();
                        } else {
                            // The toast is posted to the scan activity's UI thread and shown
                            // through this activity's showToast.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(value);
                                }
                            });
                        }
                    }
                })
                .start();
    }

    private void validateFingerprint() {
        // Request code 990 ties the verification screen to the handling in onActivityResult.
        if (zwNum >= 0) {
            startActivityForResult(new Intent(this, ZwAct.class), 990);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 990 marks verification as returned, then handles the intent that
        // onResume held back.
        if (requestCode == 990) {
            zwNum = 1;
            // This path is only reached through the API 23 check in onResume, so
            // FingerprintManager exists here. If no fingerprints remain enrolled, the feature is
            // turned off with a long toast instead of being asked for again.
            FingerprintManager fm = getSystemService(FingerprintManager.class);
            if (fm != null && !fm.hasEnrolledFingerprints()) {
                Toast.makeText(this, R.string.pref_fingerprint_close_force, Toast.LENGTH_LONG).show();
                Global.turnOffFingerprint();
            }
            dealIntent(getIntent());
        }
    }

    // WebPageHost: pages opened from home are shown in WebViewAct; pages already held by the
    // session manager are reached through it.
    @Override
    public void openPage(String sourcePageId, WebPageRequest request, String callback, boolean closeSelf) {
        // A request with a source page is opened as its child by the session manager with the
        // callback and close flag; a request without one starts a new WebViewAct with the
        // request's data applied to the intent.
        if (sourcePageId != null) {
            WebPageSessionManager.INSTANCE.openChild(sourcePageId, request, callback, closeSelf);
        } else {
            startActivity(request.applyTo(new Intent(this, WebViewAct.class)));
        }
    }

    @Override
    public void sendMessage(String pageId, String data, int notifyMode) {
        // A null page id is ignored and null data is sent as an empty string.
        if (pageId != null) WebPageSessionManager.INSTANCE.sendMessage(pageId, data == null ? "" : data, notifyMode);
    }

    @Override
    public void closePage(String pageId, String callbackData) {
        if (pageId != null) WebPageSessionManager.INSTANCE.closePage(pageId, callbackData);
    }

    @Override
    public boolean requestMinimize(String pageId) {
        // Returns false for a null id; otherwise returns whatever the session manager reports.
        return pageId != null && WebPageSessionManager.INSTANCE.minimize(pageId);
    }

    @Override
    public void applyWindowPolicy(String pageId, boolean secure, boolean keepScreenOn) {
        // The flags belong to this activity's single window, so each call sets or clears both for
        // the whole screen, whatever the pageId.
        if (secure) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void clearWindowPolicy(String pageId) {
        // Both masks are combined so one call removes the secure and keep-screen-on flags
        // together.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}

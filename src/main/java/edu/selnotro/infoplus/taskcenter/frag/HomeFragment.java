/*
 * Builds a home screen with a banner carousel, a message ticker, a horizontal row of favourite
 * apps and a four-column grid of app categories, then routes taps to the matching screens. App
 * data comes from GetAppsTask. setupData groups the apps into categories and the raw response is
 * cached in the local record store. loadCollect then rebuilds the favourites row by matching
 * server preference ids against those categories, so it needs mCategoryList filled first. On
 * initView, getDataFromDB fills both lists from cached records so the page shows before any reply
 * arrives; onStart, onResume and pull-to-refresh then reload from the network. Each favourites
 * rebuild inserts a synthetic code entry at index 0 and keeps an add placeholder as the last item,
 * and the click handling depends on both.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.frag.BaseFragment;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xw.banner.Banner;
import com.xw.banner.Transformer;
import com.xw.banner.listener.OnBannerListener;
import com.xw.banner.loader.ImageLoader;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.AppCyAct;
import edu.selnotro.infoplus.taskcenter.act.AppSwitchListAct;
import edu.selnotro.infoplus.taskcenter.act.BaseActivity;
import edu.selnotro.infoplus.taskcenter.act.CampusCardAct;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.MineAct;
import edu.selnotro.infoplus.taskcenter.act.PayCodeAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.adapter.HomeCategoryAdapter;
import edu.selnotro.infoplus.taskcenter.adapter.HomeCollectAdapter;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode;
import edu.selnotro.infoplus.taskcenter.entity.AppCategory;
import edu.selnotro.infoplus.taskcenter.entity.AppItem;
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.net.entity.Banners;
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse;
import edu.selnotro.infoplus.taskcenter.net.entity.Profile;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.net.task.GetIdentityTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.DelGreferenceTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetAppsTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetBannerTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetMessageTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetPreferenceTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProfileTask;
import edu.selnotro.infoplus.taskcenter.push.PushManager;
import edu.selnotro.infoplus.taskcenter.service.DownLoadService;
import edu.selnotro.infoplus.taskcenter.tool.Tool;
import edu.selnotro.infoplus.taskcenter.util.ChannelUtil;
import edu.selnotro.infoplus.taskcenter.util.CheckUpdateManager;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;
import edu.selnotro.infoplus.taskcenter.widget.CustomRefreshHeader;
import edu.selnotro.infoplus.taskcenter.widget.UniUpgradePopup;
import edu.selnotro.json.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.scanview.ScanActivityDelegate;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Deprecated
public class HomeFragment extends BaseFragment {
    /**
     * Bundle keys read in onCreate; newInstance sets no arguments, so the mParam fields stay null
     * unless a caller attaches a bundle itself.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView mRvCollect;
    private RecyclerView mRvCategory;
    private FrameLayout mIndicatorBg;

    /**
     * Both adapters are built over the field lists below and see them directly, so every change to
     * those lists must be followed by a notify call on the matching adapter.
     */
    private HomeCollectAdapter collectAdapter;
    private HomeCategoryAdapter categoryAdapter;
    /**
     * Shared, mutated-in-place list behind the favourites row; tenant-fixed items come first, then
     * user favourites, wrapped by a synthetic head item and a trailing placeholder.
     */
    private ArrayList<AppItem> mCollectList = new ArrayList<>();
    /**
     * Filled in place by setupData; every favourites lookup searches this list by app id, so while
     * it is empty no favourite can match.
     */
    private ArrayList<AppCategory> mCategoryList = new ArrayList<>();
    /**
     * Cleared at the start of each loadMessage and refilled with every entry whose type is not
     * "alert"; updateMessage renders it.
     */
    private ArrayList<MessageResponse.EntityBean.ContentBean> mMessageList = new ArrayList<>();
    /**
     * Task fields are kept so each new load can cancel the previous request of the same kind
     * before starting another.
     */
    private GetMessageTask getMessageTask;
    private boolean isDelete;
    private GetAppsTask getAppsTask;
    private GetPreferenceTask getPreferenceTask;
    private GetIdentityTask getIdentityTask;
    private View mIndicatorLine;
    private TextView tvMessageBadge;
    private GetBannerTask getBannerTask;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private Banner mBanner;
    private RelativeLayout mRlSearch;
    private TextView tvCollectTitle;
    private TextView tvCollectEdit;
    private RelativeLayout mRlMessage;
    private ViewFlipper viewFlipper;
    private CollapsingToolbarLayout collapsing;
    private AppBarLayout appBarLayout;
    /**
     * True until the per-account preference "UniUpgrade"+account is set; it chooses the synthetic
     * head item's name and, together with uniCodeCanUpgrade, whether the upgrade popup appears.
     */
    private boolean uniUnUpgraded;
    /**
     * Stays false until the identity lookup in getDataFromDB replies with a first entity whose
     * status is not -2.
     */
    private boolean uniCodeCanUpgrade = false;
    private ImageView ivMessage;
    /**
     * Single listener that receives the unread count, capped at 99 by updateMessage.
     */
    private OnUpdateMessageBadgeListener mOnUpdateBadgeListener;

    /**
     * Implemented by the host to show the message badge count somewhere outside this fragment.
     */
    public interface OnUpdateMessageBadgeListener {
        void onUpdateMessageBadge(int unreadMsgCount);
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Copies the optional arguments; a fragment made by newInstance skips the block because
     * getArguments() is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only inflates the layout and looks up the views; initView dereferences every one of these
     * fields, so it has to run after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        Toolbar toolbar = mContentView.findViewById(R.id.toolbar_new);
        // The cast assumes the host is a BaseActivity; the null check covers only a fragment that
        // is not attached.
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity!=null){
            activity.setSupportActionBar(toolbar);
        }
        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipe_refresh);
        appBarLayout = mContentView.findViewById(R.id.appbar);
        collapsing = mContentView.findViewById(R.id.collapsing);
        mRlSearch = mContentView.findViewById(R.id.rl_search_box);
        mBanner = mContentView.findViewById(R.id.banner);
        mRlMessage = mContentView.findViewById(R.id.rl_message);
        viewFlipper = mContentView.findViewById(R.id.view_flipper);
        tvCollectTitle = mContentView.findViewById(R.id.tv_collect_title);
        tvCollectEdit = mContentView.findViewById(R.id.tv_collect_edit);
        mRvCollect = mContentView.findViewById(R.id.rv_collect);
        mRvCategory = mContentView.findViewById(R.id.rv_home_list);
        mIndicatorBg = mContentView.findViewById(R.id.fl_indicator);
        mIndicatorLine = mContentView.findViewById(R.id.indicator_line);
        return mContentView;
    }

    /**
     * The refresh type is ignored; every call reloads the banner, the messages and the apps, the
     * same three loads as pull-to-refresh.
     */
    @Override
    public void refreshFragment(BaseFragment.RefreshType status) {
        loadBanner();
        loadMessage();
        loadApps();
    }

    /**
     * Wires every listener, sets up both lists, then fills them from cache and loads the banner;
     * apps and messages load from onStart and onResume instead.
     */
    @Override
    public void initView() {
        mRlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AppCyAct.class);
                intent.putExtra("type", "search");
                startActivity(intent);
            }
        });
        // verticalOffset is 0 only when the app bar is fully expanded and negative while it
        // collapses, so pull-to-refresh works only at the top and does not compete with the
        // collapse scroll.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mSwipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        collectAdapter = new HomeCollectAdapter(mCollectList);
        mRvCollect.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL , false));
        mRvCollect.setAdapter(collectAdapter);
        // Turning off nested scrolling keeps the horizontal favourites row from passing its scroll
        // to the collapsing app bar.
        mRvCollect.setNestedScrollingEnabled(false);
        collectAdapter.setOnItemClickListener(new HomeCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, final boolean delete) {
                final AppItem item = mCollectList.get(position);
                if(delete){
                    // 删除
                    if(TextUtils.isEmpty(item.getId()))return;

                    // The local list changes only after the server confirms the deletion; on error
                    // a toast shows the server message or a default text.
                    new DelGreferenceTask(item.getId()).execute(new TaskCallback<Response<Profile>>() {
                        @Override
                        public void deliverResponse(Response<Profile> response) {
                            // Removed by object rather than by index; the notify calls still use
                            // the position captured at click time to animate the row.
                            mCollectList.remove(item);
                            collectAdapter.notifyItemRemoved(position);
                            collectAdapter.notifyItemRangeChanged(position, mCollectList.size());
                            tvCollectTitle.setText("常用工具 (" + (mCollectList.size() - 1) + ")");
                            // The scroll indicator is shown only when the row holds more than four
                            // entries, the same threshold as fillCollect and fillCollectFromDB.
                            mIndicatorBg.setVisibility(mCollectList.size() <= 4 ? View.GONE : View.VISIBLE);
                            // Rebuilds the cached id list from deletable items with an id, which
                            // leaves out the tenant-fixed apps and the synthetic entries; this is
                            // the same JSON list of strings that getDataFromDB reads back under
                            // DB_APPSCY_CACHE.
                            List<String> idList = new ArrayList<>();
                            for (AppItem item2: mCollectList) {
                                if (!TextUtils.isEmpty(item2.getId()) && item2.isCanDelete()) {
                                    idList.add(item2.getId());
                                }
                            }
                            String content = Global.gson.toJson(idList);
                            RecordHandler.getInstance(getContext()).updateOneRecord("DB_APPSCY_CACHE", content, Global.getUserId());
                        }

                        @Override
                        public void deliverError(VolleyError error) {
                            String errorInfo = "删除失败，请稍后重试";
                            if (!TextUtils.isEmpty(error.getMessage())) errorInfo = error.getMessage();
                            showToast(errorInfo);
                        }
                    });
                } else {
                    // The trailing placeholder is recognised by its name and opens the app picker
                    // with type "1" instead of launching anything.
                    if (!"添加常用".equals(item.getName())) {
                        // Upgrade path: taken only while the account is not yet upgraded, the
                        // identity lookup allowed it, and the item has one of the two code names.
                        // The flag is cleared and the preference and timestamp are written before
                        // the popup shows, so it appears once per account.
                        if (uniUnUpgraded && uniCodeCanUpgrade && ("交大V卡".equals(item.getName()) || "多码合一".equals(item.getName()))) {
                            uniUnUpgraded = false;
                            SpUtils.putBoolean(mContext, "UniUpgrade" + Global.getUserAccount(), true);
                            SpUtils.putLong(mContext, "uniUpgradeTime" + Global.getUserAccount(), System.currentTimeMillis());
                            // The popup cannot be closed by back or an outside touch, and it is
                            // destroyed on dismiss; all the real work is in onDismiss.
                            new XPopup.Builder(getActivityContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow(BasePopupView popupView) {

                                }

                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                    // fillCollect re-reads the preference, which is now true. It
                                    // removes the entry with the listed id and the name-only head
                                    // item that has no URI, then inserts a new head under the
                                    // other name. The placeholder is already last, so it is not
                                    // added again.
                                    fillCollect(mCollectList);
                                    // The pay code screen opens 500 ms after the popup is
                                    // dismissed, posted on the row's view.
                                    mRvCollect.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(getContext(), PayCodeAct.class);
                                            startActivity(intent);
                                        }
                                    }, 500);
                                }

                                @Override
                                public boolean onBackPressed(BasePopupView popupView) {
                                    return false;
                                }

                                @Override
                                public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                                }

                                @Override
                                public void beforeShow(BasePopupView popupView) {

                                }

                                @Override
                                public void beforeDismiss(BasePopupView popupView) {

                                }

                                @Override
                                public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                                }

                                @Override
                                public void onClickOutside(BasePopupView popupView) {

                                }

                                @Override
                                public void onCreated(BasePopupView popupView) {

                                }


                            }).asCustom(new UniUpgradePopup(getActivityContext())).show();
                        } else {

                            // This name hands TaskCenter.req to TaskCenter.api.sendReq instead of
                            // opening a screen in this app.
                            if("交大V卡".equals(item.getName())) {
                                TaskCenter.api.sendReq(TaskCenter.req);
                            } else if ("思源码".equals(item.getName()) && TextUtils.isEmpty(item.getUri())) {
                                startActivity(new Intent(getContext(), PayCodeAct.class));
                            } else if("健康扫码".equals(item.getName())){
                                // The same colour at three alpha levels, transparent to opaque,
                                // used for the scan line.
                                List<Integer> colorList = Arrays.asList(Color.parseColor("#0032f6ff"), Color.parseColor("#8032f6ff"), Color.parseColor("#ff32f6ff"));
                                Scanner.with(getActivityContext())
                                        // 设置扫描取景框四角颜色
                                        .setCornerColor(Color.parseColor("#32f6ff"))
                                        // 设置扫描线颜色
                                        .setScanLineColors(colorList)
                                        // 设置扫描框下方提示语
                                        .setScanNoticeText("将二维码放入扫描框")
                                        // 设置是否显示打开相册按钮
                                        .showAlbum(false)
                                        // 连续扫码
                                        .continuousScan()
                                        // 连续扫码
                                        .continuousScan()
                                        .enableOpenCVDetect(false)
                                        // 设置扫码结果回调代理
                                        .setOnScanResultDelegate(new ScanActivityDelegate.OnScanDelegate() {
                                            @Override
                                            public void onScanResult(Activity activity, String result, BarcodeFormat format) {
                                                // Only results that start with the five-character
                                                // prefix are accepted. The result is trimmed and its
                                                // first five characters dropped, so "SJTU_Lib"
                                                // appends "Lib" to the base URL. Any other result
                                                // shows a hint toast and keeps the scanner open.
                                                if (!TextUtils.isEmpty(result) && result.startsWith("SJTU_")) {
                                                    // The beta flag selects which backend serves the
                                                    // building page.
                                                    String baseUrl = Global.isBeta()?"http://10.119.2.147:8087/buildingScanCode?buildingName=":"https://scan.campus.example/buildingScanCode?buildingName=";
                                                    String url = baseUrl.concat(result.trim().substring(5));
                                                    Intent intent = new Intent(activity, WebViewAct.class);
                                                    intent.putExtra("URI", url);
                                                    startActivity(intent);
                                                    // The scanner activity is finished after the web
                                                    // page is launched, so back returns to this screen
                                                    // rather than to the scanner.
                                                    activity.finish();
                                                } else {
                                                    // The toast is posted through runOnUiThread so it
                                                    // shows whatever thread delivers the scan result.
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showToast("请扫描校园健康码");
                                                        }
                                                    });
                                                }
                                            }
                                        })
                                        // 启动扫描
                                        .start();
                            }
                            else {
                                // Generic app: an empty URI shows an error toast, otherwise the
                                // URI opens in a web-based screen.
                                String uri = item.getUri();
                                if (TextUtils.isEmpty(uri)) {
                                    showToast(R.string.uri_error);
                                } else {
                                    // URLs that Global.isFinanceUrl flags open in CordovaViewAct,
                                    // all others in WebViewAct, each with the URI, the name and an
                                    // optional palette colour.
                                    boolean finaceUrl = Global.isFinanceUrl(uri);
                                    Intent intent = new Intent(mContext, finaceUrl ? CordovaViewAct.class : WebViewAct.class);
                                    intent.putExtra("URI", uri);
                                    intent.putExtra("NAME", item.getName());
                                    if (!TextUtils.isEmpty(item.getPalette())) {
                                        intent.putExtra("COLOR", item.getPalette());
                                    }
                                    // This exact URI replaces the intent with the campus card
                                    // screen, which receives only the name, dropping the URI and
                                    // colour extras set above.
                                    if ("https://card.campus.example".equals(uri)) {
                                        intent = new Intent(mContext, CampusCardAct.class);
                                        intent.putExtra("NAME", item.getName());
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent(getContext(), AppCyAct.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                }
            }
        });
        // Toggles the adapter's delete mode based on the current label text, and the label flips
        // so the next tap reverses it.
        tvCollectEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("编辑".contentEquals(tvCollectEdit.getText())) {
                    tvCollectEdit.setText("完成");
                    collectAdapter.setDelete(true);
                } else {
                    tvCollectEdit.setText("编辑");
                    collectAdapter.setDelete(false);
                }
            }
        });
        // Posted so the listener is added after layout; onScrolled reads the indicator widths,
        // which are zero before the views are measured.
        mIndicatorLine.post(new Runnable() {
            @Override
            public void run() {
                mRvCollect.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        int extent = recyclerView.computeHorizontalScrollExtent();
                        int range = recyclerView.computeHorizontalScrollRange();
                        int offset = recyclerView.computeHorizontalScrollOffset();
                        // Scroll progress from 0 to 1. For example, range 1000, extent 400 and
                        // offset 300 give 300/600 = 0.5; with a 100 px track and a 40 px line the
                        // line moves 30 px. When the content does not overflow, percent stays 0 to
                        // avoid dividing by zero.
                        float percent = range > extent ? ((float)offset) / ((float)(range - extent)) : 0f;
                        int lineRange = mIndicatorBg.getWidth() - mIndicatorLine.getWidth();
                        mIndicatorLine.setTranslationX(lineRange * percent);
                    }
                });
            }
        });

        categoryAdapter = new HomeCategoryAdapter(mCategoryList);
        // Categories are laid out four per row.
        mRvCategory.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvCategory.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new HomeCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivityContext(), AppSwitchListAct.class);
                intent.putExtra("NAME", mCategoryList.get(position).getName());
                getActivityContext().startActivity(intent);
            }
        });

        mSwipeRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext()));
        // The spinner is ended only by loadApps' callbacks, so it stops when the apps request
        // succeeds or fails, whatever the banner and message requests do.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBanner();
                loadMessage();
                loadApps();
            }
        });
        // Same search screen as the search box, with an extra flag asking it to start voice input.
        View ivSpeech = mContentView.findViewById(R.id.iv_speech);
        ivSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AppCyAct.class);
                intent.putExtra("type", "search");
                intent.putExtra("speech", true);
                startActivity(intent);
            }
        });
        ivMessage = mContentView.findViewById(R.id.iv_message);
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MineAct.class));
            }
        });
        // Switches the host to tab index 3 only when the host is HomeNewAct; with any other host
        // the tap does nothing.
        mRlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity instanceof HomeNewAct) {
                    ((HomeNewAct)activity).goToPosition(3);
                }
            }
        });
        mContentView.findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        // Cached data is read synchronously so the lists fill before any network reply; the update
        // check runs once per initView.
        getDataFromDB();
        loadBanner();
        CheckUpdateManager.INSTANCE.checkUpdate();
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void setViewStatus() {

    }

    /**
     * Returns the mContext field rather than the Fragment's own context, so every getContext()
     * call in this class uses that field.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Reloading apps here also chains loadCollect once the apps arrive; the profile is fetched
     * only to refresh its cache.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadApps();
        getProfile();
    }

    /**
     * Caches the first profile entity as JSON under DB_PROFILE_CACHE for the current user; an
     * empty reply or an error leaves the cache as it was.
     */
    private void getProfile(){
        new GetProfileTask().execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> response) {
                if(response.getEntities()!=null&&!response.getEntities().isEmpty()){
                    ProfilePo po = response.getEntities().get(0);
                    String content = Global.gson.toJson(po);
                    RecordHandler.getInstance(getContext()).updateOneRecord("DB_PROFILE_CACHE",content,Global.getUserId());
                }
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    /**
     * loadCollect here matches against whatever mCategoryList holds at this point, from cache or
     * from an earlier apps load; loadApps refreshes it again later.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMessage();
        loadCollect();
        PushManager.refreshUnreadMsg();
    }

    /**
     * Cancels any banner request still running so that only the newest reply calls initBanner.
     */
    private void loadBanner(){
        if(getBannerTask!=null){
            getBannerTask.cancel();
        }
        getBannerTask = new GetBannerTask(false);
        getBannerTask.execute(new TaskCallback<Banners>() {
            @Override
            public void deliverResponse(Banners banners) {
                // The unicode status is stored globally only when the reply carries one.
                if(banners.getUnicode()!=null) {
                    Global.setUniCodeStatus(banners.getUnicode());
                }
                initBanner(banners);
            }

            @Override
            public void deliverError(VolleyError error) {
                Banners banners = new Banners();
                banners.setBanners(new ArrayList<Banners.BannersBean>());
                initBanner(banners);
            }
        });
    }

    /**
     * Image names are URL-encoded and appended to a fixed prefix, then passed through
     * Global.buildQueryUrl. UTF-8 is a charset every Java runtime supports, so the catch is not
     * expected to run.
     */
    private void initBanner(final Banners banners) {
        List<String> images = new ArrayList<>();
        String prefix = "https://form.campus.example/infoplus/file/enterprise/e355ad1b-2601-4e42-a13d-5586d91e4d1a/icon/";
        for(int i = 0; i < banners.getBanners().size(); i ++) {
            try {
                String mUrlString = prefix.concat(URLEncoder.encode(banners.getBanners().get(i).getImage(), "utf-8"));
                String url = Global.buildQueryUrl(mUrlString, null, true);
                images.add(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setBannerStyle(6);
        mBanner.setIndicatorGravity(6);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView,int position) {
                // Glide refuses to load into a destroyed Activity, so images are skipped once the
                // host is finishing or gone.
                if (isValidContextForGlide(context)) {
                    Glide.with(context).load(path).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
            }
        });
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(4000);
        mBanner.setImages(images);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Looks up the tapped banner by carousel position and opens its URL only when the
                // bean exists and the URL is not empty.
                Banners.BannersBean bannersBean = banners.getBanners().get(position);
                if(bannersBean!=null&&!TextUtils.isEmpty(bannersBean.getUrl())){
                    Intent intent = new Intent(mContext, WebViewAct.class);
                    intent.putExtra("URI", bannersBean.getUrl());
                    startActivity(intent);
                }
            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                String color = banners.getBanners().get(position).getColor();
                if(!TextUtils.isEmpty(color)){
                    collapsing.setContentScrimColor(Color.parseColor(color));
                } else {
                    collapsing.setContentScrimColor(ContextCompat.getColor(mContext, R.color.darkblue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBanner.start();
        // On Wi-Fi only, each advert that is neither png nor jpg is downloaded by DownLoadService
        // unless a file with the name derived from its URL is already in the cache directory.
        if(ChannelUtil.isWifi(mContext)){
            List<Banners.Advertise> list = banners.getAdvertising();
            if(list != null && !list.isEmpty()){
                for (Banners.Advertise advertise: list) {
                    if(!"png".equals(advertise.getType()) && !"jpg".equals(advertise.getType())){
                        //非图片广告判断是否需要下载
                        File file = new File(mContext.getCacheDir() + "/" + DownLoadService.getFileName(advertise.getUrl()));
                        if(!file.exists()){
                            Intent downIntent = new Intent(mContext, DownLoadService.class);
                            downIntent.putExtra("URL", advertise.getUrl());
                            mContext.startService(downIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the cached apps, favourites and tenant-fixed ids and rebuilds both lists without the
     * network. The favourites row is filled only when both the apps cache and the favourites cache
     * are present.
     */
    private void getDataFromDB() {
        mCategoryList.clear();
        mCollectList.clear();

        // An account counts as not upgraded until its preference flag is set; only then is the
        // identity lookup made.
        uniUnUpgraded = !SpUtils.getBoolean(mContext, "UniUpgrade" + Global.getUserAccount(), false);
        if (uniUnUpgraded) {
            //判断学号是否有对应的多码合一码
            getIdentityTask = new GetIdentityTask();
            getIdentityTask.execute(new TaskCallback<Response<UniIdCode>>() {
                @Override
                public void deliverResponse(Response<UniIdCode> response) {
                    List<UniIdCode> entities = response.getEntities();
                    if (!entities.isEmpty()) {
                        // 状态为 -2 时不可升级
                        uniCodeCanUpgrade = entities.get(0).getStatus() != -2;
                    }
                }

                @Override
                public void deliverError(VolleyError error) {}
            });
        }

        // Without cached apps both lists stay empty here and are first filled by loadApps and
        // loadCollect.
        Record apps = RecordHandler.getInstance(mContext).readOneRecord("DB_APPS_CACHE", Global.getUserId());
        if(apps!=null&&!TextUtils.isEmpty(apps.content)){
            Response<AppPo> appResponse = Global.gson.fromJson(apps.content,new TypeToken<Response<AppPo>>(){}.getType());
            if(appResponse.getEntities()!=null){
                setupData(appResponse.getEntities());
                // This path passes true to notifyDataSetChanged while loadApps passes false.
                categoryAdapter.notifyDataSetChanged(true);
            }

            // Tenant-fixed ids are added first as non-deletable, then the user's ids as deletable,
            // the same order loadCollect uses.
            List<String> idList = null;
            Record preference = RecordHandler.getInstance(mContext).readOneRecord("DB_APPSCY_CACHE", Global.getUserId());
            Record tenantRecord = RecordHandler.getInstance(mContext).readOneRecord("DB_APPSCYFIX_CACHE", Global.getUserId());
            if (preference != null && !TextUtils.isEmpty(preference.content)) {
                idList = Global.gson.fromJson(preference.content, new TypeToken<List<String>>() {
                }.getType());
                List<String> tenantCollectList = new ArrayList<>();
                if(tenantRecord != null){
                    tenantCollectList = Global.gson.fromJson(tenantRecord.content, new TypeToken<List<String>>() {
                    }.getType());
                    for (String id : tenantCollectList) {
                        // Once the account is upgraded, this one id is left out of the fixed
                        // items, matching the removal in fillCollect.
                        if (!uniUnUpgraded && "45d796b4-356b-49c0-b757-c9fd36a5ab8a".equals(id)) {
                            continue;
                        }
                        for (AppCategory category : mCategoryList) {
                            // break leaves only the item loop, so the search goes on in later
                            // categories, unlike the labelled loop below, which stops at the first
                            // match.
                            for (AppItem appItem : category.getAppItemList()) {
                                if (id.equals(appItem.getId())) {
                                    appItem.setCanDelete(false);
                                    mCollectList.add(appItem);
                                    break;
                                }
                            }
                        }
                    }
                }

                int count = 0;
                // Each user favourite id is added at most once, at its first match; count covers
                // only these deletable items and decides whether the edit button is shown.
                nextFav:
                for (String id : idList) {
                    for (AppCategory category : mCategoryList) {
                        for (AppItem appItem : category.getAppItemList()) {
                            if (id.equals(appItem.getId())) {
                                appItem.setCanDelete(true);
                                mCollectList.add(appItem);
                                count++;
                                continue nextFav;
                            }
                        }
                    }
                }
                tvCollectEdit.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                // Adds the head and placeholder entries and refreshes the row; it takes the same
                // list object that was just filled.
                fillCollectFromDB(mCollectList);
            }

        }
    }

    /**
     * Takes the server favourites, separates the tenant-fixed ids, caches both id lists and
     * rebuilds the row. For example, favourites [a,b,c] with tenant [b] cache [a,c] and [b], and
     * the row becomes b (fixed), a, c, plus the synthetic entries.
     */
    private void loadCollect() {
        if (getPreferenceTask != null) {
            getPreferenceTask.cancel();
        }
        getPreferenceTask = new GetPreferenceTask();
        getPreferenceTask.execute(new TaskCallback<Response<Profile>>() {
            @Override
            public void deliverResponse(Response<Profile> appsResponse) {
                // An empty or missing reply leaves the current row untouched, since the list is
                // cleared only after this check.
                if (appsResponse.getEntities() == null || appsResponse.getEntities().isEmpty()) return;
                mCollectList.clear();
                List<String> idList = appsResponse.getEntities().get(0).getFavoriteApps();
                idList = idList == null ? new ArrayList<String>() : idList;
                List<String> tenantCollectList = appsResponse.getEntities().get(0).getTenantApps();
                tenantCollectList = tenantCollectList == null ? new ArrayList<String>() : tenantCollectList;
                // removeAll changes the list taken from the reply entity itself, so the user
                // favourites no longer include any tenant-fixed id.
                idList.removeAll(tenantCollectList);
                String content = Global.gson.toJson(idList);
                RecordHandler.getInstance(getContext()).updateOneRecord("DB_APPSCY_CACHE", content, Global.getUserId());
                content = Global.gson.toJson(tenantCollectList);
                RecordHandler.getInstance(getContext()).updateOneRecord("DB_APPSCYFIX_CACHE", content, Global.getUserId());
                nextTenant:
                for (String id : tenantCollectList) {
                    for (AppCategory category : mCategoryList) {
                        for (AppItem appItem : category.getAppItemList()) {
                            if (id.equals(appItem.getId())) {
                                appItem.setCanDelete(false);
                                mCollectList.add(appItem);
                                continue nextTenant;
                            }
                        }
                    }
                }
                int count = 0;
                // 每个常用应用只添加第一个匹配项
                nextId:
                for (String id: idList) {
                    if (tenantCollectList.contains(id)) {
                        continue;
                    }
                    for (AppCategory category: mCategoryList) {
                        for (AppItem appItem: category.getAppItemList()) {
                            if (id.equals(appItem.getId())) {
                                appItem.setCanDelete(true);
                                mCollectList.add(appItem);
                                count++;
                                continue nextId;
                            }
                        }
                    }
                }
                // The edit button is hidden when the user has no deletable favourites, even if
                // fixed items are shown.
                tvCollectEdit.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                fillCollect(mCollectList);
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    /**
     * Adds the head entry under the name chosen by uniUnUpgraded and always appends the
     * placeholder, so it expects a list without either entry. The title reads the field, which is
     * the same object when called from getDataFromDB.
     */
    private void fillCollectFromDB(ArrayList<AppItem> mCollectList) {
        AppItem apsCode = new AppItem();
        apsCode.setName(uniUnUpgraded ? "交大V卡" : "思源码");
        mCollectList.add(0, apsCode);
        AppItem addItem = new AppItem();
        addItem.setName("添加常用");
        mCollectList.add(addItem);
        if(mCollectList.size()<=4){
            mIndicatorBg.setVisibility(View.GONE);
        } else {
            mIndicatorBg.setVisibility(View.VISIBLE);
        }
        tvCollectTitle.setText("常用工具 (" + (this.mCollectList.size() - 1) + ")");
        collectAdapter.notifyDataSetChanged();
    }

    /**
     * Re-reads the upgrade flag each time so a change made by the popup takes effect. The head is
     * always inserted at index 0, but the placeholder is added only when it is not already last,
     * so calls on a list that has one do not stack placeholders.
     */
    private void fillCollect(ArrayList<AppItem> mCollectList) {
        uniUnUpgraded = !SpUtils.getBoolean(mContext, "UniUpgrade" + Global.getUserAccount(), false);
        if (!uniUnUpgraded) {
            Iterator<AppItem> iterator = mCollectList.iterator();
            while (iterator.hasNext()) {
                AppItem appItem = iterator.next();
                // Once upgraded, the item with this id and the name-only head with no URI are both
                // dropped before the new head is inserted.
                if ("45d796b4-356b-49c0-b757-c9fd36a5ab8a".equals(appItem.getId())) iterator.remove();
                if ("交大V卡".equals(appItem.getName()) && TextUtils.isEmpty(appItem.getUri())) iterator.remove();
            }
        }
        AppItem apsCode = new AppItem();
        apsCode.setName(uniUnUpgraded ? "交大V卡" : "思源码");
        mCollectList.add(0, apsCode);
        if (!"添加常用".equals(mCollectList.get(mCollectList.size() - 1).getName())) {
            AppItem addItem = new AppItem();
            addItem.setName("添加常用");
            mCollectList.add(addItem);
        }
        if(mCollectList.size()<=4){
            mIndicatorBg.setVisibility(View.GONE);
        } else {
            mIndicatorBg.setVisibility(View.VISIBLE);
        }
        tvCollectTitle.setText("常用工具 (" + (this.mCollectList.size() - 1) + ")");
        collectAdapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared before the request, so an error reply renders an empty ticker and hides
     * the message bar.
     */
    private void loadMessage(){
        mMessageList.clear();
        if(getMessageTask != null){
            getMessageTask.cancel();
        }
        getMessageTask = new GetMessageTask(Global.getAccessTokenJAccount(), 0, 1);
        getMessageTask.execute(new TaskCallback<MessageResponse>() {
            @Override
            public void deliverResponse(MessageResponse messageResponse) {
                if(messageResponse.getEntities()!=null){
                    for(MessageResponse.EntityBean.ContentBean contentBean:messageResponse.getEntities()){
                        if(!"alert".equals(contentBean.getType())) {
                            mMessageList.add(contentBean);
                        }
                    }
                }
                updateMessage();
            }

            @Override
            public void deliverError(VolleyError error) {
                updateMessage();
            }
        });
    }

    /**
     * Rebuilds the ticker from scratch: it stops flipping, removes the old views, and sets
     * visibility and the badge from the full list size before inflating anything.
     */
    private void updateMessage(){
        if(viewFlipper.isFlipping()){
            viewFlipper.stopFlipping();
        }
        viewFlipper.removeAllViews();
        mRlMessage.setVisibility(mMessageList.isEmpty() ? View.GONE : View.VISIBLE);
        // The badge uses the count of non-alert messages, capped at 99.
        updateBadge(Math.min(mMessageList.size(), 99));
        for(MessageResponse.EntityBean.ContentBean contentBean:mMessageList){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_message, viewFlipper, false);
            TextView tvMessageContent = view.findViewById(R.id.tv_message_content);
            tvMessageContent.setText(contentBean.getPushTitle());
            TextView tvMessageTime = view.findViewById(R.id.tv_message_time);
            // The creation time string is turned into milliseconds and divided by 1000, so the
            // formatter receives seconds.
            tvMessageTime.setText(Tool.formatBetweenTime(mContext.getResources(), TimeUtils.string2Millis(contentBean.getCreateTime())/1000));
            viewFlipper.addView(view);
            // The check runs after adding, so at most three message views go into the flipper
            // however long the list is.
            if(viewFlipper.getChildCount()>2)break;
        }
        // A single message stays still; with zero or several messages flipping is started.
        if(mMessageList.size() == 1){
            viewFlipper.stopFlipping();
        } else {
            viewFlipper.startFlipping();
        }

    }

    /**
     * Cancels any earlier apps request. A reply with entities caches the whole response under
     * DB_APPS_CACHE, the record getDataFromDB parses, rebuilds the categories and then chains
     * loadCollect so the favourites match the new items.
     */
    private void loadApps() {
        if(getAppsTask!=null){
            getAppsTask.cancel();
        }
        getAppsTask = new GetAppsTask();
        getAppsTask.execute(new TaskCallback<Response<AppPo>>() {
            @Override
            public void deliverResponse(Response<AppPo> appsResponse) {
                // The refresh spinner is closed as successful even when the reply has no entities.
                mSwipeRefreshLayout.finishRefresh(true);
                if(appsResponse.getEntities()!=null) {
                    String content = Global.gson.toJson(appsResponse);
                    RecordHandler.getInstance(getContext()).updateOneRecord("DB_APPS_CACHE", content, Global.getUserId());
                    setupData(appsResponse.getEntities());
                    categoryAdapter.notifyDataSetChanged(false);
                    loadCollect();
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                mSwipeRefreshLayout.finishRefresh(false);
            }
        });

    }

    /**
     * Clears and refills mCategoryList in place and returns that same list. Tags are
     * comma-separated: the first tag names the main category, and prefixed tags set the
     * sub-category name, order and columns, add extra categories or restrict the device. For
     * example, "Study, #CategoryName:Lib, #CategoryOrder:2, #TypesMore:Life|Tools" puts one item
     * in Study, Life and Tools under a "Lib" header of order 2.
     */
    private ArrayList<AppCategory> setupData(List<AppPo> entities) {
        ArrayList<AppCategory> categoryList = mCategoryList;
        categoryList.clear();
        HashMap<String, ArrayList<AppItem>> dataList = new HashMap<>();
        for (AppPo appPo : entities) {
            // Apps with no tags at all are skipped and appear in no category.
            if (appPo.getTags() == null) continue;
            String[] tags = appPo.getTags().split(",");
            // The first tag is used as the category name as it stands, even if it is one of the
            // prefixed tags.
            String typeDefault = tags[0].trim();
            AppItem appItem = new AppItem();
            appItem.setId(appPo.getId());
            appItem.setName(appPo.getName());
            appItem.setCode(appPo.getCode());
            appItem.setUri(appPo.getUri());
            appItem.setRecommend(appPo.getRecommend());
            appItem.setVisible(appPo.isVisible());
            appItem.setPalette(appPo.getPalette());
            appItem.setHeader(false);
            appItem.setTag(typeDefault);
            for (String tag : tags) {
                tag = tag.trim();
                if (tag.length() == 0) {
                    continue;
                }
                if(tag.startsWith("#CategoryName:")){
                    appItem.setCategoryName(tag.substring("#CategoryName:".length()));
                } else if(tag.startsWith("#CategoryOrder:")){
                    // Order and column values go through Integer.parseInt, so a non-numeric value
                    // throws NumberFormatException and aborts the whole rebuild.
                    appItem.setCategoryOrder(Integer.parseInt(tag.substring("#CategoryOrder:".length())));
                } else if(tag.startsWith("#CategoryColumns:")){
                    appItem.setCategoryColumns(Integer.parseInt(tag.substring("#CategoryColumns:".length())));
                } else if (tag.startsWith("#TypesMore:")) {
                    String tagAdd = tag.substring("#TypesMore:".length());
                    String[] tagAdds = tagAdd.split("\\|");
                    for (String tagAddStr : tagAdds) {
                        if (tagAddStr.trim().length() == 0) {
                            continue;
                        }
                        // The same AppItem object is added to each extra category at once. Its
                        // flags are therefore shared across categories, and a later #Device tag
                        // that drops the app does not remove it from lists it has already joined.
                        ArrayList<AppItem> newList = dataList.get(tagAddStr);
                        if (newList == null) {
                            newList = new ArrayList<>();
                        }
                        newList.add(appItem);
                        dataList.put(tagAddStr, newList);
                    }
                } else if (tag.startsWith("#Device:")) {
                    String dt = tag.substring("#Device:".length());
                    // A non-empty device list without "mobile" drops the app, and its remaining
                    // tags are not read.
                    if (dt.length() != 0) {
                        if (!dt.contains("mobile")) {
                            // 非移动端应用，不再处理其余标签
                            appItem = null;
                            break;
                        }
                    }
                }
            }
            if (appItem != null) {
                ArrayList<AppItem> itemList;
                if (dataList.get(typeDefault) == null) {
                    itemList = new ArrayList<>();
                    itemList.add(appItem);
                } else {
                    itemList = dataList.get(typeDefault);
                    itemList.add(appItem);
                }
                dataList.put(typeDefault, itemList);
            }
        }

        // HashMap key order is arbitrary; the collator sort below fixes the category order.
        Set<String> titles = dataList.keySet();
        for (String title : titles) {
            AppCategory category = new AppCategory();
            category.setAppItemList(dataList.get(title));
            category.setName(title);
            categoryList.add(category);
        }
        // A category gets sub-headers if any of its items carries a sub-category name.
        for (AppCategory category : categoryList) {
            for (AppItem item: category.getAppItemList()) {
                if (!TextUtils.isEmpty(item.getCategoryName())) {
                    category.setHasSecond(true);
                    break;
                }
            }
        }
        // Items without a sub-category name get the fallback name and order 99, so they sort after
        // the lower orders and get their own header.
        for (AppCategory category : categoryList) {
            for (AppItem appItem : category.getAppItemList()) {
                if (TextUtils.isEmpty(appItem.getCategoryName())) {
                    appItem.setCategoryName("其他");
                    appItem.setCategoryOrder(99);
                }
            }
        }
        Collections.sort(categoryList, new Comparator<AppCategory>() {
            @Override
            public int compare(AppCategory o1, AppCategory o2) {
                return Global.getCollator().compare(o1.getName(), o2.getName());
            }
        });
        for (AppCategory category: categoryList) {
            // Items sort by sub-category order ascending, then by recommend value descending, then
            // by name with the collator.
            Collections.sort(category.getAppItemList(), new Comparator<AppItem>() {
                @Override
                public int compare(AppItem o1, AppItem o2) {
                    if (o2.getCategoryOrder() != o1.getCategoryOrder()) {
                        return o1.getCategoryOrder() - o2.getCategoryOrder();
                    }
                    if (o2.getRecommend() != o1.getRecommend()) {
                        return o2.getRecommend() - o1.getRecommend();
                    }
                    return Global.getCollator().compare(o1.getName(), o2.getName());
                }
            });
            // The first header takes its name from the first sorted item. A further header goes in
            // wherever the order changes between neighbours, starting at index 2 because index 0
            // is now a header. For example, [H,a1,b1,c2] becomes [H,a1,b1,H2,c2], and i++ then
            // skips past the inserted header.
            if (category.isHasSecond()) {
                AppItem header = new AppItem();
                header.setName(category.getAppItemList().get(0).getCategoryName());
                header.setHeader(true);
                category.getAppItemList().add(0, header);
                if (category.getAppItemList().size() > 2) {
                    for (int i = 2; i < category.getAppItemList().size(); i++) {
                        // Groups are split by order value, not by name, so two sub-category names
                        // that share an order end up under one header.
                        if (category.getAppItemList().get(i).getCategoryOrder() != category.getAppItemList().get(i - 1).getCategoryOrder()) {
                            AppItem header2 = new AppItem();
                            header2.setName(category.getAppItemList().get(i).getCategoryName());
                            header2.setHeader(true);
                            category.getAppItemList().add(i, header2);
                            i++;
                        }
                    }
                }
            }
        }
        return categoryList;
    }

    /**
     * Opens the scanner. Prefixed codes open the building page, URLs containing a specific host
     * fragment are wrapped as an encoded parameter of a sign-in page, other web URLs open
     * directly, and any other text is shown raw as a toast.
     */
    public void scan() {
        List<Integer> colorList = Arrays.asList(Color.parseColor("#0032f6ff"), Color.parseColor("#8032f6ff"), Color.parseColor("#ff32f6ff"));
        Scanner.with(getActivityContext())
                // 设置扫描取景框四角颜色
                .setCornerColor(Color.parseColor("#32f6ff"))
                // 设置扫描线颜色
                .setScanLineColors(colorList)
                // 设置扫描框下方提示语
                .setScanNoticeText("将二维码放入扫描框")
                // 设置是否显示打开相册按钮
                .showAlbum(false)
                // 连续扫码
                .continuousScan()
                .enableOpenCVDetect(false)
                // 设置扫码结果回调代理
                .setOnScanResultDelegate(new ScanActivityDelegate.OnScanDelegate() {
                    @Override
                    public void onScanResult(Activity activity, String result, BarcodeFormat format) {
                        if (!TextUtils.isEmpty(result) && result.startsWith("SJTU_")) {
                            String baseUrl = Global.isBeta()?"http://10.119.2.147:8087/buildingScanCode?buildingName=":"https://scan.campus.example/buildingScanCode?buildingName=";
                            String url = baseUrl.concat(result.trim().substring(5));
                            Intent intent = new Intent(activity, WebViewAct.class);
                            intent.putExtra("URI", url);
                            startActivity(intent);
                            activity.finish();
                        } else if (!TextUtils.isEmpty(result) && Patterns.WEB_URL.matcher(result).matches() && result.contains("s.sh.gov.cn/")) {
                            Intent intent = new Intent(activity, WebViewAct.class);
                            intent.putExtra("URI", "https://signin.campus.example/ssm/?s=" + Uri.encode(result));
                            startActivity(intent);
                            activity.finish();
                        } else if (!TextUtils.isEmpty(result) && Patterns.WEB_URL.matcher(result).matches()) {
                            Intent intent = new Intent(activity, WebViewAct.class);
                            intent.putExtra("URI", result);
                            startActivity(intent);
                            activity.finish();
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(result);
                                }
                            });
                        }
                    }
                })
                // 启动扫描
                .start();
    }

    /**
     * Stops the ticker while the fragment is not visible; the next updateMessage, which onResume
     * triggers through loadMessage, starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(viewFlipper.isFlipping()){
            viewFlipper.stopFlipping();
        }
    }

    /**
     * True if any favourites entry has its delete flag set.
     */
    public boolean isDelete() {
        for(AppItem item:mCollectList){
            if(item.isDelete()){
                return true;
            }
        }
        return false;
    }

    /**
     * Resets every entry's delete flag and redraws the row.
     */
    public void clearDelete() {
        for(AppItem item:mCollectList){
            item.setDelete(false);
        }
        collectAdapter.notifyDataSetChanged();
    }

    /**
     * Exposes the favourites RecyclerView to callers outside this fragment.
     */
    public RecyclerView getRvCollect() {
        return mRvCollect;
    }


    /**
     * Returns false for a null context or for an Activity that is finishing or destroyed; any
     * other kind of context passes.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards the count only when a listener is set; otherwise the update is dropped.
     */
    public void updateBadge(int badge) {
        if (mOnUpdateBadgeListener != null) {
            mOnUpdateBadgeListener.onUpdateMessageBadge(badge);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns badge updates off.
     */
    public void setOnMessageBadgeUpdateListener(OnUpdateMessageBadgeListener listener) {
        mOnUpdateBadgeListener = listener;
    }
}

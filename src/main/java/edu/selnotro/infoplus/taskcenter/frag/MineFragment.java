/*
 * Shows the signed-in user's profile page: name, head image, the default identity with its expiry
 * date, and rows that open the settings screens. initView wires the clicks and at once renders any
 * encrypted profile cached in the local record store. onResume and refreshFragment then fetch a
 * fresh profile, encrypt and cache it, and render it again through updateProfile. updateProfile
 * fills the shared identities list, which the switch popup and setDefaultId both index by
 * position. A head change runs through permission, capture or pick, a 500x500 crop, Base64
 * encoding and upload, and each network task field holds the latest request of its kind so it can
 * be cancelled.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.frag.BaseFragment;
import cn.com.belbenor.utils.AESUtil;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.AboutAct;
import edu.selnotro.infoplus.taskcenter.act.FontSizeAct;
import edu.selnotro.infoplus.taskcenter.act.LanguageAct;
import edu.selnotro.infoplus.taskcenter.act.LoginAct;
import edu.selnotro.infoplus.taskcenter.act.ScheduleSettingAct;
import edu.selnotro.infoplus.taskcenter.act.SettingsAct;
import edu.selnotro.infoplus.taskcenter.act.ShortcutsActivity;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo.Identity;
import edu.selnotro.infoplus.taskcenter.net.entity.PushInfoResponse;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProfileTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.LogoutPushTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.SetDefaultIdentityTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.SetUserHeadTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.ImageUtil;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.util.coco.CoCo;
import edu.selnotro.infoplus.taskcenter.util.coco.callback.CoCoCallBack;
import edu.selnotro.infoplus.taskcenter.util.coco.pojo.CropResult;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.infoplus.taskcenter.widget.MinePopup;
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog;
import edu.selnotro.infoplus.taskcenter.widget.SwitchIdBottomPopup;
import edu.selnotro.json.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One listener serves every row, the head image and both buttons registered in initView; onClick
 * dispatches on the view id, while the back text has its own listener.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreate; newInstance passes no bundle, so mParam1 and mParam2 stay
     * null unless a caller sets arguments itself.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView tvBack;
    private ImageView ivMore;
    private ImageView ivHead;
    private ImageView ivBg;
    private RelativeLayout rlCustom;
    private RelativeLayout rlPush;
    private RelativeLayout rlShortcut;
    private RelativeLayout rlSchedule;
    private RelativeLayout rlDev;
    private RelativeLayout rlSecurity;
    private RelativeLayout rlLanguage;
    private RelativeLayout rlTotp;
    private RelativeLayout rlAbout;
    private TextView tvUserName;
    private TextView tvUserInfo;
    private TextView tvExpireDate;
    private Button btnSwitch;
    private Button btnLogout;
    private ImageView ivNewSecurity;
    private ImageView ivNewShortcut;
    private MinePopup popup;

    /**
     * Built in updateProfile only when two or more identities remain after filtering; showSwitch
     * does nothing while this is still null.
     */
    private SwitchIdBottomPopup idBottomPopup;
    /**
     * Filtered identities of the last rendered profile. The switch popup reports clicks by
     * position in this list, and setDefaultId indexes it with that position, so the list must hold
     * the same order between building the popup and handling the response.
     */
    private ArrayList<ProfilePo.Identity> identities = new ArrayList<>();

    /**
     * Latest request of each kind; getProfile, setDefaultId and setUserHead cancel the previous
     * one before starting another, and onDestroy cancels all three.
     */
    private GetProfileTask mGetProfileTask;
    private SetDefaultIdentityTask mSetDefaultIdTask;
    private SetUserHeadTask mSetUserHeadTask;

    private String mParam1;
    private String mParam2;

    public MineFragment() {
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is stored in the base-class field mContentView; only lookups happen here, and
        // listeners are attached in initView.
        mContentView = inflater.inflate(R.layout.fragment_mine, container, false);
        tvBack = (TextView) mContentView.findViewById(R.id.tv_back);
        ivMore = (ImageView) mContentView.findViewById(R.id.iv_more);
        ivHead = (ImageView) mContentView.findViewById(R.id.iv_head);
        ivBg = (ImageView) mContentView.findViewById(R.id.iv_bg);
        rlCustom = (RelativeLayout) mContentView.findViewById(R.id.rl_custom);
        rlPush = (RelativeLayout) mContentView.findViewById(R.id.rl_push);
        rlShortcut = (RelativeLayout) mContentView.findViewById(R.id.rl_shortcut);
        rlSchedule = (RelativeLayout) mContentView.findViewById(R.id.rl_schedule);
        rlSecurity = (RelativeLayout) mContentView.findViewById(R.id.rl_security);
        rlDev = (RelativeLayout) mContentView.findViewById(R.id.rl_dev);
        rlLanguage = (RelativeLayout) mContentView.findViewById(R.id.rl_language);
        rlAbout = (RelativeLayout) mContentView.findViewById(R.id.rl_about);
        tvUserName = (TextView) mContentView.findViewById(R.id.tv_user_name);
        tvUserInfo = (TextView) mContentView.findViewById(R.id.tv_user_info);
        tvExpireDate = (TextView) mContentView.findViewById(R.id.tv_expire_date);
        btnSwitch = (Button) mContentView.findViewById(R.id.btn_switch);
        btnLogout = (Button) mContentView.findViewById(R.id.btn_logout);
        ivNewSecurity = (ImageView) mContentView.findViewById(R.id.iv_security_new);
        ivNewShortcut = (ImageView) mContentView.findViewById(R.id.iv_shortcut_new);
        return mContentView;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void setViewStatus() {

    }

    @Override
    public void initView() {
        // On Android 9 and later the menu icon is moved below a display cutout. The work is posted
        // so it runs on a later pass of the main loop, after attachment, because
        // getRootWindowInsets returns null on a detached view and the code then just returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ivMore.post(new Runnable() {
                public void run() {
                    View decorView = getActivity().getWindow().getDecorView();
                    WindowInsets insets = decorView.getRootWindowInsets();
                    if (insets == null) return;
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout == null) return;
                    int safeInsetTop = displayCutout.getSafeInsetTop();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivMore.getLayoutParams();
                    // Required margin is the cutout's safe top inset plus 12dp, for example 80px
                    // plus 36px at density 3 gives 116px; it is applied only when larger than the
                    // layout's current top margin, so a bigger margin from the layout is kept.
                    int abandonMargin = safeInsetTop + SizeUtils.dp2px(12);
                    if (abandonMargin > params.topMargin) {
                        params.topMargin = abandonMargin;
                        ivMore.setLayoutParams(params);
                    }
                }
            });
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        ivHead.setOnClickListener(this);
        rlCustom.setOnClickListener(this);
        rlPush.setOnClickListener(this);
        rlShortcut.setOnClickListener(this);
        rlSchedule.setOnClickListener(this);
        rlSecurity.setOnClickListener(this);
        rlLanguage.setOnClickListener(this);
        rlDev.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        tvExpireDate.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        // Renders the cached profile first so the page is filled before the network request
        // started in onResume returns.
        loadCache();
    }

    /**
     * Reads the DB_PROFILE_CACHE record keyed by the current user id, decrypts it with the
     * "profile" argument to AESUtil, parses the JSON into a ProfilePo and renders it. This mirrors
     * the write in getProfile, so the record name, user key, cipher argument and JSON shape must
     * stay the same in both places. With no record or empty content nothing is rendered.
     */
    private void loadCache() {//加载profile缓存
        Record rec = RecordHandler.getInstance(mContext).readOneRecord("DB_PROFILE_CACHE", Global.getUserId());
        if (rec != null && !TextUtils.isEmpty(rec.content)) {
            String profile = AESUtil.decrypt("profile", rec.content);
            ProfilePo profilePo = Global.gson.fromJson(profile, ProfilePo.class);
            updateProfile(profilePo);
        }
    }

    /**
     * The refresh type is ignored; every refresh fetches the profile again.
     */
    @Override
    public void refreshFragment(RefreshType type) {
        getProfile();
    }

    @Override
    public Context getContext() {
        // Returns the base-class mContext, so intents, preferences and the record store in this
        // class use that context instead of the fragment host lookup.
        return mContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                showChoosePhoto();//换头像
                break;
            case R.id.btn_switch:
                showSwitch();
                break;
            case R.id.rl_custom:
                startActivity(new Intent(getContext(), FontSizeAct.class));
                break;
            case R.id.rl_push:
                // Push, developer and security rows all open SettingsAct and differ only in the
                // setting_type extra: setting_type_notify, setting_type_developer or
                // setting_type_security.
                Intent intent = new Intent(getContext(), SettingsAct.class);
                intent.putExtra("setting_type", "setting_type_notify");
                startActivity(intent);
                break;
            case R.id.rl_shortcut:
                // The shortcut badge is hidden on tap, before the shortcuts screen opens.
                ivNewShortcut.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), ShortcutsActivity.class));
                break;
            case R.id.rl_schedule://出勤
                startActivity(new Intent(getContext(), ScheduleSettingAct.class));
                break;
            case R.id.rl_dev:
                Intent intent2 = new Intent(getContext(), SettingsAct.class);
                intent2.putExtra("setting_type", "setting_type_developer");
                startActivity(intent2);
                break;
            case R.id.rl_security:
                Intent intent3 = new Intent(getContext(), SettingsAct.class);
                intent3.putExtra("setting_type", "setting_type_security");
                startActivity(intent3);
                break;
            case R.id.rl_language://语言设置
                startActivity(new Intent(getContext(), LanguageAct.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(getContext(), AboutAct.class));
                break;
            case R.id.btn_logout:
                showLogout();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The developer row shows only while the open_beta preference is true, defaulting to
        // false. Checking on every resume picks up a change made on another screen once the user
        // returns.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean open_beta = sp.getBoolean("open_beta", false);
        if (open_beta) {
            rlDev.setVisibility(View.VISIBLE);
        } else {
            rlDev.setVisibility(View.GONE);
        }
        // Each resume also fetches the profile, so edits made elsewhere appear on return.
        getProfile();
    }

    /**
     * Cancels any outstanding profile request before starting a new one. When the response carries
     * at least one entity, the first is serialized with Gson, encrypted and written to
     * DB_PROFILE_CACHE under the current user id, then rendered. A null or empty entity list, or
     * any error, leaves the current display and the cache as they were.
     */
    private void getProfile() {
        if (mGetProfileTask != null) mGetProfileTask.cancel();
        mGetProfileTask = new GetProfileTask();
        mGetProfileTask.execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> entityResponse) {
                if (entityResponse.getEntities() != null && !entityResponse.getEntities().isEmpty()) {
                    ProfilePo profilePo = entityResponse.getEntities().get(0);

                    //缓存profile到数据库
                    String profileAES = AESUtil.encrypt("profile", Global.gson.toJson(profilePo));
                    RecordHandler.getInstance(getContext()).updateOneRecord("DB_PROFILE_CACHE", profileAES, Global.getUserId());

                    updateProfile(profilePo);//更新个人信息显示
                }
            }

            @Override
            public void deliverError(VolleyError error) {
            }
        });
    }

    /**
     * Clears and refills identities from the profile, renders the default identity's info and
     * expiry while iterating, and in the same pass removes each identity that is neither default
     * nor default-optional, leaving only entries the user may switch to. With a null identity
     * list, identities stays empty and the info and expiry views are not touched.
     */
    private void updateProfile(ProfilePo profilePo) {
        identities.clear();
        if (profilePo.getIdentities() != null) {
            identities.addAll(profilePo.getIdentities());
            Iterator<Identity> it = identities.iterator();
            String fontWidthText = "";
            while (it.hasNext()) {
                Identity identity = it.next();
                if (identity.isDefault()) {
                    fontWidthText = identity.getUserTypeName().concat(" ").concat(identity.getCode());
                    // The type name and code share one line when the measured text fits the view's
                    // current measured width; otherwise a newline separates them. Before the first
                    // layout the measured width is 0, so any non-empty text measures wider and
                    // takes the two-line form.
                    if (tvUserInfo.getPaint().measureText(fontWidthText) > tvUserInfo.getMeasuredWidth()) {
                        fontWidthText = identity.getUserTypeName().concat("\n").concat(identity.getCode());
                    }

                    tvUserInfo.setText(fontWidthText);
                    // An empty expiry hides the date view. Otherwise the title is the id expiry
                    // string, switched to the contract expiry string only when the user type is
                    // faculty and the status equals "正常". For example a faculty identity with that
                    // status and date D shows the contract title, a space, then D.
                    if (TextUtils.isEmpty(identity.getExpireDate())) {
                        tvExpireDate.setVisibility(View.GONE);
                    } else {
                        String expiredDateTitle = getLocalizedString(R.string.id_expire_date) + " ";
                        if ("faculty".equals(identity.getUserType()) && "正常".equals(identity.getStatus())) {
                            expiredDateTitle = getLocalizedString(R.string.contract_expire_date) + " ";
                        }
                        tvExpireDate.setVisibility(View.VISIBLE);
                        tvExpireDate.setText(expiredDateTitle.concat(identity.getExpireDate()));
                    }
                }
                // Removal comes after rendering, so the default identity stays even when it is not
                // marked optional; Iterator.remove is used because removing through the list
                // during the loop would throw ConcurrentModificationException.
                if (!identity.isDefault() && !identity.isDefaultOptional()) {
                    it.remove();
                }
            }
        }
        tvUserName.setText(profilePo.getName());
        // Any gender other than exactly "male", null included, gets the female default head when
        // no photo URL is given.
        boolean isMale = "male".equals(profilePo.getGender());
        if (!TextUtils.isEmpty(profilePo.getAccountPhotoUrl())) {
            Glide.with(mContext).load(profilePo.getAccountPhotoUrl()).into(ivHead);
        } else {
            ivHead.setImageResource(isMale ? R.drawable.ic_default_head_male : R.drawable.ic_default_head_female);
        }

        // With one identity or none, no popup is built here and btnSwitch is not changed by this
        // call.
        if (identities.size() > 1) {//有多个身份才显示切换
            btnSwitch.setVisibility(View.VISIBLE);
            // A fresh popup is built on each render from the identities field, replacing the one
            // used by showSwitch.
            idBottomPopup = new SwitchIdBottomPopup(getActivityContext(), identities);
            idBottomPopup.setOnPopItemClickListener(new SwitchIdBottomPopup.OnPopItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Choosing the identity that is already default only dismisses the popup;
                    // otherwise setDefaultId receives its code, its user type and the list
                    // position, which the response handler uses to mark the new default.
                    Identity identity = identities.get(position);
                    if (!identity.isDefault()) {
                        setDefaultId(identity.getCode(), identity.getUserType(), position);
                    }

                    idBottomPopup.dismiss();
                }
            });
        }
    }

    private void showSwitch() {
        // Shows the popup built by the last updateProfile with more than one identity.
        if (idBottomPopup != null) {
            new XPopup.Builder(getActivityContext()).
                    asCustom(idBottomPopup).show();
        }
    }

    private void showChoosePhoto() {
        // Position 0 takes a photo and position 1 picks from the album. Every path crops to
        // 500x500, saves the result to getCropFile(), Base64-encodes the cropped bitmap and
        // uploads it through setUserHead; crop failures are ignored with no message.
        String[] arr = new String[]{"拍照", "从相册选择"};
        new XPopup.Builder(getActivityContext())
                .asBottomList(null, arr,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (position == 0) {
                                    // The explanation dialog appears only when beforeRequest is
                                    // true, that is, before the system prompt; a denial ends with
                                    // a toast and no capture.
                                    PermissionX.init(getActivity())
                                            .permissions(Manifest.permission.CAMERA)
                                            .explainReasonBeforeRequest()
                                            .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                                                @Override
                                                public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                                                    if (beforeRequest) {
                                                        scope.showRequestReasonDialog(new PermissionDialog(getActivityContext(), deniedList, getString(R.string.permission_ask_hint), "相机\n用于拍摄照片\n", "好的", null));
                                                    }
                                                }
                                            }).request(new RequestCallback() {
                                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                            if (allGranted) {
                                                // Target file for the camera shot, which the crop
                                                // step then reads.
                                                File take = getPhotoFile();
                                                CoCo.with(MineFragment.this)
                                                        .take(take)
                                                        .then()
                                                        .crop()
                                                        .cropSize(500, 500)
                                                        .fileToSaveResult(getCropFile())
                                                        .start(new CoCoCallBack<CropResult>() {

                                                            @Override
                                                            public void onSuccess(CropResult res) {
                                                                String b64Str = ImageUtil.bitmapToBase64(res.cropBitmap);
                                                                setUserHead(b64Str);
                                                            }

                                                            @Override
                                                            public void onFailed(Exception e) {
                                                            }
                                                        });
                                            } else {
                                                showToast("请先允许相机权限");
                                            }
                                        }
                                    });
                                } else if (position == 1) {
                                    // From Android 13 READ_EXTERNAL_STORAGE no longer governs
                                    // image access, so the picker starts directly; older versions
                                    // first request that permission with the same
                                    // explain-then-request flow used for the camera.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        CoCo.with(MineFragment.this)
                                                .pick()
                                                .then()
                                                .crop()
                                                .cropSize(500, 500)
                                                .fileToSaveResult(getCropFile())
                                                .start(new CoCoCallBack<CropResult>() {

                                                    @Override
                                                    public void onSuccess(CropResult res) {
                                                        String b64Str = ImageUtil.bitmapToBase64(res.cropBitmap);
                                                        setUserHead(b64Str);
                                                    }

                                                    @Override
                                                    public void onFailed(Exception e) {
                                                    }
                                                });
                                    } else {
                                        PermissionX.init(getActivity())
                                                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                .explainReasonBeforeRequest()
                                                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                                                    @Override
                                                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                                                        if (beforeRequest) {
                                                            scope.showRequestReasonDialog(new PermissionDialog(getActivityContext(), deniedList, getString(R.string.permission_ask_hint), "访问存储\n用于选择本地图片\n", "好的", null));
                                                        }
                                                    }
                                                }).request(new RequestCallback() {
                                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                                if (allGranted) {
                                                    CoCo.with(MineFragment.this)
                                                            .pick()
                                                            .then()
                                                            .crop()
                                                            .cropSize(500, 500)
                                                            .fileToSaveResult(getCropFile())
                                                            .start(new CoCoCallBack<CropResult>() {

                                                                @Override
                                                                public void onSuccess(CropResult res) {
                                                                    String b64Str = ImageUtil.bitmapToBase64(res.cropBitmap);
                                                                    setUserHead(b64Str);
                                                                }

                                                                @Override
                                                                public void onFailed(Exception e) {
                                                                }
                                                            });
                                                } else {
                                                    showToast("请先允许存储权限");
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        }).show();
    }

    /**
     * Returns a new temporary .jpg file for the camera, named JPG_ plus current millis with a
     * random suffix added by File.createTempFile, or null when that call throws IOException. A
     * null directory argument makes createTempFile use the default temporary-file directory.
     */
    private File getPhotoFile() {
        File dir = new File(mContext.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis());
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = null;
        try {
            String name = "JPG_" + System.currentTimeMillis();
            file = File.createTempFile(name, ".jpg",
                    null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Chooses the crop output file by API level. The name is IMG_ plus current millis plus _CROP,
     * with no extension. Each call makes a new name, so separate crops never share a file.
     */
    private File getCropFile() {
        String fileName = "IMG_" + System.currentTimeMillis() + "_CROP";
        File file = null;
        // API 31 and above: the file lies in the public Pictures directory, and a MediaStore image
        // row is inserted with display name, JPEG type and relative path Pictures, without the
        // DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//31+，不写DATA字段
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName);

            String imagePublicDir = Environment.DIRECTORY_PICTURES;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, imagePublicDir);

            // "external_primary" is the MediaStore name of the primary external storage volume.
            Uri external = MediaStore.Images.Media.getContentUri("external_primary");
            ContentResolver resolver = mContext.getContentResolver();
            resolver.insert(external, values);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//30
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ContentResolver resolver = mContext.getContentResolver();
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } else {//<=29
            // API 29 and below: the file lies in the app's external cache directory and no
            // MediaStore row is inserted.
            file = new File(mContext.getExternalCacheDir().getPath() + File.separator + fileName);
        }

        return file;
    }


    /**
     * Uploads the Base64 head image after cancelling any earlier upload. On success the returned
     * photo URL is loaded into the head view and a success toast is shown; on error the Volley
     * message is shown. The cached profile is rewritten only by getProfile, on the next resume or
     * refresh.
     */
    private void setUserHead(String imgB64) {
        if (mSetUserHeadTask != null) mSetUserHeadTask.cancel();
        mSetUserHeadTask = new SetUserHeadTask(imgB64);
        mSetUserHeadTask.execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> entityResponse) {
                ProfilePo profilePo = entityResponse.getEntities().get(0);
                Glide.with(mContext).load(profilePo.getAccountPhotoUrl()).into(ivHead);
                showToast("设置成功");
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void showLogout() {
        try {
            // Confirmation dialog with an empty title, shown through the child fragment manager
            // under the tag logout; any Throwable while building or showing it is caught and
            // printed.
            CommonDialog.newInstance("", getLocalizedString(R.string.login_out_msg))
                    .setOnClickDialogListener(new CommonDialog.OnClickDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The account and token are read when LogoutPushTask is constructed,
                            // which happens before loginOut runs; the push logout result is not
                            // awaited, and both callbacks are empty.
                            new LogoutPushTask(Global.getUserAccount(), Global.getAccessTokenJAccount()).execute(new TaskCallback<PushInfoResponse>() {

                                @Override
                                public void deliverError(VolleyError error) {

                                }

                                @Override
                                public void deliverResponse(PushInfoResponse response) {

                                }
                            });

                            //清除登录信息
                            ((TaskCenter) getActivity().getApplication()).loginOut();
                            // 回到登录界面
                            Intent loginIntent = new Intent(getContext(), LoginAct.class);
                            // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                            // FLAG_ACTIVITY_NEW_TASK; together they clear the current task and
                            // make the login screen its root.
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(loginIntent);
                        }
                    }).show(getChildFragmentManager(), "logout");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Asks the server to make the identity with code identityId and user type idIdentifier the
     * default. position must still index that identity in identities when the response arrives,
     * since the handler reads the list by position rather than by code.
     */
    private void setDefaultId(String identityId, String idIdentifier, int position) {
        if (mSetDefaultIdTask != null) mSetDefaultIdTask.cancel();
        mSetDefaultIdTask = new SetDefaultIdentityTask(identityId, idIdentifier);
        mSetDefaultIdTask.execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> entityResponse) {
                // Clears every default flag and then sets only the chosen one, so exactly one
                // identity is marked default afterwards.
                for (Identity identity : identities) {
                    identity.setDefault(false);
                }

                identities.get(position).setDefault(true);
                // Always writes the type name and code on one line, without the width check that
                // updateProfile applies.
                String fontWidthText = identities.get(position).getUserTypeName().concat(" ").concat(identities.get(position).getCode());
                tvUserInfo.setText(fontWidthText);
                if (TextUtils.isEmpty(identities.get(position).getExpireDate())) {
                    tvExpireDate.setVisibility(View.GONE);
                } else {
                    // Same expiry rule as updateProfile: hidden when empty, contract title for a
                    // faculty identity whose status equals "正常", id title otherwise.
                    String expiredDateTitle = getLocalizedString(R.string.id_expire_date) + " ";
                    if ("faculty".equals(identities.get(position).getUserType()) && "正常".equals(identities.get(position).getStatus())) {
                        expiredDateTitle = getLocalizedString(R.string.contract_expire_date) + " ";
                    }
                    tvExpireDate.setVisibility(View.VISIBLE);
                    tvExpireDate.setText(expiredDateTitle.concat(identities.get(position).getExpireDate()));
                }

                showToast("切换成功");
                // Hands the updated list back to the popup so the next showing reflects the new
                // default.
                idBottomPopup.setIdentities(identities);
            }

            @Override
            public void deliverError(VolleyError error) {
                // Shows the server message, or the fixed failure text when the message is null or
                // empty.
                showToast(TextUtils.isEmpty(error.getMessage()) ? "切换失败" : error.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all three outstanding tasks when the fragment is destroyed.
        if (mGetProfileTask != null) mGetProfileTask.cancel();
        if (mSetDefaultIdTask != null) mSetDefaultIdTask.cancel();
        if (mSetUserHeadTask != null) mSetUserHeadTask.cancel();
    }
}

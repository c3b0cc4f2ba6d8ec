/*
 * Shows the user's unified campus code: an identity QR code, which can also carry a payment code
 * for the pay method the user selected. The identity comes from a database cache and from the two
 * view models. The user profile triggers a parameters fetch, and initPayTypeList then rebuilds
 * payTypeList from those parameters. refreshUniCode asks for a new identity code and, through
 * getSpecificCode, a payment code. dealIdCode and dealIdAndPay render the results through
 * generateCode, which restarts the countdown that calls refreshUniCode again. State such as
 * identity, curIdCode, curPayCode, payTypeList, the offline code lists and timer is shared across
 * all these steps and the WebSocket callbacks.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Icon
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.network.launchAndCollect
import cn.com.belbenor.network.observer.observeState
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.synjones.mobilegroup.libofflinecodesdk.beans.CodeBarPayInfoBean
import com.synjones.mobilegroup.libofflinecodesdk.core.RalraZoPayController
import com.synjones.mobilegroup.libofflinecodesdk.listeners.GetOnlineAndOfflineListener
import com.lordeno.running.SportUtils
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.CampusCardAct
import edu.selnotro.infoplus.taskcenter.act.PayCodeAct
import edu.selnotro.infoplus.taskcenter.act.PayResultAct
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.adapter.PayCodeType
import edu.selnotro.infoplus.taskcenter.bean.DataBean
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.bean.UniMsg
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.bean.UniPayOffline
import edu.selnotro.infoplus.taskcenter.net.entity.Banners
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetBannerTask
import edu.selnotro.infoplus.taskcenter.unicode.GenerateQrCodeUtil
import edu.selnotro.infoplus.taskcenter.unicode.WSManager
import edu.selnotro.infoplus.taskcenter.util.AppDataStore
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.ImageUtil
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.SpUtils
import edu.selnotro.infoplus.taskcenter.vm.PayCodeViewModel
import edu.selnotro.infoplus.taskcenter.widget.CenterVerticalImageSpan
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog
import edu.selnotro.infoplus.taskcenter.widget.CommonSwitchBottomPopup
import edu.selnotro.infoplus.taskcenter.widget.SwitchPayTypePopup
import edu.selnotro.infoplus.taskcenter.widget.UniMessagePopup
import edu.selnotro.infoplus.taskcenter.widget.UnicodeBottomPopup
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.cancelChildren

/**
 * Besides the lifecycle overrides, the fragment hands its observer handlers and popups to helper
 * classes, and those helpers read and call its internal and public members.
 */
class PayCodeFragment : BaseFragment() {
    /**
     * Returns the base class's mContext, so every use of context in this class, such as the
     * shortcut icon and Global.jumpUrl, receives that field rather than the host-derived context.
     */
    override fun getContext(): Context? {
        return mContext
    }

    companion object {
        /**
         * SharedPreferences key for currentChecked. It is read in onViewCreated with a default of
         * 2 and written back in onPause.
         */
        const val KEY_UNICODE_POSITION = "KEY_UNICODE_POSITION"
        const val INACTIVE_ID = "inactive"
    }

    /**
     * Scoped to the host activity, so the initial identity, the user profile and the card photo
     * are shared with the activity. The fragment-scoped mViewModel below is a separate instance of
     * the same class, used for refreshes, parameters, payment codes and ads.
     */
    private val actViewModel by activityViewModels<PayCodeViewModel>()

    /**
     * Fragment-scoped; its coroutine children are cancelled when the code image is tapped, so a
     * fresh refresh is not overwritten by an older request.
     */
    internal val mViewModel by viewModels<PayCodeViewModel>()

    /**
     * Assigned in onViewCreated before any observer is registered; getSpecificCode still checks
     * isInitialized before using it for types 0 to 2.
     */
    lateinit var identity: UniIdCode
    /**
     * Set to null when only the identity is shown without a payment code; onResume uses its
     * lastCacheTime to decide whether the shown image is stale.
     */
    var payCode: UniIdCode? = null
    private var userCode = ""
    /**
     * Comes either from the DB_UNI_PARAMS_CACHE record or from the uniParams observer; its boc,
     * weixiao, wallet and synjones parts decide which entries initPayTypeList creates and in what
     * order.
     */
    internal var uniParams: UniParams? = null
    /**
     * Rebuilt in place by initPayTypeList; showInactive and showActive show the chooser arrow only
     * when it holds more than one entry.
     */
    private var payTypeList = ArrayList<PayCodeType>()
    private var switchPopup: SwitchPayTypePopup? = null

    /**
     * Id of the last popup message shown by this fragment instance; checkUniMessage uses it for
     * messages whose ignore hours are 0, so such a message appears once per instance.
     */
    private var uniMsgShowedId = ""
    /**
     * Blocks stacking a second message popup; the popup's onDismiss callback resets it.
     */
    private var uniMsgShowing = false

    /**
     * Cached offline codes for type 1, loaded lazily from mViewModel.getUniPayCache in
     * getSpecificCode, stripped of expired entries there and consumed one at a time by
     * getOfflinePayCode. The next two fields do the same for type 3 and type 2.
     */
    var offlinePayBoc: ArrayList<UniPayOffline>? = null
    var offlinePayWallet: ArrayList<UniPayOffline>? = null
    var offlinePayWx: ArrayList<UniPayOffline>? = null
    /**
     * Mirrors the status of the latest identity code; -2 lasts only until onViewCreated copies the
     * cached identity status. Only status 0 triggers parameter fetches and payment code requests.
     */
    var codeStatus = -2

    var menuPopup: UnicodeBottomPopup? = null
    var organizePopup: CommonSwitchBottomPopup<String>? = null

    /**
     * Filled from the hasCache argument; together with isFirst it decides whether onResume
     * refreshes on the first resume and whether initPayTypeList requests a code.
     */
    var actHasCache = false

    /**
     * True until the end of the first onResume.
     */
    private var isFirst = true

    /**
     * Selected pay method: 1, 2 or 3 for the boc, weixiao and wallet entries, or, for campus card
     * entries (type 0), the card account parsed as an Int. Defaults to 2.
     */
    var currentChecked = 2

    private var soundId = 1

    lateinit var soundPool: SoundPool

    /**
     * Callbacks queued on tvCard and clTitle with these two runnables are removed in onStop, so
     * they do not fire after the fragment stops.
     */
    val payCodeHintRunnable = Runnable {
        showInactive("暂不能扫码消费，信息获取中...")
    }

    val idCodeHintRunnable = Runnable {
        showSlowIdMsg(identity)
    }

    /**
     * The codes currently on screen. refreshUniCode clears both, so the WebSocket callbacks only
     * react to codes from the latest refresh. dealIdCode merges the identity with curPayCode only
     * when the payment code is already set.
     */
    var curIdCode: UniIdCode? = null
    var curPayCode: UniIdCode? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_pay_code, container, false)
    }

    override fun beforeInitView() {
    }

    /**
     * Set by showBlurCode. While it is true, taps on the code image return early, so repeated taps
     * do not keep cancelling and restarting the same refresh.
     */
    var showingBlur = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Raises screen brightness from 30% to full over two seconds; SportUtils.setBrightness is
        // called on every animation frame with the current value.
        val animator = ValueAnimator.ofFloat(0.3f, 1f)
        animator.duration = 2000 // Animation duration in milliseconds

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            SportUtils.setBrightness(activityContext, value, true)
        }

        animator.start()

        // FLAG_SECURE on the host window blocks screenshots and screen recording of the code and
        // blanks it in the recent apps view.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        actHasCache = arguments?.getBoolean("hasCache") ?: false
        // Restores whether the wallet balance hint was showing, so the hint survives restarts
        // until the user opens the pay method chooser.
        showWalletHint = SpUtils.getBoolean(mContext, "WALLET_HINT")

        // Created without start(); generateCode cancels it and replaces it with a started timer
        // whose length fits the code being shown.
        timer = object : CountDownTimer(40000, 40000) {
            override fun onFinish() {
                refreshUniCode(true)
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }

        // The payload is handled inside ivCode.post, so the UI work runs on the main thread.
        WSManager.addCallback("COMSUME_PAYCODE") { it ->
            (getView()!!.findViewById<ImageView>(R.id.ivCode))
                .post {
                    // Opens the result screen only for a success status of "00" whose payCode
                    // equals the code currently displayed; notices for older codes are ignored.
                    // The amount is in cents: 1250 becomes "12.50", and a missing amount becomes
                    // "0.00".
                    if (it.payload?.status == "00" && !it.payload.payCode.isNullOrBlank()
                        && it.payload.payCode == curPayCode?.code
                    ) {
                        startActivity(
                            Intent(
                                mContext,
                                PayResultAct::class.java
                            )
                                .putExtra(
                                    "amount",
                                    DecimalFormat("0.00").format(it.payload.amount?.div(100f) ?: 0.0)
                                )
                                .putExtra("type", it.payload.supplier)
                                .putExtra("location", it.payload.merchant)
                                .apply {
                                    // The diff extra is added only when a non-blank difference
                                    // description exists.
                                    if (!it.payload.diffDescription.isNullOrBlank()) {
                                        putExtra(
                                            "diff", it.payload.diffDescription
                                        )
                                    }
                                })
                    }
                }
        }

        // Vibrates when the server reports that the displayed identity code was scanned.
        WSManager.addCallback("IDENTITYCODE_VERIFIED") { it ->
            (getView()!!.findViewById<ImageView>(R.id.ivCode))
                .post {
                    // Matched by prefix: a payload identityCode of "ABC" matches a displayed code
                    // of "ABC123". It never matches while curIdCode is null, which is the case
                    // between the start of a refresh and the next dealIdCode.
                    if (!it.payload?.identityCode.isNullOrBlank() && curIdCode != null && curIdCode!!.code.startsWith(
                            it.payload!!.identityCode!!
                        )
                    ) {
                        playSoundAndVibrate()
                    }
                }
        }

        // The cached identity is keyed by user id. Without a usable record, a blank UniIdCode is
        // built, so identity is always initialised before any observer fires.
        val record = RecordHandler.getInstance(BaseApp.instance)
            .readOneRecord("DB_UNI_IDENTITY_CACHE", Global.getUserId())
        identity = if (record != null && !TextUtils.isEmpty(record.content)) {
            Global.gson.fromJson(record.content, UniIdCode::class.java)
        } else {
            UniIdCode(
                0, "", null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                0, null, 0L, 0L
            )
        }
        // codeStatus starts from the cached identity's status.
        codeStatus = identity.status

        // Restores the saved pay method; a fresh install starts at 2.
        currentChecked = SpUtils.getInt(mContext, KEY_UNICODE_POSITION, 2)

        // Menu actions by id: 1 pins a home-screen shortcut, 2 opens the payment record page, 3
        // resets the code on the server and then refreshes, 4 closes the menu, and 5 opens a
        // maintenance web page whose host depends on Global.isBeta().
        val popup = UnicodeBottomPopup(activityContext)
        menuPopup = popup
        popup.setClickListener {
            when (it) {
                1 -> {
                    // Pinned shortcuts need API 26. On older systems, or when the launcher does
                    // not support pinning, action 1 only dismisses the menu.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val shortcutManager = ContextCompat.getSystemService(
                            mContext,
                            ShortcutManager::class.java
                        )
                        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                            // The shortcut reopens PayCodeAct with data "unicode" in a fresh task;
                            // CLEAR_TASK together with NEW_TASK drops any existing activities of
                            // that task.
                            val pinShortcutInfo =
                                ShortcutInfo.Builder(mContext, "unicode")
                                    .setShortLabel(getLocalizedString(R.string.unicode))
                                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_unicode))
                                    .setIntent(
                                        Intent(Intent.ACTION_VIEW)
                                            .setClass(
                                                mContext.applicationContext,
                                                PayCodeAct::class.java
                                            )
                                            .putExtra("data", "unicode")
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    )
                                    .build()
                            // requestPinShortcut only asks the launcher to pin. The dialog that
                            // follows tells the user to confirm, and both of its callbacks do
                            // nothing.
                            shortcutManager.requestPinShortcut(pinShortcutInfo, null)
                            CommonDialog.newInstance(
                                getLocalizedString(R.string.try_add_desk),
                                getLocalizedString(R.string.shortcut_setting_hint),
                                true,
                                true,
                                getLocalizedString(R.string.i_know), ""
                            ).setOnClickDialogListener(object :
                                CommonDialog.OnClickDialogListener {
                                override fun onConfirm() {
                                }

                                override fun onCancel() {
                                }
                            })
                                .show(childFragmentManager, "permission")
                        }
                    }
                    menuPopup?.dismiss()
                }
                2 -> {
                    Global.jumpUrl(context, Global.getPayRecordUrl(),
                        getLocalizedString(R.string.unicode_menu_record)
                    )
                    menuPopup?.dismiss()
                }
                3 -> {
                    // On success the code is blurred and refreshed right away, so the reset code
                    // replaces the old one.
                    launchAndCollect({
                        mViewModel.resetUniCode(Global.getAccessTokenJAccount())
                    }) {
                        onSuccess {
                            showBlurCode()
                            refreshUniCode(false)
                        }
                    }
                    menuPopup?.dismiss()
                }
                4 -> {
                    menuPopup?.dismiss()
                }
                5 -> {
                    Global.jumpUrl(
                        activityContext, if (Global.isBeta()) {
                            "https://beta.campus-portal.example/maintenance/fd/nfc"
                        } else {
                            "https://campus-portal.example/maintenance/fd/nfc"
                        }, null
                    )
                }
            }
        }

        // The refresh button shows the loading placeholder before requesting, so the old code
        // cannot be scanned while the new one loads.
        getView()!!.findViewById<Button>(R.id.btnRefresh)
            .setOnClickListener {
                showBlurCode()
                refreshUniCode(false)
            }

        getView()!!.findViewById<ImageView>(R.id.ivCode)
            .setOnClickListener {
                if (showingBlur) {
                    return@setOnClickListener
                }
                // Cancels the in-flight coroutines of mViewModel's scope, so results of older
                // requests do not arrive after this new refresh has started.
                mViewModel.viewModelScope.coroutineContext.cancelChildren()
                showBlurCode()
                refreshUniCode(false)
            }

        initObserve()

        // The ad result goes to the uniAdLiveData handlers registered in initObserve, which must
        // already be observing.
        val token = Global.getAccessTokenJAccount()
        mViewModel.getUniAd(token)

        // If a cached code status says maintenance, the error area is shown and checkMaintenance
        // polls the banner service for a change.
        val status = Global.getUniCodeStatus()
        if (status != null) {
            checkMaintenance(status)
        }
    }

    /**
     * Registers every LiveData observer. Identity data from the activity model goes to the
     * IdCode*Handler trio, refreshes from the fragment model go to the IdCodeRefresh* trio, and
     * photos, parameters, payment codes and ads each get their own handler objects that receive
     * this fragment.
     */
    private fun initObserve() {

        actViewModel.uniIdentityLiveData.observeState(this) {
            onSuccess = IdCodeListHandler(this@PayCodeFragment)
            onFailed = IdCodeErrorHandler(this@PayCodeFragment)
            onError = IdCodeFailureHandler(this@PayCodeFragment)
        }

        // A null profile is skipped. Otherwise the user code is stored for later parameter and
        // payment requests, and only the first identity marked as default is shown.
        actViewModel.userProfileLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            userCode = it.code
            for (identity in it.identities) {
                if (!identity.isDefault) {
                    continue
                }
                val token = Global.getAccessTokenJAccount()
                actViewModel.getCardPhoto(token, identity.code)
                getView()!!.findViewById<TextView>(R.id.tvName).setText(it.name + " " + identity.code)

                // With more than one top organization the label becomes a switcher, and the saved
                // UNI_ORGANIZE_NAME, or the identity's own organize name, marks which popup item
                // starts as checked. With one or none, the label only shows topOrganize's name.
                if (identity.topOrganizes?.isNotEmpty() == true &&
                    identity.topOrganizes.size > 1
                    ) {
                    val organizeName = SpUtils.getString(
                        mContext,
                        "UNI_ORGANIZE_NAME",
                        identity.organize?.name
                    )
                    // Two trailing spaces are added and the image span covers only the last one,
                    // so one space separates the name from the arrow. For "Lab", the text is "Lab
                    // " with length 5, and the span covers index 4 to 5.
                    val tvOrganizeName = organizeName + "  "
                    val builder: SpannableString = SpannableString(tvOrganizeName)
                    builder.setSpan(
                        CenterVerticalImageSpan(
                            mContext,
                            R.drawable.icon_right_white
                        ),
                        builder.length - 1,
                        builder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    getView()!!.findViewById<TextView>(R.id.tvOrganize).text = builder
                    val popup = CommonSwitchBottomPopup(
                        activityContext,
                        identity.topOrganizes.map {
                            DataBean(it.id, it.name == organizeName, it.name)
                        }
                    )
                    popup.setOnPopItemClickListener(OrganizeItemClickListener(this))
                    organizePopup = popup
                    getView()!!.findViewById<TextView>(R.id.tvOrganize)
                        .setOnClickListener(OrganizeClickListener(this))
                } else {
                    getView()!!.findViewById<TextView>(R.id.tvOrganize).text =
                        identity.topOrganize?.name
                }
                break
            }
            // Parameters are needed only when the identity code is active (status 0).
            if (codeStatus == 0) {
                val hasCache = RecordHandler.getInstance(BaseApp.instance)
                    .readOneRecord("DB_UNI_PARAMS_CACHE", Global.getUserId())
                if (hasCache != null && !TextUtils.isEmpty(hasCache.content)) {
                    uniParams = Global.gson.fromJson(hasCache.content, UniParams::class.java)
                    // The cached balance becomes the baseline that getSpecificCode compares with
                    // the fresh balance to decide on the wallet hint.
                    oldWalletBalance = uniParams?.wallet?.balance ?: 0f
                    // An empty card list is passed here, so the cached list contains only the boc,
                    // weixiao and wallet entries until fresh data arrives.
                    initPayTypeList(listOf())
                }
                val token = Global.getAccessTokenJAccount()
                // Asks for all four channels; the result reaches UniParamsHandler registered
                // below.
                mViewModel.getUniParams(token, listOf("synjones", "boc", "weixiao", "wallet"), userCode)
            }
        }

        // Identity codes from refreshes arrive here, separate from the initial identity that
        // arrives through actViewModel above.
        mViewModel.uniIdentityLiveData.observeState(this) {
            onSuccess = IdCodeRefreshHandler(this@PayCodeFragment)
            onFailed = IdCodeRefreshErrorHandler(this@PayCodeFragment)
            onError = IdCodeRefreshFailureHandler(this@PayCodeFragment)
        }

        actViewModel.cardPhotoLiveData.observeState(this) {
            onSuccess = PhotoListHandler(this@PayCodeFragment)
            onFailed = PhotoErrorHandler(this@PayCodeFragment)
            onError = PhotoFailureHandler(this@PayCodeFragment)
        }

        mViewModel.uniParamsLiveData.observeState(this) {
            onSuccess = UniParamsHandler(this@PayCodeFragment)
        }

        // Payment code results; onComplete runs BlurResetHandler after success or error.
        mViewModel.uniPayLiveData.observeState(this) {
            onSuccess = PayCodeFragmentInitObserveCodeResult(this@PayCodeFragment)
            onError = PayCodeFragmentInitObserveOfflineError(this@PayCodeFragment)
            onComplete = BlurResetHandler(this@PayCodeFragment)
        }

        mViewModel.uniAdLiveData.observeState(this) {
            onSuccess = PayCodeFragmentInitObserveAd(this@PayCodeFragment)
            onFailed = PayCodeFragmentInitObserveAdError(this@PayCodeFragment)
            onError = PayCodeFragmentInitObserveAdFailure(this@PayCodeFragment)
        }

    }

    /**
     * Set when dealIdAndPay renders a cached identity code; onResume treats it as reason to keep
     * the current image.
     */
    private var isShowingCacheId = false

    /**
     * 刷新唯一码，根据选中的支付方式来更新
     */
    fun refreshUniCode(isAuto: Boolean = false) {
        // Does nothing while the code service is in maintenance. Otherwise it clears the current
        // codes, so WebSocket events for the old codes stop matching.
        if (Global.getUniCodeStatus() != null && Global.getUniCodeStatus().isMaintenance) {
            return
        }
        curIdCode = null
        curPayCode = null
        // A plain identity request is made when the identity is not active or no pay method is
        // selected; all() is also true for an empty list. Status 0 with an empty list stops after
        // this request.
        if (identity.status != 0 || payTypeList.isEmpty() || payTypeList.all { !it.isChecked }) {
            val token = Global.getAccessTokenJAccount()
            mViewModel.getUniIdentity(token)
        }
        if (identity.status == 0) {
            if (payTypeList.isNotEmpty()) {
                // If no entry is checked, the method returns here after the plain request above.
                // Otherwise the checked type picks the channel: 1 gives "boc", 3 gives "wallet",
                // and 2, 0 and any other type give "weixiao".
                val chooseType = payTypeList.firstOrNull { it.isChecked } ?: return
                var payInfo: String? = when (chooseType.type) {
                    2 -> {
                        "weixiao"
                    }
                    3 -> {
                        "wallet"
                    }
                    1 -> {
                        "boc"
                    }
                    else -> {
                        "weixiao"
                    }
                }
                val token = Global.getAccessTokenJAccount()
                // The identity request carries the payment channel, and getSpecificCode separately
                // requests the payment code, so both parts arrive for dealIdCode and dealIdAndPay
                // to combine.
                mViewModel.getUniIdentity(token, false, payInfo)
                getSpecificCode(chooseType, isAuto)
            }
        }
    }

    /**
     * While maintenance is on, the error area shows the status message and the banner service is
     * asked again. Once it reports no maintenance, the stored status is replaced and the code is
     * refreshed. Request errors are ignored.
     */
    private fun checkMaintenance(status: Banners.UniCodeStatusBean) {
        if (status.isMaintenance) {
            showInactive(status.msg)
            GetBannerTask(false).execute(object : TaskCallback<Banners> {
                override fun deliverResponse(response: Banners?) {
                    if (response != null) {
                        response.unicode?.let {
                            Global.setUniCodeStatus(it)
                            if (it.isMaintenance) {
                                showInactive(status.msg)
                            } else {
                                refreshUniCode(false)
                            }
                        }
                    }
                }

                override fun deliverError(error: VolleyError?) {

                }
            })
        }
    }

    /**
     * The -99 passed here is the status that dealIdAndPay treats as "no payment code". Each call
     * returns a new object, so callers can change it freely.
     */
    private fun getFailPayCode(): UniIdCode {
        return UniIdCode(
            -99, "", null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            0, null, 0L, 0L
        )
    }

    /**
     * 根据类型和msg来获得离线码
     */
    fun getOfflinePayCode(type: Int, failMsg: String = ""): UniIdCode {
        // Starts from a "no payment code" result and overrides its message when failMsg is not
        // blank. Unknown types, and types with no cached offline code, return that result
        // unchanged.
        var idCode = getFailPayCode()
        if (failMsg.isNotBlank()) {
            idCode.message = failMsg
        }

        when (type) {
            1 -> {
                // The list is the field itself, so removeAt consumes the code from offlinePayBoc,
                // and saveUniPayCache persists what remains, so the same offline code is not
                // handed out twice. Status -98 marks the code as offline.
                var list = offlinePayBoc
                if (!list.isNullOrEmpty()) {
                    idCode = getFailPayCode()
                    idCode.status = -98
                    idCode.code = list.first().code
                    idCode.message = list.first().message
                    list.removeAt(0)
                    mViewModel.saveUniPayCache(list, 1)
                }
            }
            2 -> {
                var list = offlinePayWx
                if (!list.isNullOrEmpty()) {
                    idCode = getFailPayCode()
                    idCode.status = -98
                    // Example: code "a.b.c" at 100 epoch seconds becomes "a.b.2s.c", since 100 in
                    // base 36 is "2s". A code without dots stays unchanged, because reduceIndexed
                    // never calls the lambda for a single element.
                    val split = list.first().code.split(".")
                    // 在最后一段前插入当前时间（秒，36进制）
                    idCode.code = split.reduceIndexed { index, acc, s ->
                        "$acc." + if (index == split.size - 1) {
                            (System.currentTimeMillis() / 1000).toString(36) + "." + s
                        } else {
                            s
                        }
                    }
                    idCode.message = list.first().message
                    list.removeAt(0)
                    mViewModel.saveUniPayCache(list, 2)
                }
            }
            3 -> {
                var list = offlinePayWallet
                if (!list.isNullOrEmpty()) {
                    idCode = getFailPayCode()
                    idCode.status = -98
                    // Same handling as the type 2 branch, but it takes codes from the wallet cache
                    // and saves the rest under type 3.
                    val split = list.first().code.split(".")
                    // 在最后一段前插入当前时间（秒，36进制）
                    idCode.code = split.reduceIndexed { index, acc, s ->
                        "$acc." + if (index == split.size - 1) {
                            (System.currentTimeMillis() / 1000).toString(36) + "." + s
                        } else {
                            s
                        }
                    }
                    idCode.message = list.first().message
                    list.removeAt(0)
                    mViewModel.saveUniPayCache(list, 3)
                }
            }
        }

        return idCode
    }

    /**
     * 展示身份码
     */
    internal fun dealIdCode(idCode: UniIdCode, fromCache: Boolean = false) {
        // The identity is stored and the background color applied before branching. Status -1
        // sends the user to activation through the host, which must be PayCodeAct. Status 0 shows
        // the payment layout. Status 1 shows only the identity code. Other statuses change nothing
        // but the stored state and the color.
        identity = idCode
        curIdCode = idCode
        codeStatus = idCode.status
        setBgColor(idCode.backgroundColor)
        when (idCode.status) {
            -1 -> {
                // 去开通
                (activity as PayCodeAct).goOpenUniCode()
            }
            0 -> {
                showCode()
                getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard)
                    .setOnClickListener {
                        // The tap refreshes parameters before it checks the list size, so even
                        // with a single pay method, a tap hides the wallet hint and reloads the
                        // balance. isClickChooseCard keeps the resulting list rebuild from
                        // requesting a new code.
                        isClickChooseCard = true
                        getView()!!.findViewById<TextView>(R.id.tvWalletHint).visibility = View.GONE
                        showWalletHint = false
                        SpUtils.putBoolean(mContext, "WALLET_HINT", false)

                        oldWalletBalance = uniParams?.wallet?.balance ?: 0f
                        val token = Global.getAccessTokenJAccount()
                        mViewModel.getUniParams(
                            token,
                            listOf("synjones", "boc", "weixiao", "wallet"),
                            userCode
                        )
                        if (payTypeList.size <= 1) {
                            return@setOnClickListener
                        }
                        if (switchPopup != null) {
                            XPopup.Builder(activityContext)
                                .isViewMode(true)
                                .asCustom(switchPopup)
                                .show()
                        }
                    }
                // Parameters are fetched here only when none are loaded yet, from the cache or
                // from the network.
                if (uniParams == null) {
                    val token = Global.getAccessTokenJAccount()
                    mViewModel.getUniParams(
                        token,
                        listOf("synjones", "boc", "weixiao", "wallet"),
                        userCode
                    )
                }
                // curPayCode is cleared at the start of each refresh, so the two codes are merged
                // here only when the payment code arrived before this identity.
                if (curPayCode != null) {
                    dealIdAndPay(idCode, fromCache, curPayCode!!)
                }
            }
            1 -> {
                showIdOnly()
                getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard)
                    .setOnClickListener {
                        (activity as PayCodeAct).goOpenUniCode()
                    }
                // A cached identity is valid for 100 seconds after lastCacheTime. An older cached
                // code is not drawn; the failure layout is shown instead.
                if (fromCache && System.currentTimeMillis() - idCode.lastCacheTime > 100 * 1000) {
                    getView()!!.findViewById<ConstraintLayout>(R.id.clTitle)
                        .visibility = View.INVISIBLE
                    showFail()
                } else {
                    setupTitle(idCode)
                    generateCode(idCode.code, null, false, idCode.ec, idCode.showIcon)
                }
            }
        }
    }

    /**
     * 同时展示身份码和支付码
     */
    fun dealIdAndPay(code: UniIdCode, idFromCache: Boolean, pay: UniIdCode) {
        // Merges an identity code with a payment result. Payment status 0 or -98 embeds the
        // payment code and shows it as active; -99 shows the identity alone with a failure hint;
        // any other status shows the server's message and action. A cached identity also has its
        // 100-second validity checked.
        if (idFromCache) {
            if (pay.status == -99) {
                // 无支付码，只展示身份码
                if (System.currentTimeMillis() - code.lastCacheTime > 100 * 1000) {
                    showFail()
                } else {
                    // The refresh timer runs for the rest of the cache window, capped at 40
                    // seconds. Cached 70 s ago: 100000 - 70000 = 30000 ms. Cached 10 s ago: 90000
                    // ms, capped to 40000.
                    setupTitle(code)
                    generateCode(
                        code.code,
                        null,
                        false,
                        code.ec,
                        code.showIcon,
                        min(code.lastCacheTime + 100 * 1000 - System.currentTimeMillis(), 40000)
                    )
                    showInactive(getLocalizedString(R.string.retrieve_tans_fail))
                    isShowingCacheId = true
                    payCode = null
                }
            } else {
                var str: String? = null
                when (pay.status) {
                    0 -> {
                        str = pay.code
                        showActive(pay.message)
                    }
                    -98 -> {
                        str = pay.code
                        showActive(pay.message)
                    }
                    else -> {
                        showInactive(pay.message, pay.action, pay.actionUrl)
                    }
                }
                // 身份码来自缓存，需要验证过期时间
                if (System.currentTimeMillis() - code.lastCacheTime > 100 * 1000) {
                    // 过期了
                    generateCode(code.code, str, false, code.ec, code.showIcon)
                    showSlowIdMsg(code)
                    isShowingCacheId = true
                } else {
                    setupTitle(code)
                    generateCode(
                        code.code,
                        str,
                        false,
                        code.ec,
                        code.showIcon,
                        min(code.lastCacheTime + 100 * 1000 - System.currentTimeMillis(), 40000)
                    )
                    if (pay.status == 0) {
                        showActive(pay.message)
                    }
                    isShowingCacheId = true
                }
            }
        } else {
            // A fresh identity needs no age check, so the title comes from the code itself and
            // generateCode uses its default 40-second refresh.
            if (pay.status == -99) {
                setupTitle(code)
                generateCode(code.code, null, false, code.ec, code.showIcon)
                showInactive(getLocalizedString(R.string.retrieve_tans_fail))
                payCode = null
            } else {
                var str: String? = null
                when (pay.status) {
                    0 -> {
                        str = pay.code
                        showActive(pay.message)
                    }
                    -98 -> {
                        str = pay.code
                        showActive(pay.message)
                    }
                    else -> {
                        showInactive(pay.message, pay.action, pay.actionUrl)
                    }
                }
                setupTitle(code)
                generateCode(code.code, str, false, code.ec, code.showIcon)
            }
        }
    }

    /**
     * Fallback when fetching an identity fails: the cached identity is shown with fromCache set,
     * so dealIdCode applies the 100-second age rule. Without a cache the failure layout appears,
     * plus msg as a toast when it is not blank.
     */
    fun checkIdCache(msg: String?) {
        val hasCache = RecordHandler.getInstance(BaseApp.instance)
            .readOneRecord("DB_UNI_IDENTITY_CACHE", Global.getUserId())
        if (hasCache != null && !TextUtils.isEmpty(hasCache.content)) {
            val fromCache = Global.gson.fromJson(hasCache.content, UniIdCode::class.java)
            fromCache.isFromCache = true
            dealIdCode(fromCache, true)
        } else {
            getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).visibility = View.INVISIBLE
            showFail()
            if (!msg.isNullOrBlank()) {
                showToast(msg)
            }
        }
    }

    /**
     * Gets the campus card payment code from the offline code SDK's controller for the given pay
     * id. A non-null result is drawn with the stored identity and a 40-second refresh. A failure
     * shows the SDK message as a toast and the default error hint.
     */
    private fun getSynjonesCode(payid: Int) {
        Log.e(TAG, "获取新中新码")
        RalraZoPayController.getInstance()
            .getOnlineAndRalraZo(payid, object : GetOnlineAndOfflineListener {
                override fun onGetOnlineAndOfflineSuccess(p0: String?) {
                    if (p0 != null) {
                        generateCode(
                            identity.code,
                            p0,
                            true,
                            identity.ec,
                            identity.showIcon,
                            updateTime = 40000
                        )
                        Log.e(
                            TAG,
                            "onGetOnlineCodeSuccess: $p0"
                        )
                    }
                }

                override fun onGetOnlineAndOfflineFailure(p0: String?) {
                    showToast(p0)
                    showInactive()
                }
            })
    }

    /**
     * Draws the code into ivCode at 250 dp square in black, with error level ec and, when showIcon
     * is exactly true, a 28 dp app logo; a null showIcon means no logo. Each call cancels the
     * previous countdown and starts a new one of updateTime ms that calls refreshUniCode(true).
     * This forms the auto-refresh loop, and only one timer is ever running.
     */
    private fun generateCode(
        s: String,
        pay: String? = null,
        isSynjones: Boolean = false,
        ec: String? = "L",
        showIcon: Boolean? = true,
        updateTime: Long = 40000
    ) {
        var bitmap: Bitmap? = null
        if (showIcon == true) {
            bitmap = ImageUtil.drawable2Bitmap(
                resources.getDrawable(R.drawable.app_logo_with_edge),
                SizeUtils.dp2px(28f),
                SizeUtils.dp2px(28f)
            )
        }
        GenerateQrCodeUtil
            .generateQrCode(
                s, pay, isSynjones, SizeUtils.dp2px(250f), SizeUtils.dp2px(250f),
                Color.BLACK,
                ec,
                bitmap,
                getView()!!.findViewById(R.id.ivCode)
            )
        timer?.cancel()
        timer = object : CountDownTimer(updateTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                refreshUniCode(true)
            }
        }.start()
        // Each time a code is drawn, it checks whether the current identity carries a popup
        // message that is due.
        checkUniMessage()
    }

    /**
     * The single auto-refresh countdown; it is cancelled in onPause, showFail and onDestroy, and
     * released in onDestroy.
     */
    private var timer: CountDownTimer? = null

    /**
     * Decides whether the popup message on curIdCode is due. A message needs an id, a text and an
     * action. Without a stored record, or when the stored record has another id, it is shown right
     * away. When the ids match, popupIgnoreHours decides, and negative values fit no branch, so
     * nothing is shown.
     */
    private fun checkUniMessage() {

        val s = AppDataStore.getData(
            "UNI_MSG_CACHE",
            ""
        )

        if (curIdCode?.popupMessageId.isNullOrBlank() ||
            curIdCode?.popupMessage.isNullOrBlank() ||
            curIdCode?.popupAction.isNullOrBlank()
        ) {
            return
        }

        if (s.isNullOrBlank()) {
            showUniMessage(curIdCode!!)
            return
        }
        val fromCache = Global.gson.fromJson(s, UniMsg::class.java)

        if (curIdCode != null
            && fromCache.popupMessageId == curIdCode?.popupMessageId
        ) {
            val ignoreHours = curIdCode!!.popupIgnoreHours
            if (ignoreHours == 0) {
                // 本次登录不再显示
                if (curIdCode!!.popupMessageId != uniMsgShowedId) {
                    showUniMessage(curIdCode!!)
                }
                return
            }
            val intValue = ignoreHours!!

            // Ignored at 10:30 with 3 hours: the message returns from 13:30.
            if (intValue in 1..23) {
                // 忽略小时，接受Int值
                if (System.currentTimeMillis() >= (fromCache.popupLastIgnoreTime + intValue * 3600 * 1000L)) {
                    // 忽略截至时间已过，且与记录中的ID相同，则可以继续调用展示
                    showUniMessage(curIdCode!!)
                }
                return
            }
            // Counting starts from the local midnight of the ignore day. Ignored at 15:00 with 24
            // hours: shown again from the next midnight. With 48 hours: from the midnight after
            // that.
            if (intValue >= 24) {
                val calendar = Calendar.getInstance().apply {
                    this.timeInMillis = fromCache.popupLastIgnoreTime
                    this[Calendar.HOUR_OF_DAY] = 0
                    this[Calendar.MINUTE] = 0
                    this[Calendar.SECOND] = 0
                    this[Calendar.MILLISECOND] = 0
                }
                if (System.currentTimeMillis() >= (calendar.timeInMillis + intValue * 3600 * 1000L)) {
                    // 忽略时间按天，且忽略时间超过过忽略日期的00:00:00
                    showUniMessage(curIdCode!!)
                }
                return
            }
        } else {
            // 不同ID，直接弹出
            showUniMessage(curIdCode!!)
        }
    }


    /**
     * The popup cannot be closed by back or by an outside touch, so the user has to use its own
     * controls. The id is recorded right after show() so that checkUniMessage's once-per-instance
     * rule sees it.
     */
    private fun showUniMessage(identity: UniIdCode) {
        if (uniMsgShowing) {
            return
        }

        XPopup.Builder(activityContext)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    uniMsgShowing = false
                }
            })
            .asCustom(
                UniMessagePopup(
                    activityContext,
                    UniMsg(
                        identity.popupMessageId,
                        identity.popupMessage,
                        identity.popupAction,
                        identity.popupActionUrl,
                        identity.popupIgnoreHours,
                        0
                    )
                )
            )
            .show()
        uniMsgShowedId = identity.popupMessageId!!
        uniMsgShowing = true
    }

    /**
     * Wallet balance before the latest parameter refresh; getSpecificCode shows the wallet hint
     * when it was 0 and the fresh balance is positive. The chooser taps reset it to the current
     * balance first.
     */
    private var oldWalletBalance: Float = 0f

    fun initPayTypeList(payList: List<CodeBarPayInfoBean.DataBean>?) {
        // Rebuilds the pay method list from the campus card entries in payList and the available
        // boc, weixiao and wallet channels, then selects a default, updates the chooser and, when
        // allowed, requests the code for the checked entry.
        payTypeList.clear()

        // No code is requested on the first rebuild when the activity had cached data; after the
        // first onResume, every rebuild requests one. A chooser tap suppresses the request once,
        // because that refresh only updates the chooser's contents.
        var changeList = if (actHasCache && isFirst) {
            false
        } else {
            true
        }
        if (isClickChooseCard) {
            changeList = false
            isClickChooseCard = false
        }

        if (!payList.isNullOrEmpty()) {
            payList.forEach {
                // Campus card entries are type 0 and are checked when their account, parsed as an
                // Int, equals currentChecked.
                payTypeList.add(
                    PayCodeType(
                        0,
                        it.account, it.id,
                        currentChecked == it.account.toInt(),
                        index = uniParams?.synjones?.index ?: 1,
                        name = uniParams?.synjones?.name
                    )
                )
            }
        }

        if (uniParams?.boc != null && uniParams?.boc?.available == true) {
            payTypeList.add(
                PayCodeType(
                    1, "", 0, currentChecked == 1,
                    uniParams?.boc?.cardManageUrl,
                    index = uniParams?.boc?.index ?: 2,
                    name = uniParams?.boc?.name
                )
            )
        }
        if (uniParams?.weixiao != null && uniParams?.weixiao?.available == true) {
            payTypeList.add(
                PayCodeType(
                    2, "", 0, currentChecked == 2,
                    uniParams?.weixiao?.cardManageUrl,
                    index = uniParams?.weixiao?.index ?: 3,
                    name = uniParams?.weixiao?.name
                )
            )
        }
        if (uniParams?.wallet != null && uniParams?.wallet?.available == true) {
            payTypeList.add(
                PayCodeType(
                    3, "", 0,
                    currentChecked == 3,
                    amount = uniParams?.wallet?.balance,
                    index = uniParams?.wallet?.index ?: 0,
                    name = uniParams?.wallet?.name
                )
            )
        }

        // Default sort indexes are wallet 0, campus card 1, boc 2 and weixiao 3, so without server
        // indexes the order is wallet, card, boc, weixiao.
        if (payTypeList.size > 1) {
            payTypeList.sortBy { it.index }
        }
        // If the saved choice is no longer offered, the first entry after sorting becomes the
        // selection. From here on, a non-empty list always has a checked entry.
        if (payTypeList.all { !it.isChecked }) {
            payTypeList.firstOrNull()?.isChecked = true
        }

        if (switchPopup == null) {
            switchPopup = SwitchPayTypePopup(activityContext, payTypeList)
            switchPopup!!.setSwitchListener {
                // A campus card selection stores its account as an Int (card "12345" gives 12345);
                // other methods store their type (wallet gives 3). The choice is saved to
                // preferences in onPause.
                currentChecked = if (it.type == 0) it.cardNo.toInt() else it.type
                showBlurCode()
                refreshUniCode(false)
                switchPopup!!.dismiss()
            }
            switchPopup!!.setManageListener {
                // Campus cards open the card screen with their number; other methods open their
                // manage URL.
                if (it.type == 0) {
                    startActivity(
                        Intent(
                            switchPopup!!.mContext,
                            CampusCardAct::class.java
                        ).putExtra("CARDNO", it.cardNo)
                    )
                } else {
                    Global.jumpUrl(
                        switchPopup!!.mContext,
                        it.manageUrl,
                        null
                    )
                }
            }
        } else {
            switchPopup?.updateList(payTypeList)
        }
        if (changeList && (Global.getUniCodeStatus() == null || !Global.getUniCodeStatus()
                .isMaintenance) && codeStatus == 0
        ) {
            // Reaches return only when the list is empty, since a checked entry was ensured above.
            val type = payTypeList.firstOrNull { it.isChecked } ?: return
            getSpecificCode(type)
        }
    }

    override fun refreshFragment(type: BaseFragment.RefreshType?) {

    }

    override fun setViewStatus() {

    }

    private var isClickChooseCard = false

    /**
     * During maintenance no menu is inflated, so the more-actions button and its bottom menu are
     * unavailable.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (Global.getUniCodeStatus() != null && Global.getUniCodeStatus()
                .isMaintenance
        ) {
            return
        }
        inflater.inflate(R.menu.menu_unicode, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_unicode_more) {
            // The more-actions item opens the bottom menu built in onViewCreated; the result of
            // super is returned either way.
            menuPopup?.let {
                XPopup.Builder(activityContext)
                    .isViewMode(true)
                    .asCustom(it)
                    .show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A blank user code means the profile has not arrived yet, so it is requested again.
        if (userCode.isBlank()) {
            actViewModel.getUserCode()
        }
        // The current image is kept only when the identity is cached or under 100 s old and the
        // payment code is null or under 100 s old; even then, an empty image view is blurred.
        // Every other case blurs. Example: identity 50 s old, no payment code, image present: the
        // image stays.
        if ((isShowingCacheId || System.currentTimeMillis() - identity.lastCacheTime <= 100 * 1000)) {
            if (payCode == null || System.currentTimeMillis() - payCode!!.lastCacheTime <= 100 * 1000) {
                if ((getView()!!.findViewById<ImageView>(R.id.ivCode)).drawable == null) {
                    showBlurCode()
                }
            } else {
                showBlurCode()
            }
        } else {
            showBlurCode()
        }
        // On the first resume without activity cache, no refresh happens here, because the code
        // arrives through the identity observer.
        if (actHasCache || !isFirst) {
            refreshUniCode(true)
        }
        isFirst = false
        // The socket is reconnected on each resume so that scan and payment events keep arriving.
        WSManager.reconnect()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer keeps auto-refresh from running in the background; since isFirst is
        // false by then, the next onResume refreshes.
        timer?.cancel()
        saveCurrentCheck(currentChecked)
    }

    private fun saveCurrentCheck(currentChecked: Int) {
        SpUtils.putInt(mContext, KEY_UNICODE_POSITION, currentChecked)
    }

    override fun onStop() {
        super.onStop()
        getView()!!.findViewById<TextView>(R.id.tvCard)
            .removeCallbacks(payCodeHintRunnable)
        getView()!!.findViewById<ConstraintLayout>(R.id.clTitle)
            .removeCallbacks(idCodeHintRunnable)
    }

    /**
     * Removes the two WebSocket callbacks added in onViewCreated and releases the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        WSManager.removeCallback("COMSUME_PAYCODE")
        WSManager.removeCallback("IDENTITYCODE_VERIFIED")
        this.timer?.cancel()
        this.timer = null
    }

    /**
     * Persisted under "WALLET_HINT"; cleared when the user opens the pay method chooser.
     */
    private var showWalletHint = false

    private fun getSpecificCode(t: PayCodeType, isAuto: Boolean = false) {
        // Automatic refreshes keep the error area visible; manual requests hide it until a new
        // result arrives.
        if (!isAuto) {
            getView()!!.findViewById<ConstraintLayout>(R.id.clError).visibility =
                View.GONE
        }
        getView()!!.findViewById<TextView>(R.id.tvWalletHint).visibility = if (
            showWalletHint
        ) {
            // Hint already on: it stays while the balance is above 0; a zero or missing balance
            // (the -1 default) hides it and clears the flag in memory only. Hint off: it turns on
            // and is persisted when the balance rose from exactly 0 to a positive value, for
            // example from 0 to 5.0.
            if ((uniParams?.wallet?.balance ?: -1f) > 0) {
                View.VISIBLE
            } else {
                showWalletHint = false
                View.GONE
            }
        } else {
            if ((uniParams?.wallet?.balance ?: -1f) > 0 &&
                oldWalletBalance == 0f
            ) {
                showWalletHint = true
                SpUtils.putBoolean(mContext, "WALLET_HINT", true)
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Each branch sets the icon and label, falling back to a fixed label when the entry has no
        // name, and then gets the code. Campus cards use the SDK; the other three use the view
        // model with their cached offline codes.
        when (t.type) {
            0 -> {
                (getView()!!.findViewById<ImageView>(R.id.ivCard)).setImageResource(R.drawable.ic_campus_card)
                getView()!!.findViewById<TextView>(R.id.tvCard).text =
                    t.name ?: "支付方式：校园卡(${t.cardNo})"
                if (!::identity.isInitialized) {
                    return
                }
                getSynjonesCode(t.payId)
            }
            1 -> {
                (getView()!!.findViewById<ImageView>(R.id.ivCard)).setImageResource(R.drawable.ic_boc)
                getView()!!.findViewById<TextView>(R.id.tvCard).text =
                    t.name ?: "支付方式：银行卡"
                if (!::identity.isInitialized) {
                    return
                }
                var getFromNet = false
                // The offline codes are loaded from storage once per field. expire is in seconds,
                // so it is multiplied by 1000 before it is compared with the current time in ms,
                // and expired codes are dropped.
                if (offlinePayBoc == null) {
                    offlinePayBoc = mViewModel.getUniPayCache(1)
                }
                if (!offlinePayBoc.isNullOrEmpty()) {
                    offlinePayBoc = ArrayList(
                        offlinePayBoc!!.filter {
                            it.expire * 1000L - System.currentTimeMillis() > 0L
                        }
                    )
                }
                // A network fetch is requested when no code is left, or when fewer than 15 codes
                // have at least 24 hours of validity left. Example: 20 codes, 10 of them valid for
                // less than 24 h, leave 10 below 15, so getFromNet is true.
                if (offlinePayBoc.isNullOrEmpty()) {
                    getFromNet = true
                } else {
                    if (offlinePayBoc!!.count {
                            it.expire * 1000 - System.currentTimeMillis() >= 24 * 3600 * 1000L
                        } < 15) {
                        getFromNet = true
                    }
                }
                val token = Global.getAccessTokenJAccount()
                // Passes the channel name and whether new offline codes must be fetched; the
                // result reaches the uniPayLiveData observer.
                mViewModel.getUniPay(token, "boc", userCode, getFromNet)
            }
            2 -> {
                (getView()!!.findViewById<ImageView>(R.id.ivCard)).setImageResource(R.drawable.ic_wechat)
                getView()!!.findViewById<TextView>(R.id.tvCard).text =
                    t.name ?: "支付方式：校园V卡"
                if (!::identity.isInitialized) {
                    return
                }
                var getFromNet = false
                if (offlinePayWx == null) {
                    offlinePayWx = mViewModel.getUniPayCache(2)
                }
                if (!offlinePayWx.isNullOrEmpty()) {
                    offlinePayWx = ArrayList(
                        offlinePayWx!!.filter {
                            it.expire * 1000L - System.currentTimeMillis() > 0L
                        }
                    )
                }
                if (offlinePayWx.isNullOrEmpty()) {
                    getFromNet = true
                } else {
                    if (offlinePayWx!!.count {
                            it.expire * 1000 - System.currentTimeMillis() >= 24 * 3600 * 1000L
                        } < 15) {
                        getFromNet = true
                    }
                }
                val token = Global.getAccessTokenJAccount()
                mViewModel.getUniPay(token, "weixiao", userCode, getFromNet)
            }
            3 -> {
                (getView()!!.findViewById<ImageView>(R.id.ivCard)).setImageResource(R.drawable.ic_wallet)
                getView()!!.findViewById<TextView>(R.id.tvCard).text =
                    t.name ?: "支付方式：钱包"
                // The wallet hint never shows while the wallet itself is the selected method. This
                // branch does not check whether identity is initialised.
                getView()!!.findViewById<TextView>(R.id.tvWalletHint).visibility = View.GONE

                var getFromNet = false

                if (offlinePayWallet == null) {
                    offlinePayWallet = mViewModel.getUniPayCache(3)
                }
                if (!offlinePayWallet.isNullOrEmpty()) {
                    offlinePayWallet = ArrayList(
                        offlinePayWallet!!.filter {
                            it.expire * 1000L - System.currentTimeMillis() > 0L
                        }
                    )
                }
                if (offlinePayWallet.isNullOrEmpty()) {
                    getFromNet = true
                } else {
                    if (offlinePayWallet!!.count {
                            it.expire * 1000 - System.currentTimeMillis() >= 24 * 3600 * 1000L
                        } < 15) {
                        getFromNet = true
                    }
                }
                val token = Global.getAccessTokenJAccount()
                mViewModel.getUniPay(token, "wallet", userCode, getFromNet)
            }
        }
    }

    /**
     * A bean matches a type 0 entry when both the account and the pay id match.
     */
    private fun isPayTypeSame(bean: CodeBarPayInfoBean.DataBean, type: PayCodeType): Boolean {
        return bean.account == type.cardNo && bean.id == type.payId
    }

    /**
     * Layout for an active identity: the chooser with its card row is shown, and the failure view,
     * the hint view and the pay hint group are hidden.
     */
    private fun showCode() {
        getView()!!.findViewById<Group>(R.id.groupFail).visibility = View.GONE
        getView()!!.findViewById<ConstraintLayout>(R.id.clHint).visibility = View.GONE
        getView()!!.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard).visibility =
            View.VISIBLE
        getView()!!.findViewById<Group>(R.id.groupChooseCard).visibility = View.VISIBLE
        getView()!!.findViewById<Group>(R.id.groupPayHint).visibility = View.GONE
    }

    /**
     * Layout for an identity without payment: the chooser area stays, but its card row is hidden
     * in favour of the pay hint group, and the arrow is hidden.
     */
    fun showIdOnly() {
        getView()!!.findViewById<Group>(R.id.groupFail).visibility = View.GONE
        getView()!!.findViewById<ConstraintLayout>(R.id.clHint).visibility = View.GONE
        getView()!!.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard).visibility =
            View.VISIBLE
        getView()!!.findViewById<Group>(R.id.groupChooseCard).visibility = View.GONE
        getView()!!.findViewById<Group>(R.id.groupPayHint).visibility = View.VISIBLE
        getView()!!.findViewById<TextView>(R.id.ivCardGo).visibility =
            View.GONE
    }

    private fun setupTitle(idCode: UniIdCode) {
        // With no icon, message or action, the title stays INVISIBLE, so it still takes its space,
        // and the code's margins are moved. With i = title height / 2 + 28 dp, the top margin is i
        // - height and the bottom margin is i. For height 100 px and 28 dp = 84 px, that gives top
        // 34 and bottom 134. Before layout the height is 0, so both margins are 28 dp.
        if (idCode.icon.isNullOrBlank() && idCode.message.isNullOrBlank() && idCode.action.isNullOrBlank()) {
            getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).visibility =
                View.INVISIBLE
            val i =
                getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).height / 2 + SizeUtils.dp2px(28f)
            getView()!!.findViewById<ImageView>(R.id.ivCode).setLayoutParams(
                (getView()!!.findViewById<ImageView>(R.id.ivCode).layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                        0,
                        i - getView()!!.findViewById<ConstraintLayout>(
                            R.id.clTitle
                        ).height,
                        0,
                        i
                    )
                }
            )
            return
        }
        getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).visibility =
            View.VISIBLE
        if (!idCode.icon.isNullOrBlank()) {
            getView()!!.findViewById<ImageView>(R.id.ivTitle).visibility = View.VISIBLE
            // Known icon names map to local drawables, and any other name gets the default info
            // icon. A name starting with "http" is then loaded again as a URL into the same view,
            // which replaces the drawable. Colors come without '#', which is added here.
            Glide.with(mContext)
                .load(
                    when (idCode.icon!!) {
                        "edit" -> R.drawable.ic_title_edit
                        "exit" -> R.drawable.ic_title_exit
                        "info" -> R.drawable.ic_title_info
                        "warn" -> R.drawable.ic_title_warn
                        "enter" -> R.drawable.ic_title_enter
                        "error" -> R.drawable.ic_title_error
                        "new_warn" -> R.drawable.icon_title_warn_new
                        "new_success" -> R.drawable.icon_title_info_success

                        else -> R.drawable.icon_title_info_new
                    }
                )
                .into(getView()!!.findViewById<ImageView>(R.id.ivTitle))
            if (!idCode.messageColor.isNullOrBlank()) {
            getView()!!.findViewById<ImageView>(R.id.ivTitle)
                    .imageTintList = ColorStateList.valueOf(
                        Color.parseColor("#${idCode.messageColor}")
                    )
            }
            if (idCode.icon!!.startsWith("http")) {
                Glide.with(mContext).load(idCode.icon).into(getView()!!.findViewById(R.id.ivTitle))
            }
        } else {
            getView()!!.findViewById<ImageView>(R.id.ivTitle).visibility = View.GONE
        }
        if (!idCode.message.isNullOrBlank()) {
            getView()!!.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tvTitle).text = idCode.message
            if (!idCode.messageColor.isNullOrBlank()) {
            getView()!!.findViewById<TextView>(R.id.tvTitle).setTextColor(
                    Color.parseColor("#${idCode.messageColor}")
                )
            }
        } else {
            getView()!!.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
        if (!idCode.messageBackground.isNullOrBlank()) {
        getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).setBackgroundColor(
                Color.parseColor("#${idCode.messageBackground}")
            )
        }
        if (!idCode.action.isNullOrBlank()) {
            getView()!!.findViewById<TextView>(R.id.tvTitleGo).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tvTitleGo).text = idCode.action
            if (!idCode.actionColor.isNullOrBlank()) {
                getView()!!.findViewById<TextView>(R.id.tvTitleGo).setTextColor(
                    Color.parseColor("#${idCode.actionColor}")
                )
            }
        } else {
            getView()!!.findViewById<TextView>(R.id.tvTitleGo).visibility = View.GONE
        }
        // Tapping the title opens actionUrl in WebViewAct; a blank URL makes the tap do nothing.
        getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).setOnClickListener {
            if (!idCode.actionUrl.isNullOrBlank()) {
                startActivity(
                    Intent(mContext, WebViewAct::class.java)
                        .putExtra("URI", idCode.actionUrl)
                )
            }
        }
        // A shown title gets the normal 28 dp margins, undoing any change from the hidden-title
        // branch.
        getView()!!.findViewById<ImageView>(R.id.ivCode).setLayoutParams(
            (getView()!!.findViewById<ImageView>(R.id.ivCode).layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                    0, SizeUtils.dp2px(28f), 0, SizeUtils.dp2px(28f))
            }
        )
    }

    /**
     * Title shown when a cached identity has expired; it uses the slow* fields and stays INVISIBLE
     * when neither slowIcon nor slowMessage is set. The action link is always hidden here.
     */
    private fun showSlowIdMsg(idCode: UniIdCode) {
        getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).visibility =
            if (idCode.slowIcon.isNullOrBlank() && idCode.slowMessage.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        if (!idCode.slowIcon.isNullOrBlank()) {
            getView()!!.findViewById<ImageView>(R.id.ivTitle).visibility = View.VISIBLE
            Glide.with(mContext)
                .load(
                    when (idCode.slowIcon) {
                        "edit" -> R.drawable.ic_title_edit
                        "exit" -> R.drawable.ic_title_exit
                        "info" -> R.drawable.ic_title_info
                        "warn" -> R.drawable.ic_title_warn
                        "enter" -> R.drawable.ic_title_enter
                        "error" -> R.drawable.ic_title_error
                        "new_warn" -> R.drawable.icon_title_warn_new
                        "new_success" -> R.drawable.icon_title_info_success

                        else -> R.drawable.icon_title_info_new
                    }
                )
                .into(getView()!!.findViewById<ImageView>(R.id.ivTitle))
        } else {
            getView()!!.findViewById<ImageView>(R.id.ivTitle).visibility = View.GONE
        }
        // The tint is applied whenever a slow color is set, even when the icon itself is hidden.
        if (!idCode.slowMessageColor.isNullOrBlank()) {
            getView()!!.findViewById<ImageView>(R.id.ivTitle)
                .imageTintList = ColorStateList.valueOf(
                    Color.parseColor("#${idCode.slowMessageColor}")
                )
        }
        if (!idCode.slowIcon.isNullOrBlank() && idCode.slowIcon!!.startsWith("http")) {
            Glide.with(mContext).load(idCode.slowIcon).into(getView()!!.findViewById(R.id.ivTitle))
        }
        getView()!!.findViewById<TextView>(R.id.tvTitle).text = idCode.slowMessage
        if (!idCode.slowMessageColor.isNullOrBlank()) {
            getView()!!.findViewById<TextView>(R.id.tvTitle).setTextColor(
                Color.parseColor("#${idCode.slowMessageColor}")
            )
        }
        if (!idCode.slowMessageBackground.isNullOrBlank()) {
            getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).setBackgroundColor(
                Color.parseColor("#${idCode.slowMessageBackground}")
            )
        }
        getView()!!.findViewById<TextView>(R.id.tvTitleGo).visibility = View.GONE
    }

    /**
     * Shows the error area under the chooser; a blank hint falls back to the network error text,
     * in orange-red. The action link appears only when action is set, and a blank actionUrl makes
     * it do nothing.
     */
    fun showInactive(hint: String? = null, action: String? = null, actionUrl: String? = null) {
        getView()!!.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard).visibility =
            View.VISIBLE

        getView()!!.findViewById<TextView>(R.id.ivCardGo).visibility =
            if (payTypeList.size > 1) View.VISIBLE else View.GONE
        getView()!!.findViewById<ConstraintLayout>(R.id.clError).visibility = View.VISIBLE
        getView()!!.findViewById<TextView>(R.id.tvErrorHint).text = if (hint.isNullOrBlank()) {
            "网络异常，请稍后再试"
        } else {
            hint
        }
        getView()!!.findViewById<TextView>(R.id.tvErrorHint)
            .setTextColor(
                Color.parseColor("#FA541C")
            )
        if (action.isNullOrBlank()) {
            getView()!!.findViewById<TextView>(R.id.tvErrorAction).visibility = View.GONE
        } else {
            getView()!!.findViewById<TextView>(R.id.tvErrorAction).text = action
            getView()!!.findViewById<TextView>(R.id.tvErrorAction).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tvErrorAction).setOnClickListener {
                if (actionUrl.isNullOrBlank()) {
                    return@setOnClickListener
                }
                Global.jumpUrl(mContext, actionUrl, null)
            }
        }
    }

    /**
     * Hides the error area, resets the card label color and replaces the chooser's click handler.
     * Unlike the handler set in dealIdCode, this one does nothing when there is only one pay
     * method.
     */
    private fun showActive(hint: String? = null) {
        getView()!!.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard).visibility =
            View.VISIBLE
        getView()!!.findViewById<TextView>(R.id.ivCardGo).visibility =
            if (payTypeList.size > 1) View.VISIBLE else View.GONE
        getView()!!.findViewById<ConstraintLayout>(R.id.clError).visibility = View.GONE
        getView()!!.findViewById<TextView>(R.id.tvCard)
            .setTextColor(
                Color.parseColor("#262626")
            )
        getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard)
            .setOnClickListener {
                if (payTypeList.size <= 1) {
                    return@setOnClickListener
                }
                isClickChooseCard = true
                getView()!!.findViewById<TextView>(R.id.tvWalletHint).visibility = View.GONE
                showWalletHint = false
                SpUtils.putBoolean(mContext, "WALLET_HINT", false)

                // Defaults to -1 instead of 0, so without wallet data the later hint check, which
                // needs a baseline of exactly 0, never shows the hint.
                oldWalletBalance = uniParams?.wallet?.balance ?: -1f
                val token = Global.getAccessTokenJAccount()
                mViewModel.getUniParams(
                    token,
                    listOf("synjones", "boc", "weixiao", "wallet"),
                    userCode
                )

                if (switchPopup != null) {
                    XPopup.Builder(activityContext)
                        .isViewMode(true)
                        .asCustom(switchPopup)
                        .show()
                }
            }
    }

    /**
     * Cancelling the timer ends auto-refresh until the next refresh is triggered, for example by
     * onResume or a tap. The image is cleared and the title, line and chooser are hidden, so the
     * failure view stands alone.
     */
    private fun showFail() {
        timer?.cancel()
        getView()!!.findViewById<ImageView>(R.id.ivCode).setImageDrawable(null)
        getView()!!.findViewById<ConstraintLayout>(R.id.clHint).visibility = View.GONE
        getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).visibility = View.INVISIBLE
        getView()!!.findViewById<View>(R.id.viewLine).visibility = View.INVISIBLE
        getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard).visibility =
            View.INVISIBLE
        getView()!!.findViewById<Group>(R.id.groupFail).visibility = View.VISIBLE
    }

    /**
     * A placeholder replaces the code while a new one loads, and the title, chooser and failure
     * view are hidden, so an old code cannot be scanned. It also sets the flag that blocks taps on
     * the image.
     */
    private fun showBlurCode() {
        showingBlur = true
        getView()!!.findViewById<ImageView>(R.id.ivCode)
            .setImageResource(R.drawable.pay_code_inactive)
        getView()!!.findViewById<ConstraintLayout>(R.id.clTitle).visibility = View.INVISIBLE
        getView()!!.findViewById<View>(R.id.viewLine).visibility = View.INVISIBLE
        getView()!!.findViewById<ConstraintLayout>(R.id.clChooseCard).visibility = View.INVISIBLE
        getView()!!.findViewById<Group>(R.id.groupFail).visibility = View.GONE
    }

    fun setRoundAd(src: String?) {
        // Loads the ad image with center crop and 5 dp rounded corners into ivAd.
        Glide.with(mContext)
            .load(src)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        SizeUtils.dp2px(5f)
                    )
                )
                    .transform(
                        CenterCrop(), RoundedCorners(
                            SizeUtils.dp2px(5f)
                        )
                    )
            )
            .into(getView()!!.findViewById<ImageView>(R.id.ivAd))
    }

    /**
     * @param color 不带#的色号
     */
    private fun setBgColor(color: String?) {
        // The try/catch means a malformed color, or a host that is not PayCodeAct, leaves the
        // colors unchanged instead of crashing.
        if (!color.isNullOrBlank()) {
            try {
                getView()!!.findViewById<ConstraintLayout>(R.id.clId)
                    .setBackgroundColor(Color.parseColor("#$color"))
                (activity as PayCodeAct).setToolbarColor("#$color")
            } catch (_: Exception) {
            }
        }
    }


    private fun playSoundAndVibrate() {
        // Gives a 300 ms vibration. From API 31 the default vibrator comes from VibratorManager;
        // older systems use the vibrator service directly.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator.vibrate(300)
    }

    /**
     * Maps a profile identity to a category, and only when its status is "正常". A student gets 2
     * for type ids starting "10" or "11", 3 for "2" but not "23", and 4 for "3". Faculty not
     * starting "4" or "6", and any postphd, get 1. Everything else gets 0; for example, a student
     * with "2301" gets 0.
     */
    private fun checkCardType(identity: ProfilePo.Identity): Int {
        var isFeied = false
        if (identity.userType == "faculty" && identity.status == "正常") {
            if (!identity.type.id.startsWith("4") &&
                !identity.type.id.startsWith("6")
            ) {
                isFeied = true
            }
        }
        if (identity.userType == "postphd" && identity.status == "正常") {
            isFeied = true
        }
        if (identity.userType == "student" && identity.status == "正常") {
            if (identity.type.id.startsWith("10")) {
                return 2
            } else if (identity.type.id.startsWith("11")) {
                return 2
            } else if (identity.type.id.startsWith("2") &&
                !(identity.type.id.startsWith("23"))
            ) {
                return 3
            } else if (identity.type.id.startsWith("3")) {
                return 4
            }
        }
        if (isFeied) {
            return 1
        }
        return 0
    }

    override fun initView() {
    }

}

/*
 * Runs a campus-card screen with two panels. The deposit panel takes a preset or custom amount and
 * pays through a web activity. The transfer panel moves card balance out once the user has
 * accepted a notice and entered a password. All network work goes through the activity-scoped
 * ApiViewModel: the fragment fires requests and reacts to its LiveData streams. Card info sets
 * cardNo and then triggers the recharge-history and wallet queries, and the wallet result decides
 * whether transfer is offered. The onPayResult and firstLoad flags decide when card info is
 * reloaded, so a payment return causes exactly one refresh.
 */
package edu.selnotro.infoplus.taskcenter.frag.campusCard

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.network.observer.observeState
import cn.com.belbenor.utils.ktx.showKeyboard
import cn.com.belbenor.utils.ktx.toast
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.header.MaterialHeader
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct
import edu.selnotro.infoplus.taskcenter.act.CountDownWebAct
import edu.selnotro.infoplus.taskcenter.act.PayCodeAct
import edu.selnotro.infoplus.taskcenter.bean.CardInfo
import edu.selnotro.infoplus.taskcenter.bean.Wallet
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.vm.ApiViewModel
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog
import edu.selnotro.infoplus.taskcenter.widget.PasswordDialog
import edu.selnotro.infoplus.taskcenter.widget.keyboard.CustomNumKeyboard
import kotlinx.android.synthetic.main.fragment_card_deposit.*

class CardDepositFrag : BaseFragment() {
    // Last card emitted by currentCardLiveData. Until the first emission it is null, and the
    // transfer limits fall back to a balance of 0.0, so the transfer button stays disabled.
    private var cardInfo: CardInfo? = null

    // These base-class hooks do nothing; all wiring happens in onViewCreated. getContext hands
    // back the base class's mContext instead of the host context.
    override fun beforeInitView() {
    }

    override fun refreshFragment(type: RefreshType) {

    }

    override fun getContext(): Context? {
        return mContext
    }

    override fun setViewStatus() {

    }

    override fun initView() {

    }

    // Scoped to the host activity, so it shares state with other screens of that activity; every
    // observer below is tied to viewLifecycleOwner.
    internal val mViewModel: ApiViewModel by activityViewModels()

    // launcher receives the payment page's result. readLauncher receives the notice page's result,
    // and only a RESULT_OK there ticks cbAgree.
    lateinit var launcher: ActivityResultLauncher<Intent>
    lateinit var readLauncher: ActivityResultLauncher<Intent>

    // Set from walletInfoLiveData; runnable polls it until it is non-null.
    var mWallet: Wallet? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered in onCreate because ActivityResult registration must
        // happen before the fragment starts. onPayResult is set on every return. On OK the
        // fragment shows the "dealing" hint and hands the URI extra to rechargeCallback. Otherwise
        // it reloads recharge history, whose onComplete then reloads card info.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPayResult = true
            if (it.resultCode == RESULT_OK) {
                tvCharging.text = getString(R.string.recharge_dealing)
                tvCharging.visibility = View.VISIBLE
                it.data?.getStringExtra("URI")?.let { it1 -> mViewModel.rechargeCallback(it1) }
            } else {
                mViewModel.getRechargeInfo(Global.getAccessTokenJAccount(), cardNo)
            }
        }
        // Setting isChecked from code fires the checked-change listener, so the transfer button is
        // re-evaluated right after the notice is accepted.
        readLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                cbAgree.isChecked = true
            }
        }
        // Created here so it already exists when onViewCreated binds it to etOutAmount.
        numKeyboard = CustomNumKeyboard(activityContext)
    }

    lateinit var numKeyboard: CustomNumKeyboard
    // True from a payment return until the next card-info emission, which clears it and skips one
    // recharge-history request.
    var onPayResult = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The synthetic view properties used below are only valid once this layout has been
        // inflated.
        return inflater.inflate(R.layout.fragment_card_deposit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shared by all six amount chips. It clears every chip and then selects the tapped one, so
        // only one chip is ever selected. Tapping tvAmount50 gives amount 50 and enables pay. The
        // custom chip gives 0, shows an empty etCustom and keeps pay disabled until a positive
        // number is typed.
        val cl = View.OnClickListener {
            tvAmount10.isSelected = false
            tvAmount20.isSelected = false
            tvAmount50.isSelected = false
            tvAmount100.isSelected = false
            tvAmount200.isSelected = false
            tvAmountCustom.isSelected = false
            it.isSelected = true
            amount = when (it.id) {
                R.id.tvAmount10 -> 10
                R.id.tvAmount20 -> 20
                R.id.tvAmount50 -> 50
                R.id.tvAmount100 -> 100
                R.id.tvAmount200 -> 200
                else -> 0
            }
            if (it.id == R.id.tvAmountCustom) {
                etCustom.setText("")
                etCustom.visibility = View.VISIBLE
                btnPay.isEnabled = false
                etCustom.requestFocus()
                etCustom.showKeyboard()
            } else {
                etCustom.visibility = View.GONE
                btnPay.isEnabled = true
            }
        }

        tvAmount10.setOnClickListener(cl)
        tvAmount20.setOnClickListener(cl)
        tvAmount50.setOnClickListener(cl)
        tvAmount100.setOnClickListener(cl)
        tvAmount200.setOnClickListener(cl)
        tvAmountCustom.setOnClickListener(cl)
        etCustom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Pay is enabled only for a non-blank entry that parses above zero: "0" disables it
            // and "15" enables it.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrBlank()) {
                    btnPay.isEnabled = false
                } else {
                    btnPay.isEnabled = Integer.parseInt(s.toString()) > 0
                }
            }
        })
        etCustom.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) v.showKeyboard()
        }
        // The button is disabled first so repeated taps cannot create duplicate orders. Only the
        // failure and error paths of cardRechargeLiveData re-enable it. A custom amount is read at
        // tap time because the chip listener left amount at 0.
        btnPay.setOnClickListener {
            btnPay.isEnabled = false
            if (tvAmountCustom.isSelected)
                amount = Integer.parseInt(etCustom.text.toString())
            mViewModel.rechargeCard(Global.getAccessTokenJAccount(), cardNo, amount)
        }
        //设置下拉刷新
        swipeRefresh.setEnableRefresh(true)
        // A pull requests card info. The spinner is stopped in the recharge-history onComplete,
        // which is reached when that card update leads to a history request.
        swipeRefresh.setEnableNestedScroll(true)
        val header = MaterialHeader(swipeRefresh.context)
        header.setColorSchemeColors(Color.parseColor("#016AED"))
        swipeRefresh.setRefreshHeader(header)
        swipeRefresh.setOnRefreshListener {
            mViewModel.requestCardInfo(Global.getAccessTokenJAccount())
        }
        // cardNo is updated before it is used in getRechargeInfo. A blank card number skips the
        // history request. After a payment return the request is also skipped, and the flag is
        // cleared, which ends the chain of refresh requests. The wallet query always runs with the
        // card's user code. tvAll appears only for a balance above zero.
        mViewModel.currentCardLiveData.observe(viewLifecycleOwner) {
            cardNo = it.cardNo
            cardInfo = it
            tvBalance.text = it.cardBalance.toString()
            if (!it.cardNo.isNullOrBlank()) {
                if (!onPayResult) {
                    mViewModel.getRechargeInfo(
                            Global.getAccessTokenJAccount(),
                            it.cardNo
                    )
                } else {
                    onPayResult = false
                }
            }
            mViewModel.getUniWalletInfo(Global.getAccessTokenJAccount(), listOf("wallet"),
                cardInfo!!.user.code)
            tvAvailAmount.text = getString(R.string.available_trans_amount) + "：" + cardInfo!!.cardBalance
            tvAll.visibility = if (cardInfo!!.cardBalance > 0) View.VISIBLE else View.GONE
        }
        // Only the wallet of the first list entry is used; its transfer flag decides whether the
        // transfer entry is shown.
        mViewModel.walletInfoLiveData.observeState(viewLifecycleOwner) {
            onSuccess = { list ->
                if (!list.isNullOrEmpty()) {
                    val wa = list.first()?.wallet
                    wa?.let { wallet ->
                        mWallet = wallet
                        tvGoTransfer.visibility = if (wallet.transfer) View.VISIBLE else View.GONE
                        tvWalletBalance.text =
                            getString(R.string.unicode_wallet_balance) + "：" + wallet.balance
                    }
                }
            }
        }
        // Only the first result's postUrl and postData go to the payment page. resetSelect clears
        // the chosen amount, so pay stays disabled until a chip is picked again.
        mViewModel.cardRechargeLiveData.observeState(viewLifecycleOwner) {
            onSuccess = {
                if (!it.isNullOrEmpty()) {
                    // 点击充值按钮先创建订单
                    resetSelect()
                    launcher.launch(
                        Intent(mContext, CordovaViewAct::class.java)
                            .putExtra("URI", it[0].postUrl)
                            .putExtra("DATA", it[0].postData.toString())
                    )
                }
            }
            // With a message, it is shown in a dialog and pay is re-enabled. Without one, only a
            // toast appears.
            onFailed = { code, msg ->
                if (!msg.isNullOrBlank()) {
                    CommonDialog.newInstance(getString(R.string.hint), msg,
                            true,
                            true).setOnClickDialogListener(
                            object : CommonDialog.OnClickDialogListener {
                                override fun onCancel() {

                                }

                                override fun onConfirm() {

                                }
                            }
                    ).show(childFragmentManager, "finish")
                    btnPay.isEnabled = true
                } else {
                    showToast("网络异常，请稍后再试")
                }
            }
            onError = { e, code, msg ->
                showToast(e?.message)
                btnPay.isEnabled = true
            }
        }
        // Sums rechargeAmount over entries whose status code is RECHARGE_PENDING or RECHARGING.
        // For example, entries of 20 pending, 50 recharging and 10 finished give 70, so
        // setPendingHint(70) is called. A total of 0 hides the hint.
        mViewModel.cardRechargeInfoLiveData.observeState(viewLifecycleOwner) {
            onSuccess = {
                if (it.isNullOrEmpty()) {
                    tvCharging.visibility = View.GONE
                } else {
                    var sum = 0
                    it.forEach { recharge ->
                        if (recharge.status.code == "RECHARGE_PENDING" || recharge.status.code == "RECHARGING") {
                            sum += recharge.rechargeAmount
                        }
                    }
                    if (sum > 0) {
                        setPendingHint(sum)
                    } else {
                        tvCharging.visibility = View.GONE
                    }
                }
            }
            onFailed = { code, msg ->
                toast(msg)
                tvCharging.visibility = View.GONE
            }
            onError = { e, code, msg ->
                if (!e?.message.isNullOrBlank()) {
                    toast(e?.message)
                }
                tvCharging.visibility = View.GONE
            }
            // Runs after success, failure or error. After a payment return it refetches card info
            // so the balance is current. The card observer then clears onPayResult without asking
            // for history again.
            onComplete = {
                if (onPayResult) {
                    mViewModel.requestCardInfo(Global.getAccessTokenJAccount())
                }
                if (swipeRefresh.isRefreshing) swipeRefresh.finishRefresh()
            }
        }
        // Counts transfer entries that are pending or in progress and shows that count in the
        // hint. Every success also shows the result dialog, whose confirm opens PayCodeAct, and
        // reloads card info.
        mViewModel.cardTransferLiveData.observeState(viewLifecycleOwner) {
            onSuccess = {
                if (it.isNullOrEmpty()) {
                    tvCharging.visibility = View.GONE
                } else {
                    var ip = 0
                    it.forEach { transfer ->
                        if (transfer.status.code == "RECHARGE_PENDING" || transfer.status.code == "RECHARGING") {
                            ip++
                        }
                    }
                    if (ip > 0) {
                        tvCharging.text = "您有${ip}笔“余额转出到思源码”正在处理中…"
                        tvCharging.visibility = View.VISIBLE
                    } else {
                        tvCharging.visibility = View.GONE
                    }
                }

                CommonDialog.newInstance(
                        true,
                        "",
                        getString(R.string.transfer_success),
                        false,
                        false,
                        getString(R.string.ok),
                        getString(R.string.view_unicode)
                ).setOnClickDialogListener(
                        object : CommonDialog.OnClickDialogListener {
                            override fun onCancel() {

                            }

                            override fun onConfirm() {
                                activityContext.startActivity(
                                        Intent(activityContext, PayCodeAct::class.java)
                                )
                            }

                        }
                ).show(childFragmentManager, "result")

                mViewModel.requestCardInfo(Global.getAccessTokenJAccount())
            }
            // Only a non-blank message re-enables btnTransfer, after showing the message in a
            // dialog.
            onFailed = { code, msg ->
                if (!msg.isNullOrBlank()) {
                    CommonDialog.newInstance(getString(R.string.hint), msg,
                            true,
                            true).setOnClickDialogListener(
                            object : CommonDialog.OnClickDialogListener {
                                override fun onCancel() {

                                }

                                override fun onConfirm() {

                                }
                            }
                    ).show(childFragmentManager, "failed")
                    btnTransfer.isEnabled = true
                } else {
                    showToast("网络异常，请稍后再试")
                }
            }
            onError = { e, code, msg ->
                showToast(e?.message)
            }
        }
        // Switches to the transfer panel, then opens the notice page 100 ms later with a 3000 ms
        // countdown extra. Hiding the system soft input leaves amount entry to the custom
        // keyboard.
        tvGoTransfer.setOnClickListener {
            clTransfer.visibility = View.VISIBLE
            clDeposit.visibility = View.GONE
            clTransfer.postDelayed({
                readLauncher.launch(
                        Intent(mContext, CountDownWebAct::class.java)
                                .putExtra("TITLE", getString(R.string.user_notice))
                                .putExtra(
                                        "URI",
                                        if (Global.isBeta()) {
                                            "https://dev.portal.example/policy/card-transfer.html"
                                        } else {
                                            "https://portal.example/policy/card-transfer.html"
                                        }
                                )
                                .putExtra("COUNTDOWN", 3000L)
                )
            }, 100L)
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        // Restores the deposit panel, closes the custom keyboard if it is open and switches the
        // window back to adjust-resize.
        tvBackDeposit.setOnClickListener {
            clDeposit.visibility = View.VISIBLE
            clTransfer.visibility = View.GONE
            if (numKeyboard.isShow) {
                numKeyboard.dismiss()
            }
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Fills in the whole card balance and moves the cursor to the end; a balance of 35.5 gives
        // "35.5".
        tvAll.setOnClickListener {
            etOutAmount.setText(cardInfo?.cardBalance.toString())
            etOutAmount.setSelection(etOutAmount.text.length)
        }
        setPolicyText()
        btnTransfer.setOnClickListener {
            showPwdDialog()
        }
        // Ticking the box is never accepted directly. The box is unchecked again and the notice
        // opens, and only a RESULT_OK from that page checks it. Unticking needs no notice.
        cbAgree.setOnClickListener {
            if (cbAgree.isChecked) {
                cbAgree.isChecked = false
                readLauncher.launch(
                        Intent(mContext, CountDownWebAct::class.java)
                                .putExtra("TITLE", getString(R.string.user_notice))
                                .putExtra(
                                        "URI",
                                        if (Global.isBeta()) {
                                            "https://dev.portal.example/policy/card-transfer.html"
                                        } else {
                                            "https://portal.example/policy/card-transfer.html"
                                        }
                                )
                                .putExtra("COUNTDOWN", 3000L)
                )
            }
        }
        // Transfer is allowed only when the notice is accepted and 0 < amount <= balance. With a
        // balance of 30, "25" enables the button and "31" does not.
        cbAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            val a = etOutAmount.text.toString()
            val b = if (a.isBlank()) 0.0 else a.toDouble()
            btnTransfer.isEnabled = isChecked && b > 0 && b <= (cardInfo?.cardBalance ?: 0.0)
        }
        etOutAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val amount = s.toString()
                val a = if (amount.isBlank() || (amount == ".")) 0.0 else amount.toDouble()
                val b = cbAgree.isChecked
                btnTransfer.isEnabled = b && a > 0 && a <= (cardInfo?.cardBalance ?: 0.0)
                numKeyboard.setEnableAction(b && a > 0 && a <= (cardInfo?.cardBalance ?: 0.0))
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        numKeyboard.bindEditor(etOutAmount)
        numKeyboard.actionText = getString(R.string.transfer)
        // The password dialog opens only after the keyboard has finished closing.
        numKeyboard.onAction = {
            numKeyboard.dismissWith {
                showPwdDialog()
            }
        }
        // The keyboard hands over the proposed text and cursor, and this lambda writes both back
        // itself. A leading "." gets a "0" in front, and at most two decimal places are kept.
        numKeyboard.afterTextChanged = setAfterTextChanged@{ editText, newS, selection ->
            var text = newS
            var index = selection
            if (newS.contains(".")) {
                // 第一部分：去掉首尾空白后若以小数点开头，就在前面补0
                var startIndex = 0
                var endIndex = newS.length - 1
                var isStartFound = false
                // 双指针，从两头对newS进行遍历
                while (startIndex <= endIndex) {
                    // First, startIndex skips characters with code <= 32 until it reaches a
                    // visible one. Then the same loop moves endIndex backwards over such
                    // characters. Because newS contains ".", a visible character always exists.
                    val charIndex = if (isStartFound) endIndex else startIndex
                    // 根据该字符是否是不可显示字符，来判断当前指针是否是要找的字符
                    val isInvalid = newS[charIndex].code <= 32
                    if (!isStartFound) {
                        if (isInvalid) {
                            startIndex++
                        } else {
                            isStartFound = true
                        }
                        continue
                    }
                    if (isInvalid) {
                        endIndex--
                    } else {
                        break
                    }
                }
                val str = newS.subSequence(startIndex, endIndex + 1).toString()
                // 得到真正的字符串后，检测第一个是否是小数点
                if (str.startsWith(".")) {
                    // The "0" goes in front of the untrimmed newS, and index moves right by one.
                    // For example, ".5" with selection 0 becomes "0.5", and the cursor ends at 2.
                    text = "0$newS"
                    index++
                }
                // 第二部分：检查小数点后的位数
                val pointIndex = text.indexOf(".")
                // For example, "1.234" with selection 4 has pointIndex 1 and three decimals. It
                // becomes "1.23", index becomes 5, and the cursor is clamped to 4.
                if (text.length - 1 - pointIndex > 2) {
                    // 若小数点后面已经有两位数字，则移除后面多输入的数字
                    text = text.subSequence(0, pointIndex + 2 + 1).toString()
                    editText?.setText(text)
                    index++ // 将新的索引位置赋值给索引变量，以便参与后面的判断
                    // 设置编辑框改变之后的光标位置，此时的光标位置，要防止新字符串的长度发生变化，而导致超出字符串长度
                    editText?.setSelection(if (index > text.length) text.length else index)
                    // Returning here skips the final setText, since the truncated text has already
                    // been written.
                    return@setAfterTextChanged
                }
            }
            // 最后，设置编辑框改变之后的文本内容
            editText?.setText(Editable.Factory.getInstance().newEditable(text))
            // 设置编辑框改变之后的光标位置
            editText?.setSelection(index + 1)
        }
        // Focus and click both route to showNumKeyboard, which ignores the call while the popup is
        // already shown.
        etOutAmount.setOnFocusChangeListener { itt, hasFocus ->
            if (hasFocus) showNumKeyboard()
        }
        etOutAmount.setOnClickListener {
            showNumKeyboard()
        }
    }

    // The popup runs in view mode without a shadow and lets clicks and touches pass through, so
    // the rest of the page stays usable. It does not close on outside touches, cannot be dragged
    // and does not move up with the keyboard.
    private fun showNumKeyboard() {
        if (!numKeyboard.isShown) {
            val xPopup = XPopup.Builder(activityContext)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .isClickThrough(true)
                    .isTouchThrough(true)
                    .dismissOnTouchOutside(false)
                    .autoOpenSoftInput(true)
                    .autoFocusEditText(false) //是否让弹窗内的EditText自动获取焦点
                    .isRequestFocus(false)
                    .enableDrag(false)
                    .moveUpToKeyboard(false)
                    .asCustom(numKeyboard)
            xPopup.show()
        }
    }

    // Attaches or removes the insets listener on scrollView. While the IME is visible it scrolls
    // to the bottom in a post, after layout. The insets are returned unchanged so they keep
    // propagating.
    private fun setUpKeyBoard(needSet: Boolean) {
        val call = OnApplyWindowInsetsListener { v, insets ->
            // get height of keyboard
            val keyHeight = insets.getInsets(WindowInsetsCompat.Type.ime())?.bottom
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                scrollView.post {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, if (needSet) call else null)
    }

    // The first resume only clears firstLoad. A resume after a payment return also skips the
    // reload, because the history onComplete reloads instead. The insets listener is active only
    // between resume and pause.
    override fun onResume() {
        super.onResume()
        if (!firstLoad && !onPayResult) {
            mViewModel.requestCardInfo(Global.getAccessTokenJAccount())
        } else {
            firstLoad = false
        }
        setUpKeyBoard(true)
    }

    override fun onPause() {
        super.onPause()
        setUpKeyBoard(false)
    }

    // Formats pending_amount with the amount and the see_more label. It then finds that label in
    // the result and makes it a clickable, un-underlined link to a help page. LinkMovementMethod
    // is required for the span to receive clicks.
    fun setPendingHint(amount: Int) {
        val rawStr =
                String.format(getString(R.string.pending_amount), amount, getString(R.string.see_more))
        val spannableString = SpannableStringBuilder(rawStr)
        val colorSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Global.jumpUrl(
                        mContext,
                        "https://helpdesk.example/ui/helpCenter/detail?id=f2386ab39bd0a8484fa45ad60022249f",
                        ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#016AED")
            }
        }
        val spanLength = getString(R.string.see_more).length
        val startIdx = spannableString.indexOf(getString(R.string.see_more))
        val endIdx = startIdx + spanLength
        spannableString.setSpan(colorSpan1, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvCharging.movementMethod = LinkMovementMethod()
        tvCharging.text = spannableString
        tvCharging.visibility = View.VISIBLE
    }

    // Card number from the latest card info, used for the recharge, history and transfer calls; it
    // stays empty until card info arrives.
    private var cardNo: String = ""
    // Preset amounts are whole numbers. Custom selection and resetSelect set this to 0 until pay
    // is tapped.
    private var amount = 10
    private var firstLoad = true

    // The amount is read when the dialog opens, so later edits do not affect this request. The
    // password from the dialog's onConfirm is passed to transferCard along with cardNo.
    // btnTransfer can only call this while it holds a positive amount within the balance.
    private fun showPwdDialog() {
        val outputAmount = etOutAmount.text.toString().toDouble()
        PasswordDialog.newInstance().apply {
            onConfirm = {
                mViewModel.transferCard(
                        Global.getAccessTokenJAccount(),
                        cardNo,
                        it,
                        outputAmount
                )
            }
        }.show(childFragmentManager, "pwd")
    }

    // Makes the transfer_notice substring of tvAgree2 an underlined link that opens the notice
    // through readLauncher. A RESULT_OK from the notice then ticks cbAgree. A zero-width character
    // is appended after the text.
    private fun setPolicyText() {
        val colorSpan0 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                readLauncher.launch(
                        Intent(mContext, CountDownWebAct::class.java)
                                .putExtra("TITLE", getString(R.string.user_notice))
                                .putExtra(
                                        "URI",
                                        if (Global.isBeta()) {
                                            "https://dev.portal.example/policy/card-transfer.html"
                                        } else {
                                            "https://portal.example/policy/card-transfer.html"
                                        }
                                )
                                .putExtra("COUNTDOWN", 3000L)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = Color.parseColor("#262626")
            }
        }
        val protocolPart0 = getString(R.string.transfer_notice)
        val spannableString =
                SpannableStringBuilder(tvAgree2.text.toString() + "\u200B") // 末尾添加一个零宽字符
        val startIdx = tvAgree2.text.toString().indexOf(protocolPart0)
        val endIdx = startIdx + protocolPart0.length
        spannableString.setSpan(colorSpan0, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvAgree2.movementMethod = LinkMovementMethod.getInstance()
        tvAgree2.text = spannableString
    }

    // Clears every chip and the custom field and sets amount to 0. It runs once an order has been
    // created and the payment page is about to open.
    fun resetSelect() {
        tvAmount10.isSelected = false
        tvAmount20.isSelected = false
        tvAmount50.isSelected = false
        tvAmount100.isSelected = false
        tvAmount200.isSelected = false
        tvAmountCustom.isSelected = false
        etCustom.setText(null)
        etCustom.visibility = View.GONE
        amount = 0
    }

    // Posting on tvBalance defers the work to the view's message queue, so callers may invoke this
    // before the view is ready.
    fun goTransfer() {
        tvBalance.post(runnable)
    }

    // Re-posts itself every 300 ms until mWallet is set. If the wallet allows transfers, it
    // switches to the transfer panel and opens the notice with a 10000 ms countdown. If transfers
    // are not allowed, it does nothing.
    val runnable = object : Runnable {
        override fun run() {
            if (mWallet != null) {
                if (mWallet!!.transfer) {
                    clTransfer.visibility = View.VISIBLE
                    clDeposit.visibility = View.GONE
                    clTransfer.postDelayed({
                        readLauncher.launch(
                                Intent(mContext, CountDownWebAct::class.java)
                                        .putExtra("TITLE", getString(R.string.user_notice))
                                        .putExtra(
                                                "URI",
                                                if (Global.isBeta()) {
                                                    "https://dev.portal.example/policy/card-transfer.html"
                                                } else {
                                                    "https://portal.example/policy/card-transfer.html"
                                                }
                                        )
                                        .putExtra("COUNTDOWN", 10000L)
                        )
                    }, 100L)
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                }
            } else {
                tvBalance.postDelayed(this, 300)
            }
        }
    }
}

/*
 * A screen for opening a unified campus-card identity code, hosted inside PayCodeAct. On every
 * start it asks the view model for the current identity data, and the observer registered in
 * onViewCreated reads the first entry to set isFromIdentity and configure cbAgree2 and btnConfirm,
 * depending on whether suppliers exist. The checkbox listener keeps identityOnly and the button
 * label in step. Tapping the button either returns to the pay code or submits openUniCode with
 * identityOnly, keeping the button disabled until a result arrives and notifying mListener on
 * success.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels

import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.network.launchAndCollect
import cn.com.belbenor.network.observer.observeState
import cn.com.belbenor.network.toast

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.PayCodeAct
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.vm.PayCodeViewModel

class CardBindFragment : BaseFragment() {

    /**
     * Scoped to this fragment. It supplies uniIdentityLiveData and openUniCode.
     */
    private val mViewModel: PayCodeViewModel by viewModels()

    private var identityOnly = false  // 未勾选cbAgree2时仅开通身份
    private var isFromIdentity = false  // 统一身份码状态是否为1

    /**
     * Set by the host through setOnBindListener; while null, a successful activation is not
     * reported to anyone.
     */
    private var mListener: OnBindListener? = null

    fun setOnBindListener(listener : OnBindListener){
        mListener=listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_card_bind, container, false)

    override fun beforeInitView() {}

    override fun initView() {

        // Hides the intro group and reveals the scroll view holding the agreement and confirm
        // button.
        view?.findViewById<Button>(R.id.btnActive)?.setOnClickListener {
            view?.findViewById<Group>(R.id.groupPre)?.visibility = View.GONE
            view?.findViewById<ScrollView>(R.id.scrollView)?.visibility = View.VISIBLE
        }

        view?.findViewById<Button>(R.id.btnConfirm)?.setOnClickListener {

            // The button label doubles as its mode: it reads back only when cbAgree2 is unchecked
            // and isFromIdentity is true, and then the tap returns to the pay code instead of
            // submitting. The cast requires the host activity to be PayCodeAct.
            if(view?.findViewById<Button>(R.id.btnConfirm)?.text==getString(R.string.back)) {
                (activity as PayCodeAct).goPayCode(true)
                return@setOnClickListener
            }

            // Disabled before the request so repeated taps cannot send duplicates; each of the
            // three callbacks below re-enables it.
            enableButton(false)

            /** 申请校园卡统一标识码 */
            launchAndCollect({
                // identityOnly is true whenever cbAgree2 is unchecked, asking the server to open
                // the identity alone.
                mViewModel.openUniCode(Global.getAccessTokenJAccount(),identityOnly)
            }){
                /** 申请成功 */
                onSuccess = { _ ->
                    enableButton(true)
                    view?.findViewById<Button>(R.id.btnConfirm)?.setTextColor(Color.parseColor("#016AED"))
                    mListener?.onBindSuccess()
                }

                /** 申请失败 */
                onFailed = { _, msg ->
                    showToast(msg)
                    enableButton(true)
                }

                /** 异常处理 */
                onError = { _, _, msg ->
                    showToast(if (msg.isNullOrBlank()) getString(R.string.active_fail) else msg)
                    enableButton(true)
                }
            }
        }

        // For example, unchecking while isFromIdentity is true sets identityOnly to true and the
        // label to back; with isFromIdentity false the label becomes active_identity_only instead.
        view?.findViewById<CheckBox>(R.id.cbAgree2)?.setOnCheckedChangeListener {
                _, isChecked ->
            this.identityOnly=!isChecked
            view?.findViewById<Button>(R.id.btnConfirm)?.text = if(isChecked) getString(R.string.active_now)
            else getString(if(isFromIdentity) R.string.back else R.string.active_identity_only)
        }

        setPolicyText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes the content at least as tall as the scroll view so it fills the visible area; the
        // observer repeats this once data arrives.
        view.findViewById<ConstraintLayout>(R.id.clContent)?.minHeight=view.findViewById<ScrollView>(
            R.id.scrollView)?.height!!

        /** 监听统一身份码数据 */
        mViewModel.uniIdentityLiveData.observeState(this) {
            // Only the first entry is used; a null or empty list leaves every view as it was.
            onSuccess = { list ->
                if(list?.isNotEmpty() == true){

                    val uniIdCode = list.first()

                    isFromIdentity = uniIdCode.status==1

                    this@CardBindFragment.view?.findViewById<ConstraintLayout>(R.id.clContent)?.minHeight=this@CardBindFragment.view?.findViewById<ScrollView>(
                        R.id.scrollView)?.height!!


                    /** 无供应商 */
                    if(uniIdCode.suppliers.isNullOrEmpty()){
                        // 默认不勾选
                        this@CardBindFragment.view?.findViewById<CheckBox>(R.id.cbAgree2)?.isChecked=false
                        // Set directly because assigning isChecked = false fires the change
                        // listener only when the box was checked before.
                        identityOnly = true
                        if(isFromIdentity) {
                            this@CardBindFragment.view?.findViewById<Button>(R.id.btnConfirm)?.text = getString(R.string.back)
                        } else {
                            // With no suppliers and status not 1, the checkbox and its text are
                            // hidden, leaving identity-only activation as the sole option.
                            this@CardBindFragment.view?.findViewById<TextView>(R.id.tvAgree2)?.visibility=View.GONE
                            this@CardBindFragment.view?.findViewById<CheckBox>(R.id.cbAgree2)?.visibility=View.GONE
                        }
                    }
                    else {
                        // With suppliers the box starts checked, so the listener clears
                        // identityOnly and shows active_now.
                        this@CardBindFragment.view?.findViewById<CheckBox>(R.id.cbAgree2)?.isChecked=true
                    }
                }
            }

            // Blank messages are dropped silently rather than shown as empty toasts.
            onFailed = { _, msg ->
                if (!msg.isNullOrBlank()) toast(msg)
            }

            onError = { _, _, msg ->
                if (!msg.isNullOrBlank()) toast(msg)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen refreshes the status; the result
        // reaches the observer set up in onViewCreated.
        mViewModel.getUniIdentity(Global.getAccessTokenJAccount(), true)
    }

    override fun refreshFragment(type: RefreshType) {

    }

    override fun setViewStatus() {
        
    }

    /**
     * Toggles both the enabled state and the text color, blue when enabled and grey when disabled.
     */
    private fun enableButton(enable : Boolean){
        if(enable) {
            view?.findViewById<Button>(R.id.btnConfirm)?.isEnabled=true
            view?.findViewById<Button>(R.id.btnConfirm)?.setTextColor(Color.parseColor("#016AED"))
        }
        else {
            view?.findViewById<Button>(R.id.btnConfirm)?.isEnabled = false
            view?.findViewById<Button>(R.id.btnConfirm)?.setTextColor(Color.parseColor("#D7DADF"))
        }
    }

    /**
     * Returns mContext as a non-null Context in place of the framework's nullable getter.
     */
    override fun getContext(): Context {
        return mContext
    }

    private fun setPolicyText() {
        val clickTxt = getString(R.string.unicode_agreement)
        val spannableString = SpannableStringBuilder(view?.findViewById<TextView>(R.id.tvAgree2)?.text.toString()+"\u200b")
        // The span covers the first occurrence of unicode_agreement in the text; if that phrase
        // has 6 characters at index 10, the span is 10 to 16.
        val startIndex = view?.findViewById<TextView>(R.id.tvAgree2)?.text.toString().indexOf(clickTxt)
        val endIndex=startIndex+clickTxt.length

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                startActivity(Intent(this@CardBindFragment.context,WebViewAct::class.java).
                putExtra("URI","https://portal.example/policy/card-pay.html"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes only the underline and keeps the rest of the link styling.
                ds.isUnderlineText = false
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        view?.findViewById<TextView>(R.id.tvAgree2)?.movementMethod = LinkMovementMethod.getInstance()
        view?.findViewById<TextView>(R.id.tvAgree2)?.text = spannableString

        // Tapping the text outside the link toggles the checkbox, which runs the change listener
        // set in initView.
        view?.findViewById<TextView>(R.id.tvAgree2)?.setOnClickListener {
            view?.findViewById<CheckBox>(R.id.cbAgree2)?.toggle()
        }
    }

    /**
     * Implemented by the host to learn when activation succeeded.
     */
    interface OnBindListener{
        fun onBindSuccess()
    }
}

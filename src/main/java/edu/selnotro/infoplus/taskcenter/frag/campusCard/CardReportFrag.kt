/*
 * Drives a campus-card screen with two collapsible sections: one reports the card lost or cancels
 * that report with a six-digit PIN, and one changes the card password from the old, new and
 * repeated PIN fields. Both sections send their requests through the activity-scoped
 * ApiViewModel's setCardState and learn the outcome from cardStatusLiveData. A non-null Boolean
 * result means a report or cancel finished, and a null result means a password change finished.
 * The current card number and loss state arrive from currentCardLiveData and are kept in fields,
 * so showReport can pick the right button when the section reopens.
 */
package edu.selnotro.infoplus.taskcenter.frag.campusCard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.network.observer.observeState
import cn.com.belbenor.utils.hideKeyBoard

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.vm.ApiViewModel
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog
import edu.selnotro.infoplus.taskcenter.widget.PINCodeEditText

import kotlinx.android.synthetic.main.fragment_card_report_loss.*

class CardReportFrag : BaseFragment() {

    private var hintMargin: Int = 0
    // Scoped to the activity, so card info loaded by other screens of the same activity reaches
    // this fragment through the same LiveData.
    private val mViewModel: ApiViewModel by activityViewModels()
    // Filled only from currentCardLiveData and empty until its first emission; every request sends
    // whatever value it holds at click time.
    private var cardNo: String = ""
    // Set only by the PIN field's completion callback, not by its text watcher.
    private var pwd: String = ""
    // Last known loss state, taken from card info or from a successful report or cancel;
    // showReport reads it to choose which button to show.
    var lost: Boolean = false

    // Returns BaseFragment's mContext instead of the framework's nullable context, so callers
    // always get a non-null value.
    override fun getContext(): Context {
        return mContext
    }

    override fun refreshFragment(type: RefreshType) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card_report_loss, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHintSpan()
        // The arrow's rotation is the only open/closed state, with 180 meaning expanded; opening
        // this section also collapses the password section, so at most one is open.
        clReport.setOnClickListener {
            if (ivArrowReport.rotation == 180F) {
                ivArrowReport.rotation = 0F
                showReport(false)
            } else {
                ivArrowReport.rotation = 180F
                showReport(true)
                ivArrowChange.rotation = 0F
                showChangePwd(false)
            }
        }
        clChangePwd.setOnClickListener {
            if (ivArrowChange.rotation == 180F) {
                ivArrowChange.rotation = 0F
                showChangePwd(false)
            } else {
                ivArrowChange.rotation = 180F
                showChangePwd(true)
                ivArrowReport.rotation = 0F
                showReport(false)
            }
        }

        etPINCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            /**
             * 方法描述：输入框输入字符时候的回调，它还可以获得字符串要改变的位置，改变前和改变后的长度
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enables both buttons once the field holds six or more characters; setupReportBtn
                // decides which of the two is actually visible.
                if (s.isNullOrEmpty() || s.length < 6) {
                    setEnable(btnReportLoss, false)
                    setEnable(btnCancelReport, false)
                } else {
                    setEnable(btnReportLoss, true)
                    setEnable(btnCancelReport, true)
                }
            }

            /**
             * 方法描述：输入字符之前的回调，它可以获得字符串的中的某一段，替换前和替换后的长度
             */
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
        etPINCode.setOnInputTextListener(object : PINCodeEditText.OnInputTextListener {
            override fun onInputTextComplete(s: CharSequence) {
                if (!TextUtils.isEmpty(s)) {
                    pwd = s.toString()
                    setEnable(btnReportLoss, true)
                    setEnable(btnCancelReport, true)
                }
            }
        })
        // Both buttons stay disabled while the request runs; they come back only when the PIN
        // watcher or completion callback sees a full PIN again.
        btnReportLoss.setOnClickListener {
            setEnable(btnReportLoss, false)
            setEnable(btnCancelReport, false)
            mViewModel.setCardState(Global.getAccessTokenJAccount(), cardNo, pwd, true)
        }
        btnCancelReport.setOnClickListener {
            setEnable(btnReportLoss, false)
            setEnable(btnCancelReport, false)
            mViewModel.setCardState(Global.getAccessTokenJAccount(), cardNo, pwd, false)
        }

        // The password section starts collapsed, which also hides the mismatch hint; the report
        // section's initial state is left to the layout.
        showChangePwd(false)
        // Each emission refreshes cardNo and lost; the button update is a no-op while the report
        // section is collapsed.
        mViewModel.currentCardLiveData.observe(viewLifecycleOwner) {
            cardNo = it.cardNo
            lost = it.lost
            setupReportBtn(it.lost)
        }
        mViewModel.cardStatusLiveData.observeState(viewLifecycleOwner) {
            onSuccess {
                // A Boolean result belongs to a report or cancel, where true means the card is now
                // lost: reporting gives true, so the cancel button is shown and the dialog opens.
                // A null result belongs to a password change.
                if (it != null) {
                    lost = it
                    setupReportBtn(it)
                    // Clearing the PIN fires its watcher with empty text, which disables both
                    // report buttons again.
                    etPINCode.setText(null)
                    if (it) {
                        CommonDialog.newInstance(
                            getString(R.string.card_forget_success),
                            getString(R.string.card_forget_success_hint),
                            true,
                            true,
                            getString(R.string.i_know),
                            ""
                        ).show(
                            childFragmentManager, "forget"
                        )
                    }else{
                        showToast(getString(R.string.card_resume_success))
                    }
                } else {
                    // Clearing the three fields fires their watchers, so updateBtnChangeStatus
                    // disables the change button and checkNewPwd is skipped.
                    etPINCodeOld.setText(null)
                    etPINCodeNew.setText(null)
                    etPINCodeNewRepeat.setText(null)
                    CommonDialog.newInstance(
                        true,
                        "",
                        getString(R.string.change_pwd_success),
                        true,
                        true,
                        getString(R.string.i_know),
                        ""
                    ).show(
                        childFragmentManager, "result"
                    )
                }
                // After either kind of success, card info is requested again with the same token.
                mViewModel.requestCardInfo(Global.getAccessTokenJAccount())
            }
            // Shows the server message, or the fallback change_fail string if that message is null
            // or blank; the buttons disabled on click are not re-enabled here.
            onFailed { code, msg ->
                CommonDialog.newInstance(
                    getString(R.string.hint),
                    if (msg.isNullOrBlank()) getString(R.string.change_fail) else msg,
                    true,
                    true,
                    getString(R.string.i_know),
                    ""
                ).show(
                    childFragmentManager, "result"
                )
            }
            // Transport errors only show a toast with the exception message.
            onError { e, c, cl ->
                showToast(e?.message)
            }
        }

        // Only the old and new fields are changed; the repeat field keeps its default.
        etPINCodeOld.autoHideSoftInput = false
        etPINCodeNew.autoHideSoftInput = false
        etPINCodeOld.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBtnChangeStatus()
            }

        })
        // Once the old PIN is complete, focus moves to the new field if it is still empty;
        // otherwise the keyboard is hidden.
        etPINCodeOld.setOnInputTextListener(object : PINCodeEditText.OnInputTextListener {
            override fun onInputTextComplete(s: CharSequence) {
                etPINCodeOld.clearFocus()
                if (etPINCodeNew.text.isNullOrBlank()) {
                    etPINCodeNew.requestFocus()
                } else {
                    etPINCodeOld.hideKeyBoard()
                }
            }

        })

        etPINCodeNew.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBtnChangeStatus()
                // Every edit re-checks the button, but the mismatch hint is only re-checked when
                // the field reaches exactly six characters.
                if (s != null && s.length == 6) {
                    checkNewPwd()
                }
            }

        })
        // Moves on to the repeat field if it is empty, otherwise hides the keyboard, in the same
        // way as the old-PIN listener.
        etPINCodeNew.setOnInputTextListener(object : PINCodeEditText.OnInputTextListener {
            override fun onInputTextComplete(s: CharSequence) {
                etPINCodeNew.clearFocus()
                if (etPINCodeNewRepeat.text.isNullOrBlank()) {
                    etPINCodeNewRepeat.requestFocus()
                } else {
                    etPINCodeNew.hideKeyBoard()
                }
            }

        })
        etPINCodeNewRepeat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBtnChangeStatus()
                if (s != null && s.length == 6) {
                    checkNewPwd()
                }
            }

        })
        // Only the change button is disabled here. The old and new PINs are read straight from the
        // fields, not from pwd.
        btnChangePwd.setOnClickListener {
            setEnable(btnChangePwd, false)
            mViewModel.setCardState(
                Global.getAccessTokenJAccount(),
                cardNo,
                etPINCodeOld.text.toString(),
                newPwd = etPINCodeNew.text.toString()
            )
        }
    }


    // The PIN field must be made visible before setupReportBtn runs, because that method checks
    // its visibility and would otherwise leave both buttons as they were.
    private fun showReport(show: Boolean) {
        tvHintReport.visibility = if (show) View.VISIBLE else View.GONE
        etPINCode.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            view1.visibility = View.GONE
            tvHintForget1.visibility = View.VISIBLE
            setupReportBtn(lost)
        } else {
            view1.visibility = View.VISIBLE
            // Collapsing hides both buttons whatever the loss state is.
            btnReportLoss.visibility = View.GONE
            btnCancelReport.visibility = View.GONE
            tvHintForget1.visibility = View.GONE
        }
    }

    private fun showChangePwd(show: Boolean) {
        tvHintChange1.visibility = if (show) View.VISIBLE else View.GONE
        tvHintChange2.visibility = if (show) View.VISIBLE else View.GONE
        tvHintChange3.visibility = if (show) View.VISIBLE else View.GONE
        etPINCodeOld.visibility = if (show) View.VISIBLE else View.GONE
        etPINCodeNew.visibility = if (show) View.VISIBLE else View.GONE
        etPINCodeNewRepeat.visibility = if (show) View.VISIBLE else View.GONE
        btnChangePwd.visibility = if (show) View.VISIBLE else View.GONE
        tvHintForget2.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            view2.visibility = View.GONE
            // On expanding, the mismatch hint is re-evaluated for text left in the fields from
            // earlier.
            checkNewPwd()
        } else {
            view2.visibility = View.VISIBLE
            tvHintDifferent.visibility = View.GONE
        }
    }

    // The hint appears only when both fields hold at least six characters and differ. For example,
    // 123456 against 123457 shows it, while 12345 against 123456 hides it because the repeat field
    // is short.
    private fun checkNewPwd() {
        if (etPINCodeNew.text?.length == 6 &&
            etPINCodeNewRepeat.text?.length == 6 &&
            etPINCodeNew.text.toString() == etPINCodeNewRepeat.text.toString()
        ) {
            tvHintDifferent.visibility = View.GONE
        } else {
            if ((etPINCodeNew.text?.length ?: 0) >= 6 && (etPINCodeNewRepeat.text?.length
                    ?: 0) >= 6
            ) {

                tvHintDifferent.visibility = View.VISIBLE
            } else {
                tvHintDifferent.visibility = View.GONE
            }
        }
    }

    // Enabled only when all three fields hold exactly six characters and the new PIN equals the
    // repeat. The old PIN's value is never compared with the new one.
    private fun updateBtnChangeStatus() {
        setEnable(
            btnChangePwd,
            etPINCodeOld.text?.length == 6 &&
                    etPINCodeNew.text?.length == 6 &&
                    etPINCodeNewRepeat.text?.length == 6 &&
                    etPINCodeNew.text.toString() == etPINCodeNewRepeat.text.toString()
        )
    }

    // Does nothing while the PIN field is hidden; showReport calls it again on expansion with the
    // stored lost value.
    fun setupReportBtn(lost: Boolean) {
        if (etPINCode.visibility==View.VISIBLE){
            if (lost) {
                btnReportLoss.visibility = View.GONE
                btnCancelReport.visibility = View.VISIBLE
            } else {
                btnReportLoss.visibility = View.VISIBLE
                btnCancelReport.visibility = View.GONE
            }
        }
    }

    // The text colour follows the enabled state: the darkblue resource when enabled, a fixed hex
    // colour when disabled.
    private fun setEnable(btn: Button, enabled: Boolean) {
        btn.isEnabled = enabled
        btn.setTextColor(if (enabled) ContextCompat.getColor(mContext, R.color.darkblue) else Color.parseColor("#909399"))
    }

    override fun beforeInitView() {
    }

    override fun initView() {

    }

    override fun setViewStatus() {
    }

    // Turns three phrases of the first hint and one phrase of the second into underlined links,
    // each opening WebViewAct with a URI extra. Each phrase must occur in the TextView text, or
    // indexOf gives -1 and setSpan throws. Only the first occurrence of a phrase is linked.
    private fun setHintSpan() {
        val forgetRule = getString(R.string.card_forget_rule)
        val forgetService = getString(R.string.card_forget_service)
        val forgetMachine = getString(R.string.card_forget_machine)
        // Offsets are computed on the original text and stay valid in s, because only one
        // character is appended at the end.
        val s: CharSequence = SpannableStringBuilder(tvHintForget1.text.toString() + "\u200B")
        val start1: Int = tvHintForget1.text.toString().indexOf(forgetRule)
        val ed1: Int = start1 + forgetRule.length
        (s as Spannable).setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(context, WebViewAct::class.java)
                            .putExtra("URI", "https://net.university.example/info/1194/2736.htm")
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            },
            start1,
            ed1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val start2: Int = tvHintForget1.text.toString().indexOf(forgetService)
        val ed2: Int = start2 + forgetService.length
        s.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(context, WebViewAct::class.java)
                            .putExtra("URI", "https://selfcard.university.example")
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            },
            start2,
            ed2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Same pattern as the two spans above, linking the third phrase to its own URI.
        val start3: Int = tvHintForget1.text.toString().indexOf(forgetMachine)
        val ed3: Int = start3 + forgetMachine.length
        s.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(context, WebViewAct::class.java)
                            .putExtra("URI", "https://net.university.example/info/1194/2740.htm")
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            },
            start3,
            ed3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        tvHintForget1.movementMethod = LinkMovementMethod.getInstance()
        tvHintForget1.text = s

        // The second hint gets one link, to the same page as the rule link in the first hint.
        val pwdRule = getString(R.string.card_pwd_rule)
        val s2: CharSequence = SpannableStringBuilder(tvHintForget2.text.toString() + "\u200B")
        val start4: Int = tvHintForget2.text.toString().indexOf(pwdRule)
        val ed4: Int = start4 + pwdRule.length
        (s2 as Spannable).setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(context, WebViewAct::class.java)
                            .putExtra("URI", "https://net.university.example/info/1194/2736.htm")
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            },
            start4,
            ed4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvHintForget2.movementMethod = LinkMovementMethod.getInstance()
        tvHintForget2.text = s2
    }
}

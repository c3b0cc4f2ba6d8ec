/*
 * Shows a bubble popup attached to an anchor with one of two layouts for a CertInfo, picked by its
 * certType: a feedback entry that expands into a text input, or a read-only block of responsible
 * organisation, contact rows and flow id. onCreate styles the bubble, chooses the layout through
 * showFeedback, builds contact rows with dealContact, and wires the feedback entry tap to
 * startAnimate. Committed text leaves through onFeedback; the caller can then use clear or
 * enableButton. onApplyWindowInsets sets isFromInsets and the next doMeasure consumes it, while
 * each global layout moves the arrow through attach.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import cn.com.belbenor.utils.openKeyBoard
import cn.com.belbenor.utils.toast
import cn.com.belbenor.utils.ktx.isEmail
import cn.com.belbenor.utils.ktx.isPhone

import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.BubbleLayout

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.CertInfo
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

import kotlinx.android.synthetic.main.pop_feedback.view.*

/**
 * @param openNow the feedback input opens at once, without the tap on the feedback entry.
 */
class FeedbackPopup @JvmOverloads constructor(
    context: Context,
    val info: CertInfo,
    private val openNow: Boolean = false
) : AttachPopupView(context) {


    // Set to true by onApplyWindowInsets and reset by the next doMeasure, so one insets dispatch
    // skips exactly one measure pass.
    var isFromInsets = false

    // Gets the raw input text when commit is tapped. The default ignores it, so nothing happens
    // until a caller assigns a handler.
    var onFeedback: (String) -> Unit = {}

    override fun onCreate() {
        super.onCreate()

        // View elevation exists only from API 21. Older devices get only the bubble's own shadow
        // radius and colour set below.
        if (Build.VERSION.SDK_INT >= 21) {
            bubble.elevation = XPopupUtils.dp2px(context, 10f).toFloat()
        }
        bubble.look = BubbleLayout.Look.TOP
        // This is a starting value only; attach replaces it after each layout with an offset taken
        // from the bubble's real width.
        bubble.lookPosition = popupContentView.measuredWidth * 0 - SizeUtils.dp2px(36f)
        bubble.lookWidth = SizeUtils.dp2px(20f)
        bubble.setBubbleRadius(SizeUtils.dp2px(12f))
        bubble.setBubbleColor(Color.parseColor("#ffffff"))
        bubble.setShadowRadius(SizeUtils.dp2px(4f))
        bubble.setShadowColor(Color.parseColor("#33000000"))

        // NIC shows only the feedback entry. OTHERS with a responsor hides every detail row, then
        // shows each one only when its value is non-blank. Any other type keeps the layout's
        // default visibilities.
        if ("NIC" == info.certType) {
            showFeedback(true)
        } else if ("OTHERS" == info.certType && info.responsor != null) {
            showFeedback(false)
            if (!info.responsor.organizeName.isNullOrBlank()) {
                tvOrganize.text = info.responsor.organizeName
                tvOrganizeTitle.visibility = View.VISIBLE
                tvOrganize.visibility = View.VISIBLE
            }

            if (!info.responsor.contact.isNullOrBlank()) {
                tvContactTitle.visibility = View.VISIBLE
                llContact.visibility = View.VISIBLE
                // Adds one row to llContact for each comma-separated person in the contact string.
                dealContact(info.responsor.contact, llContact)
            }

            if (!info.flowId.isNullOrBlank()) {
                tvFlow.text = info.flowId
                tvFlowTitle.visibility = View.VISIBLE
                tvFlow.visibility = View.VISIBLE
            }

        }

        // The input and commit button start at alpha 0 so startAnimate's fade begins from
        // invisible rather than jumping.
        tvFeedback.setOnClickListener {
            groupFeedback.visibility = View.GONE
            groupCommit.visibility = View.VISIBLE
            etFeedback.alpha = 0f
            tvCommit.alpha = 0f
            startAnimate()
        }

        // Only the NIC form has the feedback entry to open.
        if (openNow && "NIC" == info.certType) {
            // Simulating the tap runs the same group swap and animation as a real tap, so the
            // listener must be set before this call.
            tvFeedback.performClick()
        }

        etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Commit is enabled only while the text has a non-blank character; for example "
                // " keeps it disabled.
                tvCommit.isEnabled = !p0.isNullOrBlank()
            }

        })

        tvCommit.setOnClickListener {
            onFeedback(etFeedback.text.toString())
        }

        // This listener is never removed, so attach runs after every layout pass and the arrow
        // follows later width changes.
        bubble.viewTreeObserver.addOnGlobalLayoutListener {
            attach()
        }
    }

    /**
     * Skips the measure pass that follows applying window insets.
     */
    override fun doMeasure() {
        if (isFromInsets) {
            isFromInsets = false
            return
        }

        super.doMeasure()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        isFromInsets = true
        // The flag stays set after super returns, so the next doMeasure call sees it and returns
        // early.
        val windowInsets = super.onApplyWindowInsets(insets)
        return windowInsets
    }

    override fun getImplLayoutId(): Int = R.layout.pop_feedback

    // true shows the feedback group. false hides that group and every detail row, sets the
    // constrained view to full width and shows viewBg. The commit group is hidden in both cases.
    private fun showFeedback(bool: Boolean) {
        if (!bool) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(clPop)
            // Full width here matches the value startAnimate ends on for the feedback form.
            constraintSet.constrainPercentWidth(2131296446, 1f)
            constraintSet.applyTo(clPop)
            tvFlowTitle.visibility = View.GONE
            tvFlow.visibility = View.GONE
            tvOrganizeTitle.visibility = View.GONE
            tvOrganize.visibility = View.GONE
            tvContactTitle.visibility = View.GONE
            viewBg.visibility = View.VISIBLE
        }

        groupFeedback.visibility = if (bool) View.VISIBLE else View.GONE
        groupCommit.visibility = View.GONE
    }

    private fun startAnimate() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(clPop)
        // The set is cloned once and applied again on each frame. At progress 50 the width percent
        // is 0.85 + 0.075 = 0.925, minHeight is 48dp and alpha is 0.5. At 100 these reach 1.0,
        // 96dp and 1.
        ValueAnimator.ofInt(0, 100).setDuration(50).apply {
            addUpdateListener {
                val progress = it.animatedValue as Int
                constraintSet.constrainPercentWidth(2131296446, 0.85f + 0.15f * progress / 100)
                constraintSet.applyTo(clPop)

                etFeedback.minHeight = SizeUtils.dp2px(0.96f * progress)
                etFeedback.alpha = progress / 100f
                tvCommit.alpha = progress / 100f

                // Focus and the keyboard come only on the frame whose value is exactly 100, so
                // they depend on the animator delivering its end value.
                if (progress == 100) {
                    etFeedback.apply {
                        isFocusable = true;
                        isFocusableInTouchMode = true;
                        // 请求获得焦点
                        requestFocus();
                        // 调用系统输入法
                        openKeyBoard(this)
                    }
                }
            }
            start()
        }
    }

    private fun dealContact(ori: String, ll: LinearLayout) {
        if (ori.isBlank()) return
        // Each comma-separated entry becomes one row, and its space-separated parts are sorted
        // into phone, mail and name.
        val persons = ori.split(",")
        persons.forEach {
            val split = it.split(" ")
            if (split.isNullOrEmpty()) return@forEach
            // A later phone or mail part overwrites an earlier one. Name parts build up with a
            // trailing space, so "A B" gives "A B ".
            var personPhone = ""
            var person = ""
            var mail = ""
            split.forEach { part ->
                val findAreaCode = """^((0\d{2,3})?[-]?\d{5,8}(?=[转|-]?))""".toRegex().find(part)
                // Branches are tried in order: digit pattern, isPhone, isEmail, then name. The
                // mail and name branches return from the lambda before assigning, so personPhone
                // keeps its earlier value.
                personPhone = when {
                    findAreaCode != null -> {
                        """(?<=\d{7})[转|-]""".toRegex().replace(part, ",")
                    }
                    part.isPhone() -> {
                        part
                    }
                    part.isEmail() -> {
                        mail = part
                        return@forEach
                    }
                    else -> {
                        person += "$part "
                        return@forEach
                    }
                }
            }

            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_feedback_contact, ll, false)
            itemView.findViewById<TextView>(R.id.tvPerson).text = person
            // If no activity context is found, the phone and mail taps still copy and show the
            // toast, but start nothing.
            val activityContext = Global.getActivityContext(itemView.context)
            itemView.findViewById<ImageView>(R.id.ivPhone)
                .apply {
                    // With no phone the icon is only tinted and gets no click listener, so tapping
                    // it does nothing.
                    if (personPhone.isBlank()) {
                        setColorFilter(Color.parseColor("#b3ffffff"))
                    } else {
                        setOnClickListener {
                            copyToClipboard(personPhone)
                            toast("已复制 $personPhone")
                            // Uri.encode escapes characters such as a comma from an extension, so
                            // they stay part of the tel number.
                            activityContext?.startActivity(
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:${Uri.encode(personPhone)}")
                                )
                            )
                        }
                    }

                }
            itemView.findViewById<ImageView>(R.id.ivMail)
                .apply {
                    if (mail.isBlank()) {
                        setColorFilter(Color.parseColor("#b3ffffff"))
                    } else {
                        setOnClickListener {
                            copyToClipboard(mail)
                            toast("已复制 $mail")
                            try {
                                activityContext?.startActivity(
                                    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                                        this.putExtra(
                                            Intent.EXTRA_EMAIL,
                                            arrayOf(mail)
                                        )
                                    }
                                )
                            } catch (e: ActivityNotFoundException) {
                                // No mail app; the address is already on the clipboard.
                            }

                        }
                    }

                }
            // With no name, the icons are anchored from the start instead: phone against the
            // parent, mail right after phone, each with a 12dp start margin.
            if (person.isBlank()) {
                val container = itemView.findViewById<ConstraintLayout>(R.id.clContainer)
                ConstraintSet().apply {
                    clone(container)
                    clear(R.id.ivPhone, ConstraintSet.END)
                    clear(R.id.ivMail, ConstraintSet.END)
                    connect(R.id.ivPhone, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(R.id.ivMail, ConstraintSet.START, R.id.ivPhone, ConstraintSet.END)
                    applyTo(container)
                }

                (itemView.findViewById<ImageView>(R.id.ivPhone).layoutParams as ConstraintLayout.LayoutParams).apply {marginStart = SizeUtils.dp2px(12f)
                    itemView.findViewById<ImageView>(R.id.ivPhone).layoutParams =
                        this }
                // A phone icon the layout leaves INVISIBLE becomes GONE, so it takes no space
                // before the mail icon.
                if (itemView.findViewById<ImageView>(R.id.ivPhone).visibility == View.INVISIBLE) itemView.findViewById<ImageView>(R.id.ivPhone).visibility = View.GONE
                (itemView.findViewById<ImageView>(R.id.ivMail).layoutParams as ConstraintLayout.LayoutParams).apply {marginStart = SizeUtils.dp2px(12f)
                    itemView.findViewById<ImageView>(R.id.ivMail).layoutParams =
                        this }
            }
            // Rows are added in the same order as the entries in the contact string.
            ll.addView(itemView)
        }
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        // Drops focus from the input before the popup goes away.
        etFeedback.clearFocus()
    }

    private fun copyToClipboard(content: String) {
        // The nullable cast means that, with no clipboard service, the copy is skipped without an
        // error.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Label", content)
        clipboard?.setPrimaryClip(clip)
    }

    fun clear() {
        // Setting empty text fires afterTextChanged, which also disables commit.
        etFeedback.setText("")
    }

    fun enableButton(enable: Boolean) {
        // This state lasts only until the next edit, when the text watcher sets it again from the
        // text.
        tvCommit.isEnabled = enable
    }

    private fun attach() {
        // Posting waits until the bubble has a measured width. With a width of 300dp the arrow is
        // placed at 252dp, which is 48dp from the right edge.
        popupContentView.post {
            bubble.lookPosition = bubble.width - SizeUtils.dp2px(48f)
            bubble.invalidate()
        }
    }
}

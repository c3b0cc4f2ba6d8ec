/*
 * Shows a campus card full screen, filled from intent extras: name, code, photo, a frozen corner
 * tag, and the card number with an optional lost or frozen suffix. The TYPE extra picks the card
 * background and the title texts. For types "3" and "4", and for any value other than "1" or "2",
 * changeCardChain rebuilds the root ConstraintLayout's constraints by cloning, editing and
 * re-applying them. Types "1" and "2" keep the layout file's constraints. setContentView must run
 * before changeCardChain, because that method looks up R.id.cl.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import edu.selnotro.infoplus.taskcenter.Image.GlideApp
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import kotlinx.android.synthetic.main.activity_campus_card_full_screen.*

/**
 * 数字校园卡全屏
 */
class CampusCardFullScreenActivity: BaseActivity() {

    // Extra keys that callers must use. STATUS is read as a Boolean and every other key as a
    // String.
    companion object{
        const val PHOTOURL = "photoUrl"               // 照片url
        const val CARDNO = "cardno"                   // 校园卡卡号
        const val NAME = "name"                       // 用户姓名
        const val CODE = "code"                       // 工号/学号/注册号
        const val TYPE = "type"                       // 卡类型
        const val SUBTYPE = "subType"                 // 卡子类型 (学生)
        const val ORG = "org"
        const val STATUS = "status"
        /**
         * Status text appended after the card number and drawn in red.
         */
        const val LOSTFROZEN = "lostfrozen"
        /**
         * Read only for type "4", and parsed in yyyyMMdd form.
         */
        const val EXPIRE = "expire"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campus_card_full_screen)
        // Every view update below happens only inside this block, while the back button is wired
        // after it in all cases.
        intent?.let {
            // 姓名
            tvCardName.text = it.getStringExtra(NAME)
            // 编号
            tvCardCode.text = it.getStringExtra(CODE)
            // 校园卡号
            val lostFrozenText = it.getStringExtra(LOSTFROZEN)
            // Defaults to an empty string so that the concatenation and the span start index below
            // never see null.
            val cardno = it.getStringExtra(CARDNO) ?: ""
            if (lostFrozenText.isNullOrBlank()) {
                tvCardId.text = cardno
            }else {
                val spannableString = SpannableString(cardno + lostFrozenText)
                // The span runs from the end of the card number to the end of the whole string, so
                // only the suffix is red. For example, card number "1234" plus a four-character
                // suffix colors indices 4 to 8.
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#DC143C")), cardno.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvCardId.text = spannableString
            }
            // 卡背景切换
            val cardType = it.getStringExtra(TYPE)
            // A null or unknown TYPE falls into the else branch, which shows the registration
            // card.
            when(cardType) {
                "1" -> {
                    // 教工
                    tvCardOrganizeTitle.visibility = View.VISIBLE
                    tvCardOrganizeTitle.text = getString(R.string.organize_)
                    tvCardCodeTitle.text = getString(R.string.work_number_)
                    ivCard.setImageResource(R.drawable.campus_card_work)
                    tvCardOrganize.text = it.getStringExtra(ORG)
                }
                "2" -> {
                    // 学生
                    tvCardOrganizeTitle.visibility = View.VISIBLE
                    tvCardOrganizeTitle.text = getString(R.string.category_)
                    tvCardCodeTitle.text = getString(R.string.student_number_)
                    tvCardOrganize.text = it.getStringExtra(SUBTYPE)
                    ivCard.setImageResource(R.drawable.campus_card_student)
                }
                "3" -> {
                    // 校友
                    tvCardOrganizeTitle.visibility = View.GONE
                    ivCard.setImageResource(R.drawable.campus_card_alumni)
                    changeCardChain(3)
                }
                "4" -> {
                    // 校内联络
                    tvCardOrganizeTitle.visibility = View.VISIBLE
                    tvCardOrganizeTitle.text = "校内联络单位："
                    tvCardOrganize.text = it.getStringExtra(ORG)
                    // Converts the yyyyMMdd expiry to milliseconds and re-formats it as yyyy-MM-dd
                    // below.
                    val date = TimeUtils.string2Millis(it.getStringExtra(EXPIRE), "yyyyMMdd")
                    // Overwrites the CODE text set earlier, so a type "4" card shows the expiry
                    // line instead of the code.
                    tvCardCode.text = "有效期至：" + TimeUtils.millis2String(date, "yyyy-MM-dd")
                    ivCard.setImageResource(R.drawable.campus_card_meal)
                    changeCardChain(4)
                }
                else -> {
                    // 注册
                    tvCardOrganizeTitle.visibility = View.GONE
                    // ORG is written here, but changeCardChain(0) later makes this view INVISIBLE.
                    tvCardOrganize.text = it.getStringExtra(ORG)
                    tvCardCodeTitle.text=getString(R.string.register_number)
                    ivCard.setImageResource(R.drawable.campus_card_blue)
                    changeCardChain(0)
                }
            }
            // 头像
            val photoUrl = it.getStringExtra(PHOTOURL)
            if (!photoUrl.isNullOrBlank()) {
                // Loads the photo with both disk and memory caching off, so a new photo at the
                // same URL is always fetched again. A blank URL skips the load and leaves the
                // layout's own image.
                GlideApp.with(this)
                    .load(photoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.card_photo_default_male)
                    .into(ivCardPhoto)
            }
            // 校园卡挂失冻结状态
            val cardStatus = it.getBooleanExtra(STATUS, false)
            // Sets the tag text only in the branch that makes the tag visible. STATUS defaults to
            // false, which hides the tag.
            cornerTag.visibility = if(cardStatus) {
                cornerTag.setTagText(getString(R.string.frozen))
                View.VISIBLE
            } else
                View.GONE
        }
        ivBack.setOnClickListener {
            finish()
        }
    }

    // 0:注册 (默认) 3:校友 4:校内联络
    private fun changeCardChain(type: Int) {
        // Cloning copies the root's current constraints, so each branch changes only what it
        // touches.
        val constraintSet = ConstraintSet()
        val root = findViewById<ConstraintLayout>(R.id.cl)
        constraintSet.clone(root)
        when (type) {
            // Alumni layout: name and card id are packed vertically between the card top and the
            // guide, and the photo moves to the right side.
            3 -> {
                // 校友
                constraintSet.createVerticalChain(
                    R.id.ivCard,
                    ConstraintSet.TOP,
                    R.id.guide,
                    ConstraintSet.BOTTOM,
                    intArrayOf(
                        R.id.tvCardName,
                        R.id.tvCardId
                    ),
                    null,
                    ConstraintSet.CHAIN_PACKED
                )
                // 32dp is converted to pixels with the system display metrics. At density 2.0 this
                // gives 64px.
                constraintSet.connect(
                    R.id.tvCardNameTitle,
                    ConstraintSet.START,
                    R.id.ivCard,
                    ConstraintSet.START,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                )
                constraintSet.connect(
                    R.id.tvCardName,
                    ConstraintSet.END,
                    R.id.ivCardPhoto,
                    ConstraintSet.START,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                )
                // Removes the title's end anchor, so only its start margin places it.
                constraintSet.clear(R.id.tvCardNameTitle, ConstraintSet.END)
                constraintSet.setMargin(R.id.tvCardId, ConstraintSet.TOP,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                )
                // Drops all of the photo's existing constraints before it is re-anchored below, so
                // the old anchors cannot pull against the new ones.
                constraintSet.clear(R.id.ivCardPhoto)
                // A size of 0 means match-constraint, which lets the chain weights and the
                // dimension ratio size the photo.
                constraintSet.constrainWidth(R.id.ivCardPhoto, 0)
                constraintSet.constrainHeight(R.id.ivCardPhoto, 0)
                // The weights 1, 8 and 1 split the span between the card top and the guide among
                // the chain members that are match-constraint in height, so the photo gets the
                // large middle share.
                constraintSet.createVerticalChain(
                    R.id.ivCard, ConstraintSet.TOP, R.id.guide, ConstraintSet.BOTTOM,
                    intArrayOf(R.id.spaceTop, R.id.ivCardPhoto, R.id.spaceBottom),
                    floatArrayOf(1f, 8f, 1f), ConstraintSet.CHAIN_SPREAD)
                constraintSet.connect(R.id.ivCardPhoto, ConstraintSet.END, R.id.ivCard, ConstraintSet.END,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                )
                // Ties the photo's height to its width in the 112:108 ratio.
                constraintSet.setDimensionRatio(R.id.ivCardPhoto, "h,112:108")
                constraintSet.connect(
                    R.id.cornerTag,
                    ConstraintSet.TOP,
                    R.id.ivCard,
                    ConstraintSet.TOP
                )

                // The alumni card shows only name and card id, so the code, organization and code
                // title are removed from layout.
                constraintSet.setVisibility(R.id.tvCardCode, View.GONE)
                constraintSet.setVisibility(R.id.tvCardOrganize, View.GONE)
                constraintSet.setVisibility(R.id.tvCardCodeTitle, View.GONE)
            }
            // Contact layout: name, card id, organization title and organization are packed
            // vertically and centered on the photo's top-to-bottom span.
            4 -> {
                // 校内联络
                constraintSet.createVerticalChain(
                    R.id.ivCardPhoto,
                    ConstraintSet.TOP,
                    R.id.ivCardPhoto,
                    ConstraintSet.BOTTOM,
                    intArrayOf(
                        R.id.tvCardName,
                        R.id.tvCardId,
                        R.id.tvCardOrganizeTitle,
                        R.id.tvCardOrganize,
                    ),
                    null,
                    ConstraintSet.CHAIN_PACKED
                )
                constraintSet.connect(
                    R.id.tvCardOrganize,
                    ConstraintSet.START,
                    R.id.tvCardOrganizeTitle,
                    ConstraintSet.START,
                )
                constraintSet.connect(
                    R.id.tvCardOrganize,
                    ConstraintSet.TOP,
                    R.id.tvCardOrganizeTitle,
                    ConstraintSet.BOTTOM
                )
                // Clears the top anchor so that only the bottom anchor set below places the expiry
                // line at the card's bottom edge.
                constraintSet.clear(R.id.tvCardCode, ConstraintSet.TOP)
                constraintSet.connect(
                    R.id.tvCardCode,
                    ConstraintSet.START,
                    R.id.tvCardNameTitle,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.tvCardCode,
                    ConstraintSet.BOTTOM,
                    R.id.ivCard,
                    ConstraintSet.BOTTOM
                )

                constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.START, 0)
                constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.BOTTOM, SizeUtils.dp2px(4f))
                // Set directly on the view in sp, not through the ConstraintSet, so it takes
                // effect right away.
                tvCardCode.textSize = 16f
                constraintSet.setMargin(R.id.tvCardOrganize, ConstraintSet.START, 0)
                // Visibility is forced here because the set controls visibility once it is
                // applied.
                constraintSet.setVisibility(R.id.tvCardCode, View.VISIBLE)
                constraintSet.setVisibility(R.id.tvCardCodeTitle, View.GONE)
            }
            else -> {
                // 注册 (默认)
                constraintSet.createVerticalChain(
                    R.id.ivCardPhoto, ConstraintSet.TOP, R.id.ivCardPhoto, ConstraintSet.BOTTOM,
                    intArrayOf(
                        R.id.tvCardName,
                        R.id.tvCardCode,
                        R.id.tvCardId
                    ),
                    null, ConstraintSet.CHAIN_PACKED
                )
                // 12dp gaps between name, code and card id in the packed chain.
                constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.TOP, SizeUtils.dp2px(12f))
                constraintSet.setMargin(R.id.tvCardId, ConstraintSet.TOP, SizeUtils.dp2px(12f))
                // Anchors the organization to the code's start and bottom.
                constraintSet.connect(
                    R.id.tvCardOrganize,
                    ConstraintSet.START,
                    R.id.tvCardCode,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.tvCardOrganize,
                    ConstraintSet.BOTTOM,
                    R.id.tvCardCode,
                    ConstraintSet.BOTTOM
                )
                // INVISIBLE keeps the organization view measured in layout but not drawn, unlike
                // GONE.
                constraintSet.setVisibility(R.id.tvCardOrganize, View.INVISIBLE)
            }
        }
        // None of the edits above take effect until the set is written back to the root.
        constraintSet.applyTo(root);
    }
}

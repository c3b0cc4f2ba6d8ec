/*
 * Shows a campus card screen. init asks ApiViewModel for the user's cards, chooses one as current
 * and posts it to currentCardLiveData. That observer fills in the card face and rebuilds the
 * MotionLayout start ConstraintSet through changeCardChain. The bottom navigation and ACTION_VIEW
 * links both switch between two states: the MotionLayout start state for the card home view, or
 * the end state with ViewPager2 page 0 to 3. The fields cardInfo, curCardNo, showSwitch and mPhoto
 * are shared by the observers and click handlers, so the full-screen view and the toolbar switch
 * follow the card that was posted last.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.com.belbenor.network.observer.observeState
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lxj.xpopup.XPopup
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.Image.GlideApp
import edu.selnotro.infoplus.taskcenter.adapter.CardFragmentStateAdapter
import edu.selnotro.infoplus.taskcenter.bean.CardInfo
import edu.selnotro.infoplus.taskcenter.frag.campusCard.CardDepositFrag
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.SpUtils
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.vm.ApiViewModel
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog
import edu.selnotro.infoplus.taskcenter.widget.SwitchCardPopup
import kotlinx.android.synthetic.main.activity_campus_card.*

class CampusCardAct : BaseActivity() {
    // Shared by init and the observers. It issues the card-list and photo requests and holds the
    // current-card LiveData that every card-face update goes through.
    private val mViewModel: ApiViewModel by viewModels()
    // The card most recently received by the currentCardLiveData observer. It is null until the
    // first card arrives, and the full-screen click and the transition listener read it.
    private var cardInfo: CardInfo? = null
    // Card number to select. It comes first from the CARDNO extra, then from the CURRENT_CARD_NO
    // preference when the list has several cards, and is overwritten by every posted card.
    private var curCardNo: String? = ""
    // Set only when the card list has more than one entry. The home tab reads it to decide whether
    // the toolbar switch button reappears.
    private var showSwitch = false
    // Built once for each successful card-list result with that list. The toolbar switch click
    // shows it only when it is non-null.
    private var popUp: SwitchCardPopup? = null
    // URL of the first photo from the last photo result. It is passed to the full-screen activity
    // as photoUrl.
    var mPhoto: String? = null

    // Sets up the toolbar, pager, bottom navigation, full-screen button, IME handling and the card
    // text line limits that follow the transition progress. Loading data happens in init.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campus_card)
        val name = intent.getStringExtra("NAME")
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            title = ""
            // Uses the NAME extra as the title when it is present and not blank, otherwise the
            // my_campus_card string. The action bar's own title is blanked so that only this text
            // view shows.
            tv_toolbar_title.text = if (name.isNullOrBlank()) getString(R.string.my_campus_card) else name
            setDisplayHomeAsUpEnabled(true)
        }
        // A null extra leaves curCardNo null, which the card-list handler treats like blank and
        // then falls back to the stored preference.
        curCardNo = intent.getStringExtra("CARDNO")
        viewpager.run {
            adapter = CardFragmentStateAdapter(this@CampusCardAct)
            // Swiping is off, so pages change only through setCurrentItem from the navigation or
            // deep-link handlers. offscreenPageLimit 3 keeps the pages on each side of the current
            // one alive, which covers all four indices 0 to 3.
            isUserInputEnabled = false
            offscreenPageLimit = 3
        }
        // A null tint list lets the menu icons draw in their own colours instead of the selection
        // tint.
        bottomNav.itemIconTintList = null
        bottomNav.setOnNavigationItemSelectedListener { item ->
            //隐藏软键盘
            val inputMethod = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard using the window token of tvCardName, so a field left open on one
            // page does not stay up after switching tabs.
            inputMethod.hideSoftInputFromWindow(tvCardName.windowToken, 0)
            when (item.itemId) {
                R.id.nav_home -> {
                    // Home returns the MotionLayout to its start state. The switch button is shown
                    // again only if several cards were loaded.
                    motionLayout.transitionToStart()
                    tv_toolbar_switch.visibility = if (showSwitch) View.VISIBLE else View.GONE
                }

                // Every non-home tab moves to the end state and jumps to its page without
                // animation: deposit 0, query 1, report 2, avatar 3. The switch button is hidden
                // on all of these tabs.
                R.id.nav_deposit -> {
                    motionLayout.transitionToEnd()
                    viewpager.setCurrentItem(0, false)
                    tv_toolbar_switch.visibility = View.GONE
                }

                R.id.nav_query -> {
                    motionLayout.transitionToEnd()
                    viewpager.setCurrentItem(1, false)
                    tv_toolbar_switch.visibility = View.GONE
                }

                R.id.nav_report -> {
                    motionLayout.transitionToEnd()
                    viewpager.setCurrentItem(2, false)
                    tv_toolbar_switch.visibility = View.GONE
                }
                R.id.nav_avatar -> {
                    motionLayout.transitionToEnd()
                    viewpager.setCurrentItem(3, false)
                    tv_toolbar_switch.visibility = View.GONE
                }
            }
            // Returning true marks the tapped item as selected in the bottom navigation.
            return@setOnNavigationItemSelectedListener true
        }
        ivFullScreen.setOnClickListener {
            val ivFullScreenIntent = Intent(this, CampusCardFullScreenActivity::class.java)
            // Extras are added only when a card has been loaded. Before that, the full-screen
            // activity starts with no card extras at all.
            cardInfo?.run {
                ivFullScreenIntent.putExtra("name", user.name)
                ivFullScreenIntent.putExtra("cardno", cardNo)
                ivFullScreenIntent.putExtra("code", user.code)
                ivFullScreenIntent.putExtra("org", user.organize?.name)
                ivFullScreenIntent.putExtra("type", faceType)
                ivFullScreenIntent.putExtra("subType", faceSubType)
                ivFullScreenIntent.putExtra("photoUrl", mPhoto)
                // Passes the frozen boolean as status. The lostfrozen extra is the literal marker
                // when the card is lost and an empty string otherwise.
                ivFullScreenIntent.putExtra("status", frozen)
                ivFullScreenIntent.putExtra("lostfrozen", if (lost) "(挂失)" else "")
                ivFullScreenIntent.putExtra("expire", expireDate)
            }
            startActivity(ivFullScreenIntent)
        }
        // Hides the bottom navigation while the input method is visible and shows it again when it
        // closes. The insets are returned unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(motionLayout) { view: View, insets: WindowInsetsCompat ->
            insets.getInsets(WindowInsetsCompat.Type.ime())?.run {
                val imeBottom = bottom
            }
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                bottomNav.visibility = View.GONE
            } else {
                bottomNav.visibility = View.VISIBLE
            }
            insets
        }

        motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                // While the card shrinks toward the end state, the name and organisation lines
                // allow 2 lines below progress 0.5 and 1 line from 0.5 on. For example, progress
                // 0.3 gives 2 and 0.7 gives 1.
                tvCardName.maxLines = if (progress < 0.5) 2 else 1
                tvCardOrganize.maxLines = if (progress < 0.5) 2 else 1
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // Settles the line limit once the transition completes, because the progress
                // callbacks may not report the exact final value.
                tvCardName.maxLines = if (currentId == R.id.start) 2 else 1
                tvCardOrganize.maxLines = if (currentId == R.id.start) 2 else 1
                // Only for faceType "2" does the organisation line change with the state:
                // faceSubType in the start state, the organisation name anywhere else. This
                // matches what the currentCardLiveData observer writes for that type.
                if (cardInfo?.faceType == "2") {
                    if (currentId == R.id.start) {
                        tvCardOrganize.text = cardInfo?.faceSubType
                    } else {
                        tvCardOrganize.text = cardInfo?.user?.organize?.name
                    }
                }
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
            }
        })
    }

    // Routes the current intent on every resume. dealIntent replaces it afterwards, so a link
    // takes effect once, not on each later resume.
    override fun onResume() {
        super.onResume()
        dealIntent(intent)
    }

    // Reads the type query parameter of an ACTION_VIEW intent and opens the matching tab and page,
    // also checking the menu item because the selection listener is not invoked here. Unknown or
    // blank types change nothing but still clear the intent.
    private fun dealIntent(intent: Intent?) {
        if (Intent.ACTION_VIEW == intent?.action) {
            val uri = intent.data
            uri?.run {
                val type = getQueryParameter("type")
                if (!type.isNullOrBlank()) {
                    when (getQueryParameter("type")) {
                        "photo" -> {
                            motionLayout.transitionToEnd()
                            viewpager.setCurrentItem(3, false)
                            tv_toolbar_switch.visibility = View.GONE
                            bottomNav.menu.findItem(R.id.nav_avatar).isChecked = true
                        }
                        "security" -> {
                            motionLayout.transitionToEnd()
                            viewpager.setCurrentItem(2, false)
                            tv_toolbar_switch.visibility = View.GONE
                            bottomNav.menu.findItem(R.id.nav_report).isChecked = true
                        }
                        "trans" -> {
                            motionLayout.transitionToEnd()
                            viewpager.setCurrentItem(1, false)
                            tv_toolbar_switch.visibility = View.GONE
                            bottomNav.menu.findItem(R.id.nav_query).isChecked = true
                        }
                        "recharge" -> {
                            motionLayout.transitionToEnd()
                            viewpager.setCurrentItem(0, false)
                            tv_toolbar_switch.visibility = View.GONE
                            bottomNav.menu.findItem(R.id.nav_deposit).isChecked = true
                        }
                        "unicodeRecharge" -> {
                            motionLayout.transitionToEnd()
                            viewpager.setCurrentItem(0, false)
                            tv_toolbar_switch.visibility = View.GONE
                            bottomNav.menu.findItem(R.id.nav_deposit).isChecked = true
                            //转账
                            Looper.myQueue().addIdleHandler {
                                val targetFrag = supportFragmentManager.findFragmentByTag("f0")
                                (targetFrag as CardDepositFrag?)?.goTransfer()
                                return@addIdleHandler false
                            }
                        }
                    }
                }
            }
            // An Intent with no action fails the ACTION_VIEW check. Without this line, each
            // onResume would reapply the link and pull the user back to that page.
            this.intent = Intent()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that the onResume following onNewIntent routes the new
        // link instead of the old one.
        setIntent(intent)
    }

    // Checks for a user id, requests the card list and registers the observers for the list, the
    // current card and the photo. Posting to currentCardLiveData is the only path to the card-face
    // update.
    override fun init() {
        super.init()
        val userId = Global.getUserId()
        // With no user id, LoginAct is started as a new task, and the clear-task flag removes the
        // existing task's activities.
        if (userId.isNullOrBlank()) {
            val intent = Intent(this, LoginAct::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        val accessTokenJAccount = Global.getAccessTokenJAccount()
        mViewModel.requestCardInfo(accessTokenJAccount)
        mViewModel.cardInfoLiveData.observeState(this) {
            onSuccess = {
                if (!it.isNullOrEmpty()) {
                    // With several cards, the card whose number equals curCardNo (from the extra,
                    // or else the stored preference) becomes current. For example, with cards A,
                    // B, C, no extra and stored B, card B is marked inUse and posted. With nothing
                    // stored, A is used.
                    if (it.size > 1) {
                        if (curCardNo.isNullOrBlank()) {
                            curCardNo = SpUtils.getString(this@CampusCardAct, "CURRENT_CARD_NO")
                        }
                        if (!curCardNo.isNullOrBlank()) {
                            val curCard = it.firstOrNull { cardInfo ->
                                cardInfo.cardNo == curCardNo
                            } ?: it.first()
                            // If the chosen number matches none of the returned cards, the first
                            // card is posted as the current card.
                            curCard.run {
                                inUse = true
                                mViewModel.currentCardLiveData.value = this
                            }
                        } else {
                            it.first().apply {
                                inUse = true
                                mViewModel.currentCardLiveData.value = this
                            }
                        }
                        // Enables the switch button, showing it immediately only if the home tab
                        // is selected. The other tabs keep it hidden until home is chosen.
                        showSwitch = true
                        if (bottomNav.selectedItemId == R.id.nav_home) {
                            tv_toolbar_switch.visibility = View.VISIBLE
                        }
                        popUp = SwitchCardPopup(this@CampusCardAct, it)
                        // On a pick, the chosen card is posted, inUse is cleared on every card in
                        // the list and set on the chosen one, and its number is saved. A later
                        // launch without a CARDNO extra then starts on the same card.
                        popUp?.setSwitchListener { cardInfo ->
                            mViewModel.currentCardLiveData.value = cardInfo
                            it.forEach { cardInfo1 ->
                                cardInfo1.inUse = false
                            }
                            cardInfo.inUse = true
                            SpUtils.putString(this@CampusCardAct, "CURRENT_CARD_NO", cardInfo.cardNo)
                        }
                        tv_toolbar_switch.setOnClickListener {
                            val popup = popUp
                            if (popup != null) {
                                XPopup.Builder(this@CampusCardAct).asCustom(popup).show()
                            }
                        }

                    } else {
                        // With exactly one card there is nothing to switch to. That card is posted
                        // directly and is not marked inUse.
                        showSwitch = false
                        tv_toolbar_switch.visibility = View.GONE
                        mViewModel.currentCardLiveData.value = it.first()
                    }
                } else {//暂无校园卡提示
                    // An empty or null list shows a dialog; its confirm button closes the activity
                    // and its cancel handler does nothing.
                    CommonDialog.newInstance(getString(R.string.hint), getString(R.string.no_card_info_hint), true, false)
                        .setOnClickDialogListener(object : CommonDialog.OnClickDialogListener {
                            override fun onConfirm() {
                                finish()
                            }

                            override fun onCancel() {
                            }
                        }).show(supportFragmentManager, "noCard")
                }
            }
        }
        //当前卡变化后刷新
        mViewModel.currentCardLiveData.observe(this) {
            // Requests the card photo only while the pager is not visible or is on page 3.
            // Otherwise the card text is refreshed without a new photo request.
            if (viewpager.visibility != View.VISIBLE || viewpager.currentItem == 3) {
                mViewModel.getCardPhoto(Global.getAccessTokenJAccount(), cardNo = it.cardNo)
            }
            cardInfo = it
            curCardNo = it.cardNo
            ivFullScreen.visibility = View.VISIBLE
            tvCardName.text = it.user.name
            tvCardCode.text = it.user.code
            // When the card is lost, the report_loss string in parentheses is appended to the card
            // number.
            val lostFreezeStr = if (it.lost) "(${getString(R.string.report_loss)})" else ""
            if (lostFreezeStr.isBlank()) {
                tvCardId.text = it.cardNo
            } else {
                // Colours only the appended marker. For an 8-character card number, the span runs
                // from index 8 to the end of the combined text.
                val span = SpannableString(it.cardNo + lostFreezeStr)
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#DC143C")),
                    it.cardNo.length,
                    span.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvCardId.text = span
            }
            // faceType is trimmed before matching, so surrounding spaces still select a branch.
            // Each branch sets its titles, card image and organisation text, then calls
            // changeCardChain with the matching number, or 0 for any other value.
            when (it.faceType.trim()) {
                "1" -> {
                    tvCardOrganizeTitle.visibility = View.VISIBLE
                    tvCardOrganizeTitle.text = getString(R.string.organize_)
                    tvCardCodeTitle.text = getString(R.string.work_number_)
                    ivCard.setImageResource(R.drawable.campus_card_work)
                    tvCardOrganize.text = it.user.organize?.name
                    changeCardChain(1)
                }
                "2" -> {
                    tvCardOrganizeTitle.visibility = View.VISIBLE
                    tvCardOrganizeTitle.text = getString(R.string.category_)
                    tvCardCodeTitle.text = getString(R.string.student_number_)
                    tvCardOrganize.text = it.faceSubType
                    ivCard.setImageResource(R.drawable.campus_card_student)
                    changeCardChain(2)
                }
                "3" -> {
                    tvCardOrganizeTitle.visibility = View.GONE
                    ivCard.setImageResource(R.drawable.campus_card_alumni)
                    changeCardChain(3)
                }
                "4" -> {
                    tvCardOrganizeTitle.visibility = View.VISIBLE
                    tvCardOrganizeTitle.text = "校内联络单位："
                    tvCardOrganize.text = it.user.organize?.name
                    // Parses expireDate in the yyyyMMdd pattern and shows it as yyyy-MM-dd in the
                    // code field. changeCardChain(4) then moves that field to the bottom of the
                    // card.
                    val str = TimeUtils.string2Millis(it.expireDate, "yyyyMMdd")
                    val end = TimeUtils.millis2String(str, "yyyy-MM-dd")
                    tvCardCode.text = "有效期至：$end"
                    ivCard.setImageResource(R.drawable.campus_card_meal)
                    changeCardChain(4)
                }
                else -> {
                    tvCardOrganizeTitle.visibility = View.GONE
                    tvCardOrganize.text = it.user.topOrganize?.name
                    tvCardCodeTitle.text = getString(R.string.register_number)
                    ivCard.setImageResource(R.drawable.campus_card_blue)
                    changeCardChain(0)
                }
            }
            // The corner tag shows the frozen text only for frozen cards and is hidden otherwise.
            cornerTag.visibility = if (it.frozen) {
                cornerTag.setTagText(getString(R.string.frozen))
                View.VISIBLE
            } else View.GONE
        }
        mViewModel.cardPhotoLiveData.observeState(this) {
            onSuccess = {
                if (!it.isNullOrEmpty()) {
                    // Only the first photo's URL is used. It is kept in mPhoto for the full-screen
                    // view.
                    mPhoto = it.first().url
                    // Disk and memory caching are both skipped, so each load fetches the image
                    // again instead of reusing a stored copy. A failed load shows the default
                    // photo drawable.
                    GlideApp.with(this@CampusCardAct).load(mPhoto).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .error(R.drawable.card_photo_default_male).into(ivCardPhoto)
                }
            }
        }
    }

    // Edits the start ConstraintSet that motionLayout holds in place and applies it. The shared
    // block first resets the sizes, links, margins, visibilities and text size that the branches
    // change. Without that reset, moving from a type 3 or 4 card to another type would keep the
    // earlier changes.
    private fun changeCardChain(faceType: Int) {
        val constraintSet = motionLayout.getConstraintSet(R.id.start)
        // Converts dp to pixels with the system display metrics. At density 3.0, 108 dp becomes
        // 324 px and 122 dp becomes 366 px, and the fixed photo size is set in those pixels.
        constraintSet.constrainWidth(R.id.ivCardPhoto, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108f, Resources.getSystem().displayMetrics).toInt())
        constraintSet.constrainHeight(R.id.ivCardPhoto, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 122f, Resources.getSystem().displayMetrics).toInt())
        constraintSet.connect(R.id.ivCardPhoto, ConstraintSet.TOP, R.id.ivCard, ConstraintSet.TOP)
        constraintSet.connect(R.id.ivCardPhoto, ConstraintSet.BOTTOM, R.id.ivCard, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.ivCardPhoto, ConstraintSet.START, R.id.ivCard, ConstraintSet.START)
        constraintSet.connect(R.id.ivCardPhoto, ConstraintSet.END, R.id.ivCard, ConstraintSet.END)
        // The photo is linked to all four sides of ivCard. Bias 0.1 places it near the start edge
        // and 0.7 below the vertical centre.
        constraintSet.setHorizontalBias(R.id.ivCardPhoto, 0.1f)
        constraintSet.setVerticalBias(R.id.ivCardPhoto, 0.7f)
        // Packs name, code, number and organisation into one vertical chain that runs from the
        // photo's top to its bottom, so the text block centres on the photo.
        constraintSet.createVerticalChain(R.id.ivCardPhoto, ConstraintSet.TOP, R.id.ivCardPhoto, ConstraintSet.BOTTOM, intArrayOf(R.id.tvCardName, R.id.tvCardCode, R.id.tvCardId, R.id.tvCardOrganize), null, ConstraintSet.CHAIN_PACKED)
        // Removes the top and bottom links of the organisation title, which in type 4 joins the
        // chain; the title then follows its value through its baseline.
        constraintSet.clear(R.id.tvCardOrganizeTitle, ConstraintSet.TOP)
        constraintSet.clear(R.id.tvCardOrganizeTitle, ConstraintSet.BOTTOM)
        // A width of 0 means match constraints. Name and organisation fill the space between their
        // titles and the card's end edge, so long text wraps within the card.
        constraintSet.constrainWidth(R.id.tvCardName, 0)
        constraintSet.constrainHeight(R.id.tvCardName, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.connect(R.id.tvCardName, ConstraintSet.START, R.id.tvCardNameTitle, ConstraintSet.END)
        constraintSet.connect(R.id.tvCardName, ConstraintSet.END, R.id.ivCard, ConstraintSet.END)
        constraintSet.constrainWidth(R.id.tvCardCode, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.constrainHeight(R.id.tvCardCode, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Gives each lower chain member a 4 dp top gap; at density 2.0 this is 8 px.
        constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.TOP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
        constraintSet.constrainWidth(R.id.tvCardId, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.constrainHeight(R.id.tvCardId, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.setMargin(R.id.tvCardId, ConstraintSet.TOP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
        constraintSet.constrainWidth(R.id.tvCardOrganize, 0)
        constraintSet.constrainHeight(R.id.tvCardOrganize, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.setMargin(R.id.tvCardOrganize, ConstraintSet.TOP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
        constraintSet.connect(R.id.tvCardCode, ConstraintSet.START, R.id.tvCardCodeTitle, ConstraintSet.END, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
        constraintSet.connect(R.id.tvCardCode, ConstraintSet.END, R.id.ivCard, ConstraintSet.END)
        constraintSet.connect(R.id.tvCardOrganize, ConstraintSet.START, R.id.tvCardOrganizeTitle, ConstraintSet.END, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
        constraintSet.connect(R.id.tvCardOrganize, ConstraintSet.END, R.id.ivCard, ConstraintSet.END, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
        // Each title sits on its value's baseline and shares the name title's start edge, so
        // titles follow their values wherever the chain places them.
        constraintSet.connect(R.id.tvCardNameTitle, ConstraintSet.BASELINE, R.id.tvCardName, ConstraintSet.BASELINE)
        constraintSet.connect(R.id.tvCardCodeTitle, ConstraintSet.BASELINE, R.id.tvCardCode, ConstraintSet.BASELINE)
        constraintSet.connect(R.id.tvCardIdTitle, ConstraintSet.BASELINE, R.id.tvCardId, ConstraintSet.BASELINE)
        constraintSet.connect(R.id.tvCardOrganizeTitle, ConstraintSet.BASELINE, R.id.tvCardOrganize, ConstraintSet.BASELINE)
        constraintSet.connect(R.id.tvCardNameTitle, ConstraintSet.START, R.id.ivCard, ConstraintSet.START)
        constraintSet.connect(R.id.tvCardNameTitle, ConstraintSet.END, R.id.ivCard, ConstraintSet.END)
        constraintSet.connect(R.id.tvCardCodeTitle, ConstraintSet.START, R.id.tvCardNameTitle, ConstraintSet.START)
        constraintSet.connect(R.id.tvCardIdTitle, ConstraintSet.START, R.id.tvCardNameTitle, ConstraintSet.START)
        constraintSet.connect(R.id.tvCardOrganizeTitle, ConstraintSet.START, R.id.tvCardNameTitle, ConstraintSet.START)
        constraintSet.setVisibility(R.id.tvCardCode, View.VISIBLE)
        constraintSet.setVisibility(R.id.tvCardOrganize, View.VISIBLE)
        constraintSet.setVisibility(R.id.tvCardCodeTitle, View.VISIBLE)
        // Sets the code text back to 16 sp, because branch 4 shrinks it to 12 sp and the change
        // would otherwise carry over to the next card.
        tvCardCode.setTextSize(16f)
        constraintSet.connect(R.id.cornerTag, ConstraintSet.TOP, R.id.glTag, ConstraintSet.BOTTOM)
        when (faceType) {
            1, 2 -> {
                //沿用上面的默认布局
            }
            3 -> {
                //照片放大置于卡片右侧，隐藏编号与单位
                constraintSet.createVerticalChain(R.id.ivCard, ConstraintSet.TOP, R.id.guide, ConstraintSet.BOTTOM, intArrayOf(R.id.tvCardName, R.id.tvCardId), null, ConstraintSet.CHAIN_PACKED)
                constraintSet.connect(R.id.tvCardNameTitle, ConstraintSet.START, R.id.ivCard, ConstraintSet.START, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt())
                constraintSet.connect(R.id.tvCardName, ConstraintSet.END, R.id.ivCardPhoto, ConstraintSet.START, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt())
                constraintSet.clear(R.id.tvCardNameTitle, ConstraintSet.END)
                constraintSet.setMargin(R.id.tvCardId, ConstraintSet.TOP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                // Clears every link of the photo so it can be rebuilt as a match-constraints view.
                // It sits in a chain between spaceTop and spaceBottom with weights 1, 8 and 1.
                constraintSet.clear(R.id.ivCardPhoto)
                constraintSet.constrainWidth(R.id.ivCardPhoto, 0)
                constraintSet.constrainHeight(R.id.ivCardPhoto, 0)
                constraintSet.createVerticalChain(R.id.ivCard, ConstraintSet.TOP, R.id.guide, ConstraintSet.BOTTOM,
                    intArrayOf(R.id.spaceTop, R.id.ivCardPhoto, R.id.spaceBottom),
                    floatArrayOf(1.0f, 8.0f, 1.0f),
                    ConstraintSet.CHAIN_PACKED
                )
                constraintSet.connect(R.id.ivCardPhoto, ConstraintSet.END, R.id.ivCard, ConstraintSet.END, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt())
                // The h prefix derives the height from the width at 112:108, so a 224 px width
                // gives a 216 px height.
                constraintSet.setDimensionRatio(R.id.ivCardPhoto, "h,112:108")
                constraintSet.connect(R.id.cornerTag, ConstraintSet.TOP, R.id.ivCard, ConstraintSet.TOP)
                // Hides code, organisation and code title only in this state. The shared block at
                // the top makes them visible again for other types.
                constraintSet.setVisibility(R.id.tvCardCode, View.GONE)
                constraintSet.setVisibility(R.id.tvCardOrganize, View.GONE)
                constraintSet.setVisibility(R.id.tvCardCodeTitle, View.GONE)
            }
            4 -> {
                //有效期移至卡片底部
                constraintSet.createVerticalChain(R.id.ivCardPhoto, ConstraintSet.TOP, R.id.ivCardPhoto, ConstraintSet.BOTTOM, intArrayOf(R.id.tvCardName, R.id.tvCardId, R.id.tvCardOrganizeTitle, R.id.tvCardOrganize), null, ConstraintSet.CHAIN_PACKED)
                constraintSet.connect(R.id.tvCardOrganize, ConstraintSet.START, R.id.tvCardOrganizeTitle, ConstraintSet.START)
                constraintSet.connect(R.id.tvCardOrganize, ConstraintSet.TOP, R.id.tvCardOrganizeTitle, ConstraintSet.BOTTOM)
                // The code field leaves the chain and is anchored to the bottom of ivCard with an
                // 8 dp gap, where it shows the expiry text set by the observer.
                constraintSet.clear(R.id.tvCardCode, ConstraintSet.TOP)
                constraintSet.connect(R.id.tvCardCode, ConstraintSet.START, R.id.tvCardNameTitle, ConstraintSet.START)
                constraintSet.connect(R.id.tvCardCode, ConstraintSet.BOTTOM, R.id.ivCard, ConstraintSet.BOTTOM)
                constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.START, 0)
                constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.BOTTOM, SizeUtils.dp2px(8f))
                tvCardCode.setTextSize(12f)
                constraintSet.setMargin(R.id.tvCardOrganize, ConstraintSet.START, 0)
                constraintSet.setVisibility(R.id.tvCardCode, View.VISIBLE)
                constraintSet.setVisibility(R.id.tvCardCodeTitle, View.GONE)
            }
            else -> {
                // Any other type chains name, code and number with 12 dp gaps. The organisation
                // view is INVISIBLE, not GONE, so it keeps its size at the code's position without
                // being drawn.
                constraintSet.createVerticalChain(R.id.ivCardPhoto, ConstraintSet.TOP, R.id.ivCardPhoto, ConstraintSet.BOTTOM, intArrayOf(R.id.tvCardName, R.id.tvCardCode, R.id.tvCardId), null, ConstraintSet.CHAIN_PACKED)
                constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.TOP, SizeUtils.dp2px(12f))
                constraintSet.setMargin(R.id.tvCardId, ConstraintSet.TOP, SizeUtils.dp2px(12f))
                constraintSet.connect(R.id.tvCardOrganize, ConstraintSet.START, R.id.tvCardCode, ConstraintSet.START)
                constraintSet.connect(R.id.tvCardOrganize, ConstraintSet.BOTTOM, R.id.tvCardCode, ConstraintSet.BOTTOM)
                constraintSet.setVisibility(R.id.tvCardOrganize, View.INVISIBLE)
            }
        }
        // Applies the edited start set to motionLayout.
        constraintSet.applyTo(motionLayout)
    }

    // Restores the four-view chain with 4 dp gaps and makes organisation and code visible again.
    // Other settings that changeCardChain's branches alter are left as they are.
    private fun resumeCardChain() {
        val constraintSet = motionLayout.getConstraintSet(R.id.start)
        constraintSet.createVerticalChain(R.id.ivCardPhoto, ConstraintSet.TOP, R.id.ivCardPhoto, ConstraintSet.BOTTOM,
            intArrayOf(R.id.tvCardName, R.id.tvCardCode, R.id.tvCardId, R.id.tvCardOrganize),
            null,
            ConstraintSet.CHAIN_PACKED
        )
        constraintSet.setMargin(R.id.tvCardCode, ConstraintSet.TOP, SizeUtils.dp2px(4f))
        constraintSet.setMargin(R.id.tvCardId, ConstraintSet.TOP, SizeUtils.dp2px(4f))
        constraintSet.setMargin(R.id.tvCardOrganize, ConstraintSet.TOP, SizeUtils.dp2px(4f))
        constraintSet.setVisibility(R.id.tvCardOrganize, View.VISIBLE)
        constraintSet.setVisibility(R.id.tvCardCode, View.VISIBLE)
        constraintSet.applyTo(motionLayout)
    }
}

/*
 * Shows the user's payment code screen, or a card-binding screen when the account has no usable
 * identity code. onCreate checks the login state first; initData then chooses which fragment goes
 * into the container. It can choose from the maintenance flag, a locally cached identity record,
 * or the PayCodeViewModel's remote identity result. Both fragment paths go through
 * replaceFragment. The toolbar title is set on a custom TextView, and the action bar's own title
 * is left blank.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.network.launchAndCollect
import cn.com.belbenor.network.observer.observeState
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.frag.CardBindFragment
import edu.selnotro.infoplus.taskcenter.frag.PayCodeFragment
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.vm.PayCodeViewModel

class PayCodeAct : BaseActivity() {
    private val mViewModel by viewModels<PayCodeViewModel>()
    private var isUpgrade=false
    private var jaccount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_code)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            title = ""
            findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.unicode)
            setDisplayHomeAsUpEnabled(true)
        }
        // The user is sent to login if the user id is missing, the account token is missing, or no
        // cached profile exists for the user; finish and return stop initData from running.
        if (TextUtils.isEmpty(Global.userId) || TextUtils.isEmpty(Global.accessTokenJAccount)
            || RecordHandler.getInstance(this)
                .readOneRecord("DB_PROFILE_CACHE", Global.userId) == null
        ) {
            startActivity(Intent(this, LoginAct::class.java))
            finish()
            return
        }

        initData()
    }

    private fun initData() {
        // The user code is requested before any branch, so it is fetched even in maintenance mode.
        mViewModel.getUserCode()

        //维护中时直接显示付款码
        if(Global.uniCodeStatus?.isMaintenance==true){
            // The early return means the observers below are never registered in this case, so
            // jaccount stays empty.
            goPayCode(true)
            return
        }
        val record = RecordHandler.getInstance(BaseApp.getInstance()).readOneRecord("DB_UNI_IDENTITY_CACHE", Global.userId)
        // Any non-empty cached identity counts as bound, and the pay code opens without a network
        // check.
        if (record != null&&!TextUtils.isEmpty(record.content)) {
            goPayCode(true)
        } else {
            //检测用户是否已经绑卡，拿到结果之后goOpenUniCode or goPayCode
            mViewModel.getUniIdentity(Global.accessTokenJAccount)
        }

        mViewModel.userProfileLiveData.observe(this) { pofile ->
            jaccount = pofile.account
        }
        observeState(mViewModel.uniIdentityLiveData, this) {
            onSuccess = { bindStatus ->
                if (bindStatus.isNullOrEmpty()||bindStatus.first().status == -1) {
                    isUpgrade=true
                    goOpenUniCode()
                } else {
                    goPayCode(false)
                }
            }
            onFailed = {_,errorMsg->
                if (!errorMsg.isNullOrBlank()) showToast(errorMsg)
            }
            onError = {_,_,errorMsg->
                showToast(if (errorMsg.isNullOrBlank()) "网络异常" else errorMsg)
            }
        }
    }

    private fun checkCache() {
        val record = RecordHandler.getInstance(BaseApp.getInstance()).readOneRecord("DB_UNI_IDENTITY_CACHE", Global.userId)
        if (record != null&&!TextUtils.isEmpty(record.content)) {
            val uniIdItem = Global.gson.fromJson(record.content, UniIdCode::class.java)
        }
    }

    fun goOpenUniCode() {
        // The title depends on isUpgrade, which only the remote identity result sets.
        val title = if (isUpgrade){
            R.string.active_siyuan_code
        }else{
            R.string.unicode
        }
        setToolbarTitle(getString(title))
        val cardBindFragment = CardBindFragment()
        cardBindFragment.setOnBindListener(object : CardBindFragment.OnBindListener {
            override fun onBindSuccess() {
                // Once binding succeeds, the pay code screen opens with hasCache true.
                goPayCode(true)
            }

        })
        replaceFragment(cardBindFragment)
    }

    fun goPayCode(hasCache:Boolean) {
        setToolbarTitle(getString(R.string.unicode))
        val payCodeFragment = PayCodeFragment()
        val bundle = Bundle()
        // PayCodeFragment reads this flag from its arguments under the key "hasCache".
        bundle.putBoolean("hasCache",hasCache)
        payCodeFragment.arguments = bundle
        replaceFragment(payCodeFragment)
    }

    fun setToolbarColor(color:String){
        try {
            // Color.parseColor throws on text it cannot parse, and the catch then leaves the
            // background as it was.
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(color))
        }catch (e:Exception){

        }
    }


    fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.tv_toolbar_title).text = title
    }


    private fun getUniCache() {
        launchAndCollect({
            ApiSuccessResponse(mViewModel.getUniCacheFromDB(jaccount))
        }) {
            onSuccess = {
                it?.let {
                    // The stored uniId is JSON text that is parsed into UniIdCode; a null cache
                    // result does nothing.
                    val uniIdCode = Global.gson.fromJson(it.uniId, UniIdCode::class.java)
                    if (uniIdCode.status == -1) {
                        val cardBindFragment = CardBindFragment()
                        cardBindFragment.setOnBindListener(object : CardBindFragment.OnBindListener {
                            override fun onBindSuccess() {
                                // On this path PayCodeFragment gets no arguments, so the hasCache
                                // flag is absent.
                                replaceFragment(PayCodeFragment())
                            }

                        })
                        replaceFragment(cardBindFragment)
                    } else {
                        replaceFragment(PayCodeFragment())
                    }
                }
            }
        }
    }

    internal fun replaceFragment(fragment: Fragment) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // No back stack entry is added, so each call discards the previous fragment, and commit
        // applies it asynchronously.
        beginTransaction.replace(R.id.container, fragment)
        beginTransaction.commit()
    }

    override fun onBackPressed() {
        // Back closes the whole activity rather than returning to an earlier fragment.
        finish()
    }

}

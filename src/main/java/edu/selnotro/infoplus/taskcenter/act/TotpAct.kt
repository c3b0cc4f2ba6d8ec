package edu.selnotro.infoplus.taskcenter.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.belbenor.network.entity.ApiSuccessResponse

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.TotpAdapter
import edu.selnotro.infoplus.taskcenter.bean.TOTPDelete
import edu.selnotro.infoplus.taskcenter.bean.TOTPKey
import edu.selnotro.infoplus.taskcenter.bean.TotpInfo
import edu.selnotro.infoplus.taskcenter.databinding.ActivityTotpBinding
import edu.selnotro.infoplus.taskcenter.db.totp.TOTPDatabase
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.vm.TotpViewModel
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog

import kotlinx.coroutines.launch

/**
 * 动态口令: the keys kept on this device (written by the jAccount page through the web bridge),
 * merged with what the server knows of the same accounts, each with its live code.
 */
class TotpAct : BaseActivity() {
    private lateinit var binding: ActivityTotpBinding
    private val mViewModel: TotpViewModel by viewModels()
    private val totpList = arrayListOf<TotpInfo>()
    private lateinit var adapter: TotpAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTotpBinding.inflate(layoutInflater).apply {
            setContentView(root)
            supportActionBar?.title = ""
            toolbar.tvToolbarTitle.text = "动态口令"

            adapter = TotpAdapter(totpList, this@TotpAct)
            adapter.setDeleteListener { position -> confirmDelete(position) }
            rvTotp.layoutManager = LinearLayoutManager(this@TotpAct)
            rvTotp.adapter = adapter

            // Issuing a key for the signed-in account happens on the jAccount page; the list is
            // read again when this screen comes back.
            fabAdd.setOnClickListener {
                startActivity(
                    Intent(this@TotpAct, WebViewAct::class.java).putExtra(
                        "URI",
                        Global.getJaccountHost() + "/jaccount/issueTotp?account=${Global.getUserAccount()}"
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadTotp()
    }

    /**
     * Asks the server about every account with a local key plus the signed-in one. The server's
     * version and device are kept, the key and local version come from this device; an account
     * the server does not answer for keeps its local key as it is.
     */
    private fun loadTotp() {
        val localKeys = TOTPDatabase.getInstance(this).totpDao().getAll().orEmpty()
        val current = Global.getUserAccount()
        val accounts = (listOf(current) + localKeys.map { it.jaccount })
            .filter { it.isNotBlank() }
            .distinct()
        if (accounts.isEmpty()) {
            showList(emptyList())
            return
        }
        lifecycleScope.launch {
            val response = mViewModel.fetchTotpInfo(jaccountCookie(), accounts.joinToString(","))
            if (response !is ApiSuccessResponse) {
                showToast(response.error?.takeIf { it.isNotBlank() } ?: getString(R.string.net_error))
            }
            val remote = (response as? ApiSuccessResponse)?.response.orEmpty()
            val list = accounts.mapNotNull { account ->
                val local = localKeys.firstOrNull { it.jaccount == account }
                val info = remote.firstOrNull { it.account == account }
                when {
                    info != null -> info.apply {
                        key = local?.key ?: ""
                        localVersion = local?.version ?: ""
                    }
                    local != null -> TotpInfo(account, local.version, null, local.key, local.version)
                    // The signed-in account always shows, so a key can be issued for it.
                    account == current -> TotpInfo(account, "", null, "", "")
                    else -> null
                }
            }
            showList(list)
        }
    }

    private fun showList(list: List<TotpInfo>) {
        totpList.clear()
        totpList.addAll(list)
        adapter.notifyDataSetChanged()
        binding.groupNoTotp.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.rvTotp.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun confirmDelete(position: Int) {
        val info = totpList.getOrNull(position) ?: return
        CommonDialog.newInstance(getString(R.string.hint), getString(R.string.remove) + " " + info.account + "?")
            .setOnClickDialogListener(object : CommonDialog.OnClickDialogListener {
                override fun onConfirm() {
                    val dao = TOTPDatabase.getInstance(this@TotpAct).totpDao()
                    val local: TOTPKey? = dao.getKey(info.account)
                    if (local != null) {
                        dao.deleteKeyOnly(TOTPDelete(local.jaccount, local.key))
                    }
                    loadTotp()
                }

                override fun onCancel() {
                }
            }).show(supportFragmentManager, "deleteTotp")
    }

    /**
     * The jAccount session cookie the web pages left for the checkTotp host.
     */
    private fun jaccountCookie(): String {
        val host = if (Global.isBeta()) "https://account.dev.university.example/" else "https://account.university.example/"
        return CookieManager.getInstance().getCookie(host) ?: ""
    }
}

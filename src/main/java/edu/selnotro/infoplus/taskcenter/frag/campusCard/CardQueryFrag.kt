/*
 * Shows the transactions of the card held in the activity-scoped ApiViewModel, PAGE_SIZE rows per
 * request. A new current card, a refresh gesture and a load-more gesture all go through
 * loadRecords, which sets isLoadMore before asking the view model. The reply comes back on
 * cardTransLiveData, where that flag decides whether the page replaces or extends records.
 * finishLoading then closes the matching indicator, clears the flag and turns load-more on or off.
 */
package edu.selnotro.infoplus.taskcenter.frag.campusCard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.network.observer.observeState

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.CardRecordAdapter
import edu.selnotro.infoplus.taskcenter.bean.CardTransaction
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.vm.ApiViewModel

import kotlinx.android.synthetic.main.fragment_card_record.*

/**
 * Transactions of the current card, newest first, a page at a time: pulling down reloads the first
 * page, pulling up appends the next one.
 */
class CardQueryFrag : BaseFragment() {
    // Scoped to the activity, so the card chosen there and the transaction replies reach this
    // fragment through the same instance.
    private val mViewModel: ApiViewModel by activityViewModels()
    // Blank until currentCardLiveData first delivers, and while it is blank loadRecords sends no
    // request.
    private var cardNo: String = ""
    private val records = arrayListOf<CardTransaction>()
    // Built on records itself, so the observers change that list in place and pass it back through
    // setData.
    private val adapter = CardRecordAdapter(records)
    // True while a load-more request is pending, so its page is appended instead of replacing.
    private var isLoadMore = false

    override fun getContext(): Context? {
        return mContext
    }

    override fun beforeInitView() {
    }

    override fun initView() {
    }

    override fun setViewStatus() {
    }

    override fun refreshFragment(type: RefreshType) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvCardRecord.layoutManager = LinearLayoutManager(mContext)
        rvCardRecord.adapter = adapter
        smartRefresh.setOnRefreshListener { loadRecords(false) }
        smartRefresh.setOnLoadMoreListener { loadRecords(true) }

        // A new current card (first load or a switch) starts again from the first page.
        mViewModel.currentCardLiveData.observe(viewLifecycleOwner) {
            cardNo = it.cardNo
            loadRecords(false)
        }
        mViewModel.cardTransLiveData.observeState(viewLifecycleOwner) {
            // Example: a refresh that returns 20 rows leaves load-more on, and a later page of 7
            // rows appends to make 27 and turns it off.
            onSuccess = {
                if (!isLoadMore) {
                    records.clear()
                }
                records.addAll(it)
                adapter.setData(records)
                finishLoading(it.size < PAGE_SIZE)
            }
            // An empty load-more keeps the rows already shown, while an empty refresh clears them;
            // either way there is nothing further to load.
            onDataEmpty = {
                if (!isLoadMore) {
                    records.clear()
                    adapter.setData(records)
                }
                finishLoading(true)
            }
            // A failure keeps the current rows and leaves load-more enabled, so the gesture can be
            // tried again.
            onFailed = { _, msg ->
                finishLoading(false)
                showToast(if (msg.isNullOrBlank()) getString(R.string.net_error) else msg)
            }
            onError = { _, _, _ ->
                finishLoading(false)
                showToast(getString(R.string.net_error))
            }
        }
    }

    private fun loadRecords(more: Boolean) {
        // With no card, the indicator started by the gesture still has to be closed here, because
        // no reply will arrive to close it.
        if (cardNo.isBlank()) {
            smartRefresh.finishRefresh()
            smartRefresh.finishLoadMore()
            return
        }
        isLoadMore = more
        // The offset is the number of rows already held when loading more (40 rows gives start
        // 40), and 0 on a refresh.
        mViewModel.getCardTrans(
            Global.getAccessTokenJAccount(),
            cardNo,
            if (more) records.size else 0,
            PAGE_SIZE
        )
    }

    // A short page means the server has nothing more, so pulling up is switched off until the
    // next reload.
    private fun finishLoading(noMore: Boolean) {
        if (isLoadMore) {
            smartRefresh.finishLoadMore()
        } else {
            smartRefresh.finishRefresh()
        }
        isLoadMore = false
        smartRefresh.setEnableLoadMore(!noMore)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}

/*
 * Shows a list of strings, one text row each, and reports a tapped row through an optional
 * callback. isSingleLine picks which of two row layouts is inflated, and setItemClickCallback can
 * be called any time, because the callback is read on each click.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import edu.selnotro.infoplus.taskcenter.R

class SearchHistoryAdapter(
    val mData: List<String>,
    val isSingleLine: Boolean = false,
) :
    RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {

    private var clickCallback: ((Int, String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                if (!isSingleLine) R.layout.item_search_history else R.layout.item_search_history_collect,
                parent,
                false
            )
        return SearchHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        holder.tvHistory.text = mData[position]
        // The bind position is captured here, and the string is read from mData again when the
        // click happens.
        holder.itemView.setOnClickListener {
            clickCallback?.invoke(position, mData[position])
        }
    }

    override fun getItemCount() = mData.size

    /**
     * Replaces any earlier callback. Clicks before any callback is set do nothing.
     */
    fun setItemClickCallback(callback: (Int, String) -> Unit) {
        clickCallback = callback
    }

    class SearchHistoryViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvHistory = itemView.findViewById<TextView>(R.id.tvHistory)
    }
}

/*
 * Binds card transactions to RecyclerView rows showing place, amount, balance and up to two
 * formatted times. Rows with a merchant expand and collapse on tap. The expand flag lives on the
 * transaction object, so onBindViewHolder restores the same state when a recycled view is rebound.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.utils.getString

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.CardTransaction
import edu.selnotro.infoplus.taskcenter.util.TimeUtils

class CardRecordAdapter(private var mData: List<CardTransaction>) : RecyclerView.Adapter<CardRecordAdapter.CardRecordViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardRecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card_record, parent, false)
        return CardRecordViewHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: CardRecordViewHolder, position: Int) {
        val data = mData[position]
        // Rows without a merchant can't expand, so maxLines is reset to 1 in case a recycled view
        // was left at 2 by an expanded row.
        if (data.merchant.isNullOrBlank()) { // no merchant: hide transaction time and expand arrow
            holder.tvTime.visibility = View.GONE
            holder.ivUpdown.visibility = View.GONE
            holder.tvLocation.maxLines = 1
            // When amount and balance are both 0.0, the label is action_time instead of post_time.
            // A zero timestamp prints the label followed by a dash instead of a date.
            if (data.amount==0.0 && data.cardBalance==0.0){
                holder.tvAccountTime.text = if (data.dateTimeAccount==0L) "${getString(R.string.action_time)}: -" else "${getString(R.string.action_time)}: ${TimeUtils.millis2String(data.dateTimeAccount,"yyyy-MM-dd HH:mm:ss")}"
            }else{
                holder.tvAccountTime.text = if (data.dateTimeAccount==0L) "${getString(R.string.post_time)}: -" else "${getString(R.string.post_time)}: ${TimeUtils.millis2String(data.dateTimeAccount,"yyyy-MM-dd HH:mm:ss")}"
            }
        } else {
            // These three view settings must match the click listener below. Otherwise a rebound
            // row looks different from one that was just tapped.
            holder.tvTime.visibility = if (data.expand) View.VISIBLE else View.GONE
            holder.ivUpdown.visibility = View.VISIBLE
            holder.tvAccountTime.text = if (data.dateTimeAccount==0L) "${getString(R.string.post_time)}: -" else "${getString(R.string.post_time)}: ${TimeUtils.millis2String(data.dateTimeAccount,"yyyy-MM-dd HH:mm:ss")}"
            holder.tvTime.text = if (data.dateTime==0L) "${getString(R.string.trasaction_time)}: -" else "${getString(R.string.trasaction_time)}: ${TimeUtils.millis2String(data.dateTime,"yyyy-MM-dd HH:mm:ss")}"
            if (data.expand) {
                holder.ivUpdown.rotation = 0F
                holder.tvLocation.maxLines = 2
            } else {
                holder.ivUpdown.rotation = 180F
                holder.tvLocation.maxLines = 1
            }
        }
        holder.tvLocation.text = if (data.merchant.isEmpty())  data.description else data.merchant
        // Only both values being 0.0 counts as no data. Amount 0.0 with balance 12.5 still prints
        // both numbers, but 0.0 and 0.0 prints two dashes.
        if (data.amount==0.0 && data.cardBalance==0.0){
            holder.tvAmount.text = "-"
            holder.tvBalance.text = "-"
        }else{
            holder.tvAmount.text = data.amount.toString()
            holder.tvBalance.text = data.cardBalance.toString()
        }

        // The views are set from the old expand value, and the flag is flipped last. So a
        // collapsed row (expand false) shows its time with the arrow at 0 degrees and ends with
        // expand true.
        holder.itemView.setOnClickListener {
            if (data.merchant.isNullOrBlank()){
                return@setOnClickListener
            }
            holder.tvTime.visibility = if (!data.expand) {
                holder.ivUpdown.rotation = 0F
                holder.tvLocation.maxLines = 2
                View.VISIBLE
            } else {
                holder.ivUpdown.rotation = 180F
                holder.tvLocation.maxLines = 1
                View.GONE
            }
            data.expand = !data.expand
        }
    }

    /**
     * Keeps the given list reference, and notifyDataSetChanged rebinds every row. Expand flags
     * therefore carry over only if the new list holds the same objects.
     */
    fun setData(list: List<CardTransaction>) {
        mData = list
        notifyDataSetChanged()
    }

    class CardRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvAccountTime: TextView = view.findViewById(R.id.tvAccountTime)
        val tvLocation: TextView = view.findViewById(R.id.tvLocation)
        val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        val tvBalance: TextView = view.findViewById(R.id.tvBalance)
        val ivUpdown: ImageView = view.findViewById(R.id.ivUpDown)
    }
}

/*
 * Lists the user's cards, each labelled with a localized "card number" prefix followed by cardNo.
 * The card marked inUse gets its own text colour and a leading check drawable. Other rows have the
 * drawable cleared so that recycled views drop it. Tapping a name reports that row's position to
 * the callback.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.utils.getString

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.CardInfo

class SwitchCardAdapter(
    private var mData: List<CardInfo>
) : RecyclerView.Adapter<SwitchCardAdapter.SwitchCardViewHolder>() {

    private var clickCallback: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchCardViewHolder {
        return SwitchCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_switch_id, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SwitchCardAdapter.SwitchCardViewHolder, position: Int) {
        val info = mData[position]
        holder.tvName.text = getString(R.string.card_number_) + info.cardNo
        // One colour for the card in use and another for the rest, chosen again on every bind.
        holder.tvName.setTextColor(Color.parseColor(if (info.inUse) "#016AED" else "#262626"))
        if (info.inUse) {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_blue, 0, 0, 0)
        } else {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // Clicks are wired only if setClickListener ran before this row was bound.
        clickCallback?.let {
            holder.tvName.setOnClickListener {
                // Reports the position captured at bind time.
                clickCallback?.invoke(position)
            }
        }
    }

    fun setClickListener(callback: (position: Int) -> Unit) {
        clickCallback = callback
    }

    class SwitchCardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }
}

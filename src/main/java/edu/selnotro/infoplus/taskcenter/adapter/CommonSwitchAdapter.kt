/*
 * Shows DataBean entries as a switchable list, drawing checked entries bold in one color and the
 * rest in normal weight in another. The adapter only reports taps and never changes checked
 * itself. The caller must update the flags and notify the adapter to move the highlight.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.DataBean

/* 通用切换adapter */
class CommonSwitchAdapter<T>(val mData: List<DataBean<T>>) : RecyclerView.Adapter<CommonSwitchAdapter.CommonSwitchViewHolder>() {
    /**
     * Null until setItemClickCallback is called, so taps before that do nothing.
     */
    private var mCallBack: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonSwitchViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_switch_id, parent, false)
        return CommonSwitchViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonSwitchViewHolder, position: Int) {
        val data = mData[position]
        holder.tvName.text = data.name

        if (data.checked) {
            holder.tvName.setTextColor(Color.parseColor("#0057C3"))
            holder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            holder.tvName.setTextColor(Color.parseColor("#262626"))
            holder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }

        // The position is captured at bind time, so the callback gets the index the row had when
        // it was last bound.
        holder.tvName.setOnClickListener {
            mCallBack?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setItemClickCallback(cb: (Int) -> Unit) {
        mCallBack = cb
    }

    class CommonSwitchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}

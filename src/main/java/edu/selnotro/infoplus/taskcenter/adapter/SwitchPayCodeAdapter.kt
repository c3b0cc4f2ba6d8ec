/*
 * Renders the payment methods a pay code can switch between. A numeric type code picks the logo
 * and a fallback name, and only type 3 (wallet) can show a formatted balance. Selection is drawn
 * from isChecked. A tap on a row calls callBack with toManage=false, and a tap on the manage link
 * calls it with true. setData replaces the list and rebinds every row.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.utils.getString

import edu.selnotro.infoplus.taskcenter.R

import java.text.DecimalFormat

class SwitchPayCodeAdapter(
    var mData: List<PayCodeType>,
    val callBack: (PayCodeType, toManage: Boolean) -> Unit
) : RecyclerView.Adapter<SwitchPayCodeAdapter.PayTypeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeViewHolder {
        return PayTypeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_switch_pay_code, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SwitchPayCodeAdapter.PayTypeViewHolder, position: Int) {
        val type = mData[position]
        // Hidden up front so that only wallet rows with an amount show the hint, even in recycled
        // views.
        holder.tvHint.visibility = View.GONE
        when (type.type) {
            0 -> {
                holder.ivLogo.setImageResource(R.drawable.selector_campus_card)
                // A non-null name always wins; the campus-card fallback embeds cardNo.
                holder.tvType.text = type.name ?: "校园卡(${type.cardNo})"
            }
            1 -> {
                holder.ivLogo.setImageResource(R.drawable.ic_boc)
                holder.tvType.text = type.name ?: "银行卡"
            }
            2 -> {
                holder.ivLogo.setImageResource(R.drawable.ic_wechat)
                holder.tvType.text = type.name ?: "交大V卡"
            }
            3 -> {
                holder.ivLogo.setImageResource(R.drawable.ic_wallet)
                holder.tvType.text = type.name ?: "钱包"
                type.amount?.let { amount ->
                    val df = DecimalFormat("0.00").format(amount)
                    holder.tvHint.text = getString(R.string.balance) + ": " + df
                    holder.tvHint.visibility = View.VISIBLE
                } ?: run {
                    holder.tvHint.visibility = View.GONE
                }
            }
        }
        // The manage link is always shown for campus cards (type 0) and for other types only when
        // manageUrl is non-blank.
        holder.tvManage.visibility = if (type.type == 0 || !type.manageUrl.isNullOrBlank()) View.VISIBLE else View.GONE
        // Both the row background and the check mark follow isChecked on every bind, so stale
        // selection cannot carry over.
        holder.llItem.isSelected = type.isChecked
        holder.ivCheck.visibility = if (type.isChecked) View.VISIBLE else View.GONE
        // The title's selected state is reset to false regardless of isChecked.
        holder.tvType.isSelected = false
        holder.itemView.setOnClickListener {
            callBack(type, false)
        }
        holder.tvManage.setOnClickListener {
            callBack(type, true)
        }
    }

    fun setData(data: List<PayCodeType>) {
        // Replaces the whole list and rebinds all rows; there is no item-level diff.
        mData = data
        notifyDataSetChanged()
    }

    class PayTypeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val llItem = itemView.findViewById<ConstraintLayout>(R.id.llItem)
        val ivLogo = itemView.findViewById<ImageView>(R.id.ivLogo)
        val ivCheck = itemView.findViewById<ImageView>(R.id.ivCheck)
        val tvType = itemView.findViewById<TextView>(R.id.tvPayType)
        val tvManage = itemView.findViewById<TextView>(R.id.tvManage)
        val tvHint = itemView.findViewById<TextView>(R.id.tvHint)
    }
}

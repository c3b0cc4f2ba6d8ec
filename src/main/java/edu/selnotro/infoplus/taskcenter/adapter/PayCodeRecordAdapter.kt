/*
 * Binds payment transactions to rows showing merchant, channel, status, amount, order, post and
 * refund times, and an optional detail link. Times are multiplied by 1000 before formatting, so
 * the data holds them in seconds. Each optional section is shown or hidden on every bind, so
 * recycled rows don't keep an earlier item's layout.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.UniTransaction
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.TimeUtils

import java.text.DecimalFormat

class PayCodeRecordAdapter(private var mData: List<UniTransaction>) :  RecyclerView.Adapter<PayCodeRecordAdapter.UniRecordViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniRecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pay_code_record, parent, false)
        return UniRecordViewHolder(view)
    }

    override fun onBindViewHolder(holder: UniRecordViewHolder, position: Int) {
        val data = mData[position]
        holder.tvMerchant.text = data.merchant
        holder.tvPayType.text = data.channel
        holder.tvStatus.text = data.status

        // The color follows the latest stage reached. A refundTime above 0 wins, then a payTime
        // above 0, else the third color. For example, payTime 1700 with refundTime 0 picks the
        // second.
        val color = Color.parseColor(if(data.refundTime > 0) "#FA541C" else if(data.payTime > 0) "#5A9218" else "#016AED");
        holder.tvStatus.setTextColor(color)

        // Always two decimals, so 3.5 shows as 3.50 and 0 as 0.00.
        holder.tvAmount.text = DecimalFormat("0.00").format(data.amount)
        if(!data.diffDescription.isNullOrBlank()) {
            holder.tvDiff.text = data.diffDescription
            holder.tvDiff.visibility = View.VISIBLE
        } else {
            holder.tvDiff.visibility = View.GONE;
        }

        holder.tvTransTime.text = "${holder.tvTransTime.context.getString(R.string.trans_time)}${TimeUtils.millis2String(data.orderTime*1000)}";

        val liveTime = if(data.payTime > 0) (data.payTime - data.orderTime) else 0L;
        val expired = if(liveTime < 300) -1 else if(liveTime == 300L) 0 else 1;
        // The refund line needs both the exact status string and a positive refundTime. A
        // refundTime with any other status leaves the line hidden even though its text is set.
        val refunded = data.status=="\u5df2\u9000\u8d39" && data.refundTime > 0;

        // The texts are written only for positive times, and the visibility lines below hide these
        // views otherwise. So stale text from a recycled row never shows.
        if(data.payTime > 0) holder.tvEntryTime.text = "${holder.tvEntryTime.context.getString(R.string.post_time_)}${TimeUtils.millis2String(data.payTime*1000)}";
        if(data.refundTime > 0) holder.tvRefundTime.text = "${holder.tvRefundTime.context.getString(R.string.refund_time)}${TimeUtils.millis2String(data.refundTime*1000)}";

        holder.tvRefundTime.visibility = if(refunded) View.VISIBLE else View.GONE;
        holder.tvEntryTime.visibility = if(data.payTime > 0) View.VISIBLE else View.GONE;

        holder.tvMerchant.maxLines = 2;

        // The detail block appears only with a nonblank detailUrl. Inside it, the icon shows only
        // for detailIcon "food" and the title only when detailTitle is nonblank. A tap passes the
        // url to Global.jumpUrl with an empty title.
        if(!data.detailUrl.isNullOrBlank()) {
            holder.ivDetail.visibility = if(data.detailIcon == "food") View.VISIBLE else View.GONE;
            if(data.detailTitle.isNullOrBlank()) {
                holder.tvDetail.visibility = View.GONE;
            } else {
                holder.tvDetail.text = data.detailTitle
                holder.tvDetail.visibility = View.VISIBLE;
            }
            holder.llDetail.visibility = View.VISIBLE;
            holder.llDetail.setOnClickListener {
                Global.jumpUrl(it.context, data.detailUrl, "");
            }
        } else {
            holder.llDetail.visibility = View.GONE;
        }
    }

    override fun getItemCount(): Int {
        return mData.size;
    }

    class UniRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMerchant: TextView = view.findViewById(R.id.tvMerchant)
        val tvPayType: TextView = view.findViewById(R.id.tvPayType)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        val tvDiff: TextView = view.findViewById(R.id.tvDiff)
        val tvTransTime: TextView = view.findViewById(R.id.tvTransTime)
        val tvEntryTime: TextView = view.findViewById(R.id.tvEntryTime)
        val tvRefundTime: TextView = view.findViewById(R.id.tvRefundTime)
        val llDetail: LinearLayout = view.findViewById(R.id.llDetail)
        val ivDetail: ImageView = view.findViewById(R.id.ivDetail)
        val tvDetail: TextView = view.findViewById(R.id.tvDetail)
    }
}

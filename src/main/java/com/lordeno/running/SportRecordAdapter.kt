/*
 * Shows a list of SportRecord objects as RecyclerView rows with a start time and total distance,
 * plus delete, upload and copy actions on each row. Delete asks for confirmation, then calls
 * deleteRecord inside the record DAO's ktxRunOnBgCache block. It then posts back to the row view
 * to drop the item and rebind later rows. Upload only passes the row position to the listener set
 * through setOnUploadListener. setData swaps the whole list and redraws every row.
 */
package com.lordeno.running

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lordeno.running.db.AppDatabase
import com.lordeno.running.model.bean.SportRecord
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class SportRecordAdapter(var context: Context, var list: MutableList<SportRecord>?) :
    RecyclerView.Adapter<SportRecordAdapter.RecordViewHolder>() {

    private var mListener: OnUploadListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        return RecordViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_sport_record,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {


        // A null or empty list gives zero rows, so onBindViewHolder is only called when the list
        // has items.
        return if (list == null || list!!.isEmpty()) 0
        else list!!.size
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        Log.e("====",list?.get(position).toString())
        val recordItem = list?.get(position)
        recordItem!!.apply {
            // Time and distance are shown only when the first track has at least one point.
            // Otherwise both texts are cleared, so a recycled row does not keep the previous
            // record's values.
            if (recordItem.tracks != null && recordItem.tracks!!.isNotEmpty()
                && recordItem.tracks!!.first().points != null
                && recordItem.tracks!!.first().points!!.isNotEmpty()
            ) {
                holder.tvTime?.apply {
                    text = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(
                        Date(
                            list!![position].tracks!!.first()
                                .points!!.first().time
                        )
                    )
                }

                holder.tvTotal?.apply {
                    // The result of getTotalTrackDistance is divided by 1000 and formatted to two
                    // decimals, so 5234.6 becomes 5.23.
                    text = DecimalFormat("0.00").format(
                        list?.get(position)
                            .run { SportUtils.getTotalTrackDistance(this!!.tracks) / 1000 }
                    )
                }
            } else {
                holder.tvTime?.text = ""
                holder.tvTotal?.text = ""
            }

        }

        holder.tvDelete?.apply {
            setOnClickListener {
                AlertDialog.Builder(it.context)
                    .setMessage("确认删除？")
                    .setPositiveButton("确定") { dialog, which ->


                        AppDatabase.getInstance(this@SportRecordAdapter.context).recordDao().ktxRunOnBgCache {
                            // The position is the one captured at bind time, so the record deleted
                            // is whichever sits at that index now.
                            deleteRecord(list!![position])
                            holder.tvDelete!!.post {
                                list?.removeAt(position)
                                notifyItemRemoved(position)
                                // This rebinds every row after the removed one, so their listeners
                                // capture their new indices. For example, deleting index 1 of 5
                                // rebinds indices 1 to 3 of the remaining 4.
                                notifyItemRangeChanged(position, list!!.size - position)
                            }
                        }
                    }
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }.show()
            }
        }
        holder.tvUpload?.apply {
            setOnClickListener {

                // The bound position is passed, so the listener should index into this adapter's
                // list.
                mListener?.onUpload(position)

            }
        }

        holder.clRecord?.apply {
            setOnClickListener {
                val cm = this@SportRecordAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE)
                        as ClipboardManager?
                val clipData = ClipData.newPlainText("Label", list?.get(position).toString())
                cm?.setPrimaryClip(clipData)
            }
        }
    }


    fun setData(list: MutableList<SportRecord>) {
        // The adapter keeps the caller's list itself, and deletes later remove items from it.
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnUploadListener(listener: OnUploadListener) {
        this.mListener = listener
    }

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var clRecord: ConstraintLayout? = itemView.findViewById(R.id.cl_record)
        var tvTime: TextView? = itemView.findViewById(R.id.tvTime)
        var tvTotal: TextView? = itemView.findViewById(R.id.tvTotal)
        var tvUpload: TextView? = itemView.findViewById(R.id.tvUpload)
        var tvDelete: TextView? = itemView.findViewById(R.id.tvDelete)

        init {
            // This requires the layout to have tvTotal. The font is applied once when the holder
            // is created, not on every bind.
            tvTotal!!.run { SportUtils.setTvFont(itemView.context, this) }
        }
    }


    interface OnUploadListener {

        fun onUpload(position: Int)

    }
}

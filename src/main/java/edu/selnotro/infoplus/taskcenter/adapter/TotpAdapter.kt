/*
 * Lists TotpInfo accounts in a RecyclerView, and gives each row either a live six-digit TOTP code
 * with a countdown or a status hint with an action button. onBindViewHolder picks the row state
 * from three checks: whether the account matches Global.getUserAccount(), whether a key is
 * present, and whether version equals localVersion. setAction then styles the button and sends its
 * click either to the callback registered through setDeleteListener or to WebViewAct. Live codes
 * are refreshed by an attach-state listener kept in the row view's tag, so a recycled view drops
 * the previous listener before it gets a new one.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.utils.ktx.getLocalizedString

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.bean.TotpInfo
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.TOTP
import edu.selnotro.infoplus.taskcenter.widget.CountDownView
import edu.selnotro.infoplus.taskcenter.widget.PINCodeEditText

class TotpAdapter(private var mData: List<TotpInfo>, private val context: Context) :
    RecyclerView.Adapter<TotpAdapter.TOTPViewHolder>() {
    /**
     * Stays null until setDeleteListener is called, and while it is null the gray buttons do
     * nothing when clicked.
     */
    private var mListener: ((position: Int) -> Unit)? = null

    /**
     * Looks up the row's child views once per inflated layout, so later binds can reuse them
     * without searching again.
     */
    class TOTPViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAccount = itemView.findViewById<TextView>(R.id.tvUserName)
        val tvCurrent = itemView.findViewById<TextView>(R.id.tvCurrent)
        val tvHint = itemView.findViewById<TextView>(R.id.tvHint)
        val tvCode = itemView.findViewById<PINCodeEditText>(R.id.tvCode)
        val countDown = itemView.findViewById<CountDownView>(R.id.countDown)
        val tvAction = itemView.findViewById<TextView>(R.id.tvAction)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TOTPViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_totp_code, parent, false)
        return TOTPViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: TOTPViewHolder, position: Int) {
        val info = mData[position]
        holder.tvAccount.text = info.account
        // Every bind first resets the visibility and the code text, because a recycled holder
        // still carries the previous row's countdown, hint and code.
        holder.countDown.visibility = View.GONE
        holder.tvHint.visibility = View.VISIBLE
        holder.tvCode.setText("")

        //是当前账号
        if (info.account == Global.getUserAccount()) {
            holder.tvCurrent.visibility = View.VISIBLE
            if (info.key.isNullOrBlank()) {
                //未开启
                if (info.version == info.localVersion) {
                    holder.tvHint.text = getLocalizedString(R.string.not_enabled)
                    setAction(holder.tvAction, false, getLocalizedString(R.string.open), position)
                }
                //在手机端开启
                else {
                    holder.tvHint.text =
                        getLocalizedString(R.string.on_other_device) + if (!info.deviceModel.isNullOrBlank()) ": ${info.deviceModel}" else ""
                    setAction(
                        holder.tvAction,
                        false,
                        getLocalizedString(R.string.reset_on_device),
                        position
                    )
                }
            } else {
                //在当前手机上开启
                if (info.version == info.localVersion) {
                    // The time is passed in whole seconds, and 6 is the number of digits in the
                    // generated code.
                    holder.tvCode.setText(
                        TOTP.generateTOTP512(
                            info.key,
                            System.currentTimeMillis() / 1000,
                            6
                        )
                    )
                    holder.countDown.visibility = View.VISIBLE
                    holder.tvHint.visibility = View.GONE
                    setAction(holder.tvAction, true, getLocalizedString(R.string.remove), position)
                }
                //在手机端开启
                else {
                    holder.tvHint.text =
                        getLocalizedString(R.string.on_other_device) + if (!info.deviceModel.isNullOrBlank()) ": ${info.deviceModel}" else ""
                    setAction(
                        holder.tvAction,
                        false,
                        getLocalizedString(R.string.reset_on_device),
                        position
                    )
                }
            }
        } else {
            // Rows for other accounts skip the key check and branch only on the version
            // comparison.
            holder.tvCurrent.visibility = View.GONE
            //在当前手机上开启
            if (info.version == info.localVersion) {
                holder.tvCode.setText(
                    TOTP.generateTOTP512(
                        info.key,
                        System.currentTimeMillis() / 1000,
                        6
                    )
                )
                holder.countDown.visibility = View.VISIBLE
                holder.tvHint.visibility = View.GONE
                setAction(holder.tvAction, true, getLocalizedString(R.string.remove), position)
            }
            //在手机端开启
            else {
                holder.tvHint.text =
                    getLocalizedString(R.string.on_other_device) + if (!info.deviceModel.isNullOrBlank()) ": ${info.deviceModel}" else ""
                // Unlike the signed-in account's branch, a version mismatch here still offers the
                // gray remove action instead of a reset.
                setAction(holder.tvAction, true, getLocalizedString(R.string.remove), position)
            }
        }
        // The code field is display-only, so it can't take focus or edits.
        holder.tvCode.isFocusable = false
        holder.tvCode.isFocusableInTouchMode = false
        // The empty-code background marks hint rows, and the stroked background is used once a
        // code has been written.
        holder.tvCode.setCodeBackground(
            ContextCompat.getDrawable(
                holder.itemView.context,
                if (holder.tvCode.text.isNullOrBlank())
                    R.drawable.shape_bg_code_edit
                else
                    R.drawable.shape_bg_stroke_e7
            ))
        //剩余时间动画
        val lastListener = holder.itemView.tag
        // The tag holds the listener from the previous bind of this view. Removing it stops a
        // recycled view from running two listeners that would write codes from different TotpInfo
        // entries.
        if (lastListener != null) {
            holder.itemView.removeOnAttachStateChangeListener(lastListener as View.OnAttachStateChangeListener)
        }
        // Captures the info of this bind. Each time the row is attached it regenerates the code
        // and restarts the countdown, and on detach it stops the animation.
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                holder.countDown.stopAnim()
            }

            override fun onViewAttachedToWindow(v: View) {
                holder.tvCode.setText(
                    TOTP.generateTOTP512(
                        info.key,
                        System.currentTimeMillis() / 1000,
                        6
                    )
                )
                // The start fraction is the elapsed part of the current epoch-aligned 30-second
                // window. For example, 12,345 ms into the window gives 12345 / 30000 ≈ 0.41. The
                // callback regenerates the code when the next window begins.
                holder.countDown.startAnim(
                    //当前时间占当前30秒中的百分比
                    ((System.currentTimeMillis() % 30000) / 30000f)
                ) {
                    //下一个30秒开始就触发
                    holder.tvCode.setText(
                        TOTP.generateTOTP512(
                            info.key,
                            System.currentTimeMillis() / 1000,
                            6
                        )
                    )
                }
            }
        }
        // Only rows that show a countdown register the listener. Hint rows get none, so no code is
        // regenerated for them on attach.
        if (holder.countDown.visibility == View.VISIBLE) {
            holder.itemView.addOnAttachStateChangeListener(listener)
            holder.itemView.tag = listener
        }
    }

    /**
     * When gray is true, the button is gray and passes the position captured at bind time to
     * mListener. Otherwise it is dark blue with white text and opens WebViewAct with a URI extra
     * built from the Jaccount host and the signed-in account, whichever row was clicked.
     */
    private fun setAction(tv: TextView, gray: Boolean, action: String, position: Int) {
        tv.text = action
        if (gray) {
            tv.setTextColor(Color.parseColor("#666666"))
            tv.setBackgroundResource(R.drawable.shape_bg_gray_stroke_6)
            tv.setOnClickListener {
                mListener?.invoke(position)
            }
        } else {
            tv.setTextColor(Color.parseColor("#ffffff"))
            tv.setBackgroundResource(R.drawable.shape_bg_darkblue_6)
            tv.setOnClickListener {
                context.startActivity(
                    Intent(
                        context,
                        WebViewAct::class.java
                    ).putExtra(
                        "URI",
                        Global.getJaccountHost() + "/jaccount/issueTotp?account=${Global.getUserAccount()}"
                    )
                )
            }
        }
    }

    /**
     * Registers the callback that gray action buttons invoke with their row position.
     */
    fun setDeleteListener(listener: (position: Int) -> Unit) {
        mListener = listener
    }
}

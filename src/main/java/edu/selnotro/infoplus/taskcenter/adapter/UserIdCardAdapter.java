/*
 * Renders each identity as a card showing a readable type label, its code, its organization name,
 * an expiry line and a label that marks whether it is the default. Data arrives only through the
 * constructor. onBindViewHolder looks up the identity by position, maps its raw user-type code
 * through getTypeName, and styles the default label according to isDefault. A listener set through
 * setOnItemClickListener receives clicks on that label along with the bound position, so the
 * caller can act on the chosen identity.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;

import java.util.List;

public class UserIdCardAdapter extends RecyclerView.Adapter<UserIdCardAdapter.IdViewHolder> {
    private List<ProfilePo.Identity> mData;
    private OnItemClickListener mListener;

    public UserIdCardAdapter(List<ProfilePo.Identity> data) {
        this.mData = data;
    }

    @NonNull
    @Override
    public IdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_id_card, parent, false);
        return new IdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IdViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ProfilePo.Identity data = mData.get(position);

        // getTypeName switches on a String, so a null user type throws NullPointerException here.
        holder.tvType.setText(getTypeName(data.getUserType()));
        holder.tvId.setText(data.getCode());
        holder.tvDepartment.setText(data.getOrganize().getName());
        // String.concat throws NullPointerException when given null, so the expiry date must be
        // non-null.
        holder.tvTerm.setText("身份有效期 ".concat(data.getExpireDate()));
        // Both branches set text, color and background, so a recycled card never keeps the other
        // state's styling; the default card shows a fixed marker label and the others show a
        // prompt to make that identity the default.
        if (data.isDefault()) {
            holder.tvDefault.setText("默认身份");
            holder.tvDefault.setTextColor(Color.parseColor("#ffffff"));
            holder.tvDefault.setBackgroundResource(R.drawable.shape_bg_white_stroke);
        } else {
            holder.tvDefault.setText("设为默认");
            holder.tvDefault.setTextColor(Color.parseColor("#FF2D5BAE"));
            holder.tvDefault.setBackgroundResource(R.drawable.shape_bg_round_12);
        }
        // Only the default label is clickable, and only when a listener was set before this bind;
        // the callback gets the position captured at bind time.
        if (mListener != null) {
            holder.tvDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Maps a raw type code to its display label. The String switch matches with equals, so
     * matching is case-sensitive, and any code not listed leaves the result as the empty string.
     * The student and faculty labels keep a trailing space.
     */
    private String getTypeName(String typeId) {
        String typeName = "";
        switch (typeId) {
            case "student":
                typeName = "学生 ";
                break;
            case "faculty":
                typeName = "教职工 ";
                break;
            case "postphd":
                typeName = "博士后";
                break;
            case "fszxjs":
                typeName = "附属中学教师";
                break;
            case "alumni":
                typeName = "校友";
                break;
            case "team":
                typeName = "集体账号";
                break;
            case "green":
                typeName = "绿色通道";
                break;
            case "outside":
                typeName = "合作交流";
                break;
            case "yxy":
                typeName = "医学院教职工";
                break;
            case "fs":
                typeName = "附属单位职工";
                break;
            case "external_teacher":
                typeName = "外聘教师";
                break;
            case "vip":
                typeName = "vip";
                break;
        }
        return typeName;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the five text views once per inflated card, so binds skip findViewById.
     */
    public static class IdViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvId;
        private TextView tvDepartment;
        private TextView tvTerm;
        private TextView tvDefault;

        public IdViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvId = (TextView) itemView.findViewById(R.id.tv_id);
            tvDepartment = (TextView) itemView.findViewById(R.id.tv_department);
            tvTerm = (TextView) itemView.findViewById(R.id.tv_term);
            tvDefault = (TextView) itemView.findViewById(R.id.tv_default);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * View is the clicked label and position is the row index at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}

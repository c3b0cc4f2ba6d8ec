/*
 * RecyclerView adapter for one flat list of AppItem entries, in which each entry's isHeader flag
 * chooses between a section header and an app row. App rows show the name with keyword matches
 * highlighted, an icon loaded by name through ImageCacheLoader, and add or delete buttons that
 * depend on collect state, except in "search" mode. A tag line appears when the keyword occurs in
 * the app's tags. The keyword is supplied through notifyDataSetChanged(String), which rebinds
 * every row. The constructor also reads a cached category list for the current user from the local
 * record store.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.Image.ImageCacheLoader;
import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.AppItem;
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CyListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AppItem> categories;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private CyListAdapter.OnItemClickListener mListener;
    private String type;
    private String keyWord;
    private List<Category> allCategories;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(CyListAdapter.OnItemClickListener listener) {
        mListener = listener;

    }

    public CyListAdapter(Context context, List<AppItem> list, String type) {
        this.context = context;
        this.categories = list;
        this.type = type;
        // If there is no cached record, or its content is empty, allCategories stays null;
        // otherwise the JSON is parsed into a list of Category.
        Record rec = RecordHandler.getInstance(context).readOneRecord("DB_APPSCY_CACHE1", Global.getUserId());
        if (rec != null && !TextUtils.isEmpty(rec.content)) {
            allCategories = Global.gson.fromJson(rec.content, new TypeToken<List<Category>>() {
            }.getType());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so headers and app rows are recycled
        // separately.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_header_rv_app, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_second_list, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AppItem entity = categories.get(position);
        // Header rows show only the entry's name.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.tvHeader.setText(entity.getName());
        } else {
            // With a non-empty keyword, occurrences of it in the name are coloured blue; otherwise
            // the plain name is shown.
            if(!TextUtils.isEmpty(keyWord)) {
                ((ItemViewHolder) holder).tvName.setText(matcherSearchText(Color.parseColor("#016AED"),entity.getName(),keyWord));
            }else {
                ((ItemViewHolder) holder).tvName.setText(entity.getName());
            }
            // In "search" mode both buttons are hidden; in any other mode, exactly one of add or
            // delete is visible.
            if ("search".equals(type)) {
                ((ItemViewHolder) holder).tvAdd.setVisibility(View.GONE);
                ((ItemViewHolder) holder).tvDelete.setVisibility(View.GONE);
            } else {
                // A collected app offers delete, and one that is not collected offers add.
                if (entity.isCollect()) {
                    ((ItemViewHolder) holder).tvAdd.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).tvDelete.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).tvAdd.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).tvDelete.setVisibility(View.GONE);
                }
            }

            ImageCacheLoader.loadIcon(entity.getName(), ((ItemViewHolder) holder).ivIcon);
            // The tags are lowercased before the comparison but the keyword is not, so only a
            // keyword containing no uppercase letters can match. The whole tag string, "$"
            // separators included, is tested here.
            if(!TextUtils.isEmpty(keyWord) && entity.getTags().toLowerCase().contains(keyWord)){
                ((ItemViewHolder) holder).tvTag.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).tvTag.setText(getTagText(Color.parseColor("#016AED"),entity.getTags(),keyWord));

            }else{
                ((ItemViewHolder) holder).tvTag.setVisibility(View.GONE);
            }

            // Taps report the position as of this bind, and only when a listener was set before
            // the row was bound.
            if (mListener != null) {
                ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, position);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries flagged as headers get TYPE_HEADER, and every other entry gets TYPE_ITEM.
        if (!categories.get(position).isHeader()) {
            return TYPE_ITEM;
        } else {
            return TYPE_HEADER;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_headerName);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvAdd;
        TextView tvDelete;
        public LinearLayout linear;
        TextView tvTag;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.finance_second_img);
            tvName = itemView.findViewById(R.id.finance_second_name);
            tvAdd = itemView.findViewById(R.id.item_second_add);
            tvDelete = itemView.findViewById(R.id.item_second_delete);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Sets the highlight keyword and rebinds every row; passing null or an empty string turns
     * highlighting and tag lines off.
     */
    public void notifyDataSetChanged(String searchKey) {
        this.keyWord=searchKey;
        notifyDataSetChanged();
    }

    /**
     * Colours each non-overlapping occurrence of the keyword, searched in a lowercased copy of the
     * text, and applies the spans at the same offsets in the original text. For example, "Leave
     * Request" with keyword "re" matches once, so characters 6 to 8 are coloured.
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        // the keyword is plain search text, not a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        SpannableString matcher = new SpannableString(text.toLowerCase());
        Matcher m = pattern.matcher(matcher);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;

    }

    /**
     * Splits the tags on "$", keeps only tags whose lowercased text contains the keyword, and
     * joins them with commas after the "标签：" prefix. For example, "Finance$Refund$HR" with keyword
     * "f" gives "标签：Finance,Refund,", and the final delete trims the trailing comma.
     */
    private CharSequence getTagText(int color,String tag, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder("标签：");
        String[] tags = tag.split("\\$");
        for(String tagItem:tags){
            if(tagItem.toLowerCase().contains(keyword)){
                builder.append(matcherSearchText(color,tagItem,keyword));
                builder.append(",");
            }
        }
        // This removes the trailing comma. If no single tag matched, because the keyword only
        // occurred across a "$", it removes the last character of the prefix instead.
        builder.delete(builder.length()-1,builder.length());
        return builder;
    }
}

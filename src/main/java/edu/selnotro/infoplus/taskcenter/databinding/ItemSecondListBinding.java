/*
 * Gives typed access to the views of the item_second_list layout under a LinearLayout root: an
 * image, a name text, two more text views, a tag text view and an inner LinearLayout. Both inflate
 * overloads end in bind, which resolves the children one by one and stops at the first absent id.
 * outId is not looked up but taken from the root itself, so the root appears twice in the holder,
 * as rootView and as outId.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemSecondListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView financeSecondImg;

  @NonNull
  public final TextView financeSecondName;

  @NonNull
  public final TextView itemSecondAdd;

  @NonNull
  public final TextView itemSecondDelete;

  @NonNull
  public final LinearLayout llId;

  @NonNull
  public final LinearLayout outId;

  @NonNull
  public final TextView tvTag;

  private ItemSecondListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView financeSecondImg, @NonNull TextView financeSecondName,
      @NonNull TextView itemSecondAdd, @NonNull TextView itemSecondDelete,
      @NonNull LinearLayout llId, @NonNull LinearLayout outId, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.financeSecondImg = financeSecondImg;
    this.financeSecondName = financeSecondName;
    this.itemSecondAdd = itemSecondAdd;
    this.itemSecondDelete = itemSecondDelete;
    this.llId = llId;
    this.outId = outId;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecondListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_second_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecondListBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; the error path reads it to name the missing view.
    int id;
    missingId: {
      id = R.id.finance_second_img;
      ImageView financeSecondImg = rootView.findViewById(id);
      if (financeSecondImg == null) {
        break missingId;
      }

      id = R.id.finance_second_name;
      TextView financeSecondName = rootView.findViewById(id);
      if (financeSecondName == null) {
        break missingId;
      }

      id = R.id.item_second_add;
      TextView itemSecondAdd = rootView.findViewById(id);
      if (itemSecondAdd == null) {
        break missingId;
      }

      id = R.id.item_second_delete;
      TextView itemSecondDelete = rootView.findViewById(id);
      if (itemSecondDelete == null) {
        break missingId;
      }

      id = R.id.ll_id;
      LinearLayout llId = rootView.findViewById(id);
      if (llId == null) {
        break missingId;
      }

      // The root is taken as outId without changing id, so a later missing tv_tag is still
      // reported correctly. A root that is not a LinearLayout throws ClassCastException here
      // rather than the missing-view error.
      LinearLayout outId = (LinearLayout) rootView;

      // tv_tag is checked last. If only it is absent, the earlier lookups are discarded and the
      // message names tv_tag.
      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemSecondListBinding((LinearLayout) rootView, financeSecondImg, financeSecondName,
          itemSecondAdd, itemSecondDelete, llId, outId, tvTag);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the seven child views of the finance_second_item layout, so callers
 * look each view up only once. Both inflate overloads end in bind, and bind can also take a root
 * that was inflated elsewhere. bind finds each view by id in a fixed order and builds the instance
 * only when every lookup succeeds. Otherwise it throws, so every public field of an existing
 * instance is non-null.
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

public final class FinanceSecondItemBinding implements ViewBinding {
  /**
   * Only bind sets this, by casting the view it was given, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addImg;

  @NonNull
  public final ImageView cyDelImg;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final ImageView financeSecondImg;

  @NonNull
  public final LinearLayout financeSecondLl;

  @NonNull
  public final TextView financeSecondName;

  @NonNull
  public final ImageView xykImg;

  private FinanceSecondItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView addImg,
      @NonNull ImageView cyDelImg, @NonNull TextView deleteButton,
      @NonNull ImageView financeSecondImg, @NonNull LinearLayout financeSecondLl,
      @NonNull TextView financeSecondName, @NonNull ImageView xykImg) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.cyDelImg = cyDelImg;
    this.deleteButton = deleteButton;
    this.financeSecondImg = financeSecondImg;
    this.financeSecondLl = financeSecondLl;
    this.financeSecondName = financeSecondName;
    this.xykImg = xykImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinanceSecondItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root, so the root's
    // layout_width and layout_height from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinanceSecondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so the inflater returns the layout root rather than the
    // parent. When a parent is given, it only shapes the root's LayoutParams, and adding the root
    // is done by hand just below.
    View root = inflater.inflate(R.layout.finance_second_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinanceSecondItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error message below.
    int id;
    // Each step sets id before its lookup, so the first absent view in this order is the one
    // reported. For example, if both cy_del_img and xyk_img are absent, only cy_del_img is named.
    missingId: {
      id = R.id.add_img;
      ImageView addImg = (ImageView) rootView.findViewById(id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.cy_del_img;
      ImageView cyDelImg = (ImageView) rootView.findViewById(id);
      if (cyDelImg == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = (TextView) rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.finance_second_img;
      ImageView financeSecondImg = (ImageView) rootView.findViewById(id);
      if (financeSecondImg == null) {
        break missingId;
      }

      id = R.id.finance_second_ll;
      LinearLayout financeSecondLl = (LinearLayout) rootView.findViewById(id);
      if (financeSecondLl == null) {
        break missingId;
      }

      id = R.id.finance_second_name;
      TextView financeSecondName = (TextView) rootView.findViewById(id);
      if (financeSecondName == null) {
        break missingId;
      }

      id = R.id.xyk_img;
      ImageView xykImg = (ImageView) rootView.findViewById(id);
      if (xykImg == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The unchecked cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new FinanceSecondItemBinding((LinearLayout) rootView, addImg, cyDelImg, deleteButton,
          financeSecondImg, financeSecondLl, financeSecondName, xykImg);
    }
    // getResourceName returns the full package:id/entry form, for example ending in id/add_img,
    // which the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

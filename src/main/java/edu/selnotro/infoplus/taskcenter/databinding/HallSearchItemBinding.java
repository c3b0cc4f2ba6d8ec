/*
 * Holds typed references to the eight child views of a layout whose root is a LinearLayout: a
 * NoScrollGridView from the app's util package, four plain Views, a Volley NetworkImageView, a
 * nested LinearLayout and a TextView. Both inflate overloads delegate to bind. bind resolves all
 * eight ids in a fixed order and either builds the binding or throws, naming the first missing id.
 * The fields are final, so a binding keeps pointing at the same views for as long as it is held.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.volley.toolbox.NetworkImageView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.NoScrollGridView;

public final class HallSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup in bind assigns to this class, so a view of any other class with this id fails
   * there with a ClassCastException.
   */
  @NonNull
  public final NoScrollGridView financeSecondGridview;

  /**
   * The four finance views are typed as plain View, so the layout may use any view class for them
   * without changing this class.
   */
  @NonNull
  public final View financeView1;

  @NonNull
  public final View financeView2;

  @NonNull
  public final View financeView3;

  @NonNull
  public final View financeView4;

  /**
   * bind only locates this view; nothing here sets its image.
   */
  @NonNull
  public final NetworkImageView imageView;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView textView;

  /**
   * The argument order in bind must match these parameters; the four plain Views are
   * interchangeable by type, so a swap would compile and bind the wrong view.
   */
  private HallSearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull NoScrollGridView financeSecondGridview, @NonNull View financeView1,
      @NonNull View financeView2, @NonNull View financeView3, @NonNull View financeView4,
      @NonNull NetworkImageView imageView, @NonNull LinearLayout linear,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.financeSecondGridview = financeSecondGridview;
    this.financeView1 = financeView1;
    this.financeView2 = financeView2;
    this.financeView3 = financeView3;
    this.financeView4 = financeView4;
    this.imageView = imageView;
    this.linear = linear;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HallSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and rules out attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HallSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; if attachToParent is true, parent must be non-null,
    // and the view is added before bind runs, so a bind failure leaves it attached.
    View root = inflater.inflate(R.layout.hall_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HallSearchItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks follow the field order; if finance_view3 and text_view are both missing, the break
    // happens at finance_view3 and only that name is reported.
    missingId: {
      id = R.id.finance_second_gridview;
      NoScrollGridView financeSecondGridview = rootView.findViewById(id);
      if (financeSecondGridview == null) {
        break missingId;
      }

      id = R.id.finance_view1;
      View financeView1 = rootView.findViewById(id);
      if (financeView1 == null) {
        break missingId;
      }

      id = R.id.finance_view2;
      View financeView2 = rootView.findViewById(id);
      if (financeView2 == null) {
        break missingId;
      }

      id = R.id.finance_view3;
      View financeView3 = rootView.findViewById(id);
      if (financeView3 == null) {
        break missingId;
      }

      id = R.id.finance_view4;
      View financeView4 = rootView.findViewById(id);
      if (financeView4 == null) {
        break missingId;
      }

      id = R.id.image_view;
      NetworkImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = rootView.findViewById(id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException here, even after all eight children were found.
      return new HallSearchItemBinding((LinearLayout) rootView, financeSecondGridview, financeView1,
          financeView2, financeView3, financeView4, imageView, linear, textView);
    }
    // getResourceName converts the failing numeric id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

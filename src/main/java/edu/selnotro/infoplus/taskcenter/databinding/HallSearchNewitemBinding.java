/*
 * Wraps one inflated layout in an object whose final fields hold its root LinearLayout and eight
 * child views, so callers reach them without repeated lookups. Both inflate overloads build the
 * view tree and pass its root to bind, and bind can also be used alone on a tree inflated
 * elsewhere. bind finds each child by id in a fixed order and stops at the first one absent. The
 * fields are filled once by the private constructor, only bind calls it, and they never change
 * afterwards.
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

public final class HallSearchNewitemBinding implements ViewBinding {
  /**
   * Same object that bind received; getRoot hands it out unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollGridView financeSecondGridview;

  @NonNull
  public final View financeView1;

  @NonNull
  public final View financeView2;

  @NonNull
  public final View financeView3;

  @NonNull
  public final View financeView4;

  @NonNull
  public final NetworkImageView imageView;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView textView;

  private HallSearchNewitemBinding(@NonNull LinearLayout rootView,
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
  public static HallSearchNewitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to be resolved against when
    // the tree is built.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HallSearchNewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which bind needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.hall_search_newitem, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException after inflation has already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HallSearchNewitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any check below skips the return and lands on the throw, with id still holding
    // the lookup that failed; only the first missing view is ever reported.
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

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all eight
      // lookups succeeded.
      return new HallSearchNewitemBinding((LinearLayout) rootView, financeSecondGridview,
          financeView1, financeView2, financeView3, financeView4, imageView, linear, textView);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

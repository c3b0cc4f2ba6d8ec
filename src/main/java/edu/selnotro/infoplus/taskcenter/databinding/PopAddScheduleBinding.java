/*
 * Turns the pop_add_schedule layout into typed references: a PartShadowContainer root plus four
 * ImageViews, four ConstraintLayouts and four TextViews. Both inflate overloads end in bind, which
 * looks every view up by ID in a fixed order and only then calls the private constructor, so an
 * instance exists only once all of them were found. The first lookup that returns null ends the
 * search, and its ID is reported by resource name in a NullPointerException.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.widget.PartShadowContainer;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopAddScheduleBinding implements ViewBinding {
  @NonNull
  private final PartShadowContainer rootView;

  /**
   * The same object as rootView: bind casts the root itself into this field instead of searching
   * for a child.
   */
  @NonNull
  public final PartShadowContainer attachPopupContainer;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ConstraintLayout rl1;

  @NonNull
  public final ConstraintLayout rl2;

  @NonNull
  public final ConstraintLayout rl3;

  @NonNull
  public final ConstraintLayout rl4;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  /**
   * Private, so every instance comes from bind after each argument was checked for null.
   */
  private PopAddScheduleBinding(@NonNull PartShadowContainer rootView,
      @NonNull PartShadowContainer attachPopupContainer, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ImageView iv4,
      @NonNull ConstraintLayout rl1, @NonNull ConstraintLayout rl2, @NonNull ConstraintLayout rl3,
      @NonNull ConstraintLayout rl4, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4) {
    this.rootView = rootView;
    this.attachPopupContainer = attachPopupContainer;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public PartShadowContainer getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and the caller must place getRoot()
   * in a hierarchy.
   */
  @NonNull
  public static PopAddScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAddScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false still lets the inflater build layout params from it,
    // yet returns the inflated root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.pop_add_schedule, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAddScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a PartShadowContainer fails with
      // ClassCastException, not with the missing-view message.
      PartShadowContainer attachPopupContainer = (PartShadowContainer) rootView;

      // id is overwritten before each lookup, so when the block is left early it holds exactly the
      // ID that found nothing.
      id = R.id.iv1;
      ImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = rootView.findViewById(id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = rootView.findViewById(id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = rootView.findViewById(id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.rl1;
      ConstraintLayout rl1 = rootView.findViewById(id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      ConstraintLayout rl2 = rootView.findViewById(id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      ConstraintLayout rl3 = rootView.findViewById(id);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.rl4;
      ConstraintLayout rl4 = rootView.findViewById(id);
      if (rl4 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; rootView fills both the private root and
      // attachPopupContainer.
      return new PopAddScheduleBinding((PartShadowContainer) rootView, attachPopupContainer, iv1,
          iv2, iv3, iv4, rl1, rl2, rl3, rl4, tv1, tv2, tv3, tv4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

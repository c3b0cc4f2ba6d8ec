/*
 * Binds the layout_home_card_guide layout, which under a ConstraintLayout root contains twelve
 * required views of types TextView, ConstraintLayout, LinearLayout, ImageView and plain View.
 * inflate builds the tree and passes it to bind, which looks each view up by id in a fixed order.
 * bind either returns a fully populated instance or throws for the first view not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class LayoutHomeCardGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view with this id must be a TextView or subclass; any other type
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnGuideAdd;

  @NonNull
  public final ConstraintLayout clGuideIntro;

  @NonNull
  public final ConstraintLayout clGuideIntroText;

  /**
   * Typed as LinearLayout, unlike the other cl-prefixed fields, so the matching view in the layout
   * must be a LinearLayout or subclass.
   */
  @NonNull
  public final LinearLayout clGuideMenu;

  @NonNull
  public final ImageView ivGuideArrow;

  @NonNull
  public final ImageView ivGuideGear;

  @NonNull
  public final ImageView ivGuideIntro1;

  @NonNull
  public final ImageView ivGuideIntro2;

  @NonNull
  public final TextView tvGuideSubtitle;

  @NonNull
  public final TextView tvGuideTitle;

  /**
   * Held as plain View, so any view type carrying this id, or the next field's id, satisfies the
   * lookup.
   */
  @NonNull
  public final View viewGuideDim;

  @NonNull
  public final View viewGuideTip;

  /**
   * Private, so the only route to an instance runs through bind and its twelve null checks.
   */
  private LayoutHomeCardGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGuideAdd, @NonNull ConstraintLayout clGuideIntro,
      @NonNull ConstraintLayout clGuideIntroText, @NonNull LinearLayout clGuideMenu,
      @NonNull ImageView ivGuideArrow, @NonNull ImageView ivGuideGear,
      @NonNull ImageView ivGuideIntro1, @NonNull ImageView ivGuideIntro2,
      @NonNull TextView tvGuideSubtitle, @NonNull TextView tvGuideTitle,
      @NonNull View viewGuideDim, @NonNull View viewGuideTip) {
    this.rootView = rootView;
    this.btnGuideAdd = btnGuideAdd;
    this.clGuideIntro = clGuideIntro;
    this.clGuideIntroText = clGuideIntroText;
    this.clGuideMenu = clGuideMenu;
    this.ivGuideArrow = ivGuideArrow;
    this.ivGuideGear = ivGuideGear;
    this.ivGuideIntro1 = ivGuideIntro1;
    this.ivGuideIntro2 = ivGuideIntro2;
    this.tvGuideSubtitle = tvGuideSubtitle;
    this.tvGuideTitle = tvGuideTitle;
    this.viewGuideDim = viewGuideDim;
    this.viewGuideTip = viewGuideTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeCardGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no parent-generated layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeCardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; with attachToParent true, addView then adds it to parent, which
    // must not be null.
    View root = inflater.inflate(R.layout.layout_home_card_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeCardGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in declaration order; if viewGuideDim and viewGuideTip were both absent, id
    // would hold viewGuideDim at the break and the message would name only it.
    missingId: {
      id = R.id.btnGuideAdd;
      TextView btnGuideAdd = rootView.findViewById(id);
      if (btnGuideAdd == null) {
        break missingId;
      }

      id = R.id.clGuideIntro;
      ConstraintLayout clGuideIntro = rootView.findViewById(id);
      if (clGuideIntro == null) {
        break missingId;
      }

      id = R.id.clGuideIntroText;
      ConstraintLayout clGuideIntroText = rootView.findViewById(id);
      if (clGuideIntroText == null) {
        break missingId;
      }

      id = R.id.clGuideMenu;
      LinearLayout clGuideMenu = rootView.findViewById(id);
      if (clGuideMenu == null) {
        break missingId;
      }

      id = R.id.ivGuideArrow;
      ImageView ivGuideArrow = rootView.findViewById(id);
      if (ivGuideArrow == null) {
        break missingId;
      }

      id = R.id.ivGuideGear;
      ImageView ivGuideGear = rootView.findViewById(id);
      if (ivGuideGear == null) {
        break missingId;
      }

      id = R.id.ivGuideIntro1;
      ImageView ivGuideIntro1 = rootView.findViewById(id);
      if (ivGuideIntro1 == null) {
        break missingId;
      }

      id = R.id.ivGuideIntro2;
      ImageView ivGuideIntro2 = rootView.findViewById(id);
      if (ivGuideIntro2 == null) {
        break missingId;
      }

      id = R.id.tvGuideSubtitle;
      TextView tvGuideSubtitle = rootView.findViewById(id);
      if (tvGuideSubtitle == null) {
        break missingId;
      }

      id = R.id.tvGuideTitle;
      TextView tvGuideTitle = rootView.findViewById(id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      id = R.id.viewGuideDim;
      View viewGuideDim = rootView.findViewById(id);
      if (viewGuideDim == null) {
        break missingId;
      }

      id = R.id.viewGuideTip;
      View viewGuideTip = rootView.findViewById(id);
      if (viewGuideTip == null) {
        break missingId;
      }

      // The root cast requires layout_home_card_guide to have a ConstraintLayout at its top.
      return new LayoutHomeCardGuideBinding((ConstraintLayout) rootView, btnGuideAdd, clGuideIntro,
          clGuideIntroText, clGuideMenu, ivGuideArrow, ivGuideGear, ivGuideIntro1, ivGuideIntro2,
          tvGuideSubtitle, tvGuideTitle, viewGuideDim, viewGuideTip);
    }
    // Reached only through a break, with id set to the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

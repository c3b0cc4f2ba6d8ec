/*
 * Binds the fragment_card_bind layout, whose ConstraintLayout root holds buttons, check boxes,
 * nested ConstraintLayouts, two Group helpers, image views, a ScrollView and text views. inflate
 * builds the view tree and passes it to bind. bind looks up the fourteen children by id in a fixed
 * order and, when all are present, stores them in final public fields through the private
 * constructor. A single absent id stops binding with a NullPointerException that names it, so a
 * caller never gets a partly filled instance.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class FragmentCardBindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnActive;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox cbAgree1;

  @NonNull
  public final CheckBox cbAgree2;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clOpen;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility changes the visibility
   * of the views it references in the layout.
   */
  @NonNull
  public final Group groupNoPay;

  @NonNull
  public final Group groupPre;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAgree2;

  @NonNull
  public final TextView tvNoPayHint1;

  @NonNull
  public final TextView tvNoPayHint2;

  private FragmentCardBindBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnActive,
      @NonNull Button btnConfirm, @NonNull CheckBox cbAgree1, @NonNull CheckBox cbAgree2,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clOpen,
      @NonNull Group groupNoPay, @NonNull Group groupPre, @NonNull ImageView ivCard,
      @NonNull ImageView ivMain, @NonNull ScrollView scrollView, @NonNull TextView tvAgree2,
      @NonNull TextView tvNoPayHint1, @NonNull TextView tvNoPayHint2) {
    this.rootView = rootView;
    this.btnActive = btnActive;
    this.btnConfirm = btnConfirm;
    this.cbAgree1 = cbAgree1;
    this.cbAgree2 = cbAgree2;
    this.clContent = clContent;
    this.clOpen = clOpen;
    this.groupNoPay = groupNoPay;
    this.groupPre = groupPre;
    this.ivCard = ivCard;
    this.ivMain = ivMain;
    this.scrollView = scrollView;
    this.tvAgree2 = tvAgree2;
    this.tvNoPayHint1 = tvNoPayHint1;
    this.tvNoPayHint2 = tvNoPayHint2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The root's layout_
    // attributes then have no LayoutParams built for them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater, so the inflater always returns the root
    // itself rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_card_bind, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true and parent is null. Otherwise the root
      // is appended as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardBindBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error message below.
    int id;
    missingId: {
      // Lookups run in field order. If btnConfirm and tvAgree2 are both absent, id still holds
      // btnConfirm's value at the break, so only that name reaches the message.
      id = R.id.btnActive;
      Button btnActive = (Button) rootView.findViewById(id);
      if (btnActive == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = (Button) rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cbAgree1;
      CheckBox cbAgree1 = (CheckBox) rootView.findViewById(id);
      if (cbAgree1 == null) {
        break missingId;
      }

      id = R.id.cbAgree2;
      CheckBox cbAgree2 = (CheckBox) rootView.findViewById(id);
      if (cbAgree2 == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clOpen;
      ConstraintLayout clOpen = (ConstraintLayout) rootView.findViewById(id);
      if (clOpen == null) {
        break missingId;
      }

      id = R.id.groupNoPay;
      // findViewById with a Group's id returns the Group helper itself, not the views it
      // references.
      Group groupNoPay = (Group) rootView.findViewById(id);
      if (groupNoPay == null) {
        break missingId;
      }

      id = R.id.groupPre;
      Group groupPre = (Group) rootView.findViewById(id);
      if (groupPre == null) {
        break missingId;
      }

      id = R.id.ivCard;
      ImageView ivCard = (ImageView) rootView.findViewById(id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.ivMain;
      ImageView ivMain = (ImageView) rootView.findViewById(id);
      if (ivMain == null) {
        break missingId;
      }

      // This constant comes from com.sdk.cp.R, not this package's R, so the layout's scrollView
      // must carry that value for the lookup to succeed.
      id = com.sdk.cp.R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAgree2;
      TextView tvAgree2 = (TextView) rootView.findViewById(id);
      if (tvAgree2 == null) {
        break missingId;
      }

      id = R.id.tvNoPayHint1;
      TextView tvNoPayHint1 = (TextView) rootView.findViewById(id);
      if (tvNoPayHint1 == null) {
        break missingId;
      }

      id = R.id.tvNoPayHint2;
      TextView tvNoPayHint2 = (TextView) rootView.findViewById(id);
      if (tvNoPayHint2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type fails with
      // ClassCastException after all fourteen lookups have passed.
      return new FragmentCardBindBinding((ConstraintLayout) rootView, btnActive, btnConfirm,
          cbAgree1, cbAgree2, clContent, clOpen, groupNoPay, groupPre, ivCard, ivMain, scrollView,
          tvAgree2, tvNoPayHint1, tvNoPayHint2);
    }
    // Turns the failing id into its full package:id/entry name. getResourceName throws
    // Resources.NotFoundException instead if the id is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the fragment_pay_code layout, whose root must
 * be a ScrollView. The two inflate methods build the view tree and pass its root to bind. bind
 * looks up forty-two views by id in a fixed order, ends at the first missing one with a
 * NullPointerException naming it, and otherwise calls the private constructor with all of them.
 * Fields are final, so a binding keeps pointing at the views found when it was built.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * Instances come only from bind, since the constructor is private; ViewBinding lets generic code
 * reach the root through getRoot.
 */
public final class FragmentPayCodeBinding implements ViewBinding {
  /**
   * The view passed to bind, stored after the cast to ScrollView and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Held as a TextView, not a Button, so the matching layout view must be a TextView or a subclass
   * of it; Button is one.
   */
  @NonNull
  public final TextView btnActive;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout clBanner;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ConstraintLayout clChooseCard;

  @NonNull
  public final ConstraintLayout clCode;

  @NonNull
  public final ConstraintLayout clError;

  @NonNull
  public final ConstraintLayout clHint;

  @NonNull
  public final ConstraintLayout clId;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final CardView cvBanner;

  /**
   * A ConstraintLayout Group changes the visibility of every view it references, so each of the
   * three groups shows or hides a whole set of views at once.
   */
  @NonNull
  public final Group groupChooseCard;

  @NonNull
  public final Group groupFail;

  @NonNull
  public final Group groupPayHint;

  /**
   * A Space draws nothing; only its size and position in the layout take effect.
   */
  @NonNull
  public final Space guide;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivCard;

  /**
   * Held as a TextView, so an ImageView with this id would make the typed assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final TextView ivCardGo;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivDecorate1;

  @NonNull
  public final ImageView ivDecorate2;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivPayHint;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvAdMsg;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final TextView tvErrorAction;

  @NonNull
  public final TextView tvErrorHint;

  @NonNull
  public final TextView tvFail1;

  @NonNull
  public final TextView tvFail2;

  @NonNull
  public final TextView tvInactive;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrganize;

  @NonNull
  public final TextView tvPayHint;

  @NonNull
  public final TextView tvPayHintGo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleGo;

  @NonNull
  public final TextView tvWalletHint;

  /**
   * Typed as a plain View, so any kind of view with this id passes the lookup in bind.
   */
  @NonNull
  public final View viewLine;

  /**
   * Only stores its arguments; bind has already checked each one for null. Sixteen of them are
   * TextViews and eleven are ImageViews, so a swapped argument in bind's call would compile and
   * quietly bind the wrong view.
   */
  private FragmentPayCodeBinding(@NonNull ScrollView rootView, @NonNull TextView btnActive,
      @NonNull Button btnRefresh, @NonNull CardView cardView, @NonNull ConstraintLayout clBanner,
      @NonNull ConstraintLayout clBg, @NonNull ConstraintLayout clChooseCard,
      @NonNull ConstraintLayout clCode, @NonNull ConstraintLayout clError,
      @NonNull ConstraintLayout clHint, @NonNull ConstraintLayout clId,
      @NonNull ConstraintLayout clTitle, @NonNull CardView cvBanner, @NonNull Group groupChooseCard,
      @NonNull Group groupFail, @NonNull Group groupPayHint, @NonNull Space guide,
      @NonNull ImageView ivAd, @NonNull ImageView ivCard, @NonNull TextView ivCardGo,
      @NonNull ImageView ivCode, @NonNull ImageView ivDecorate1, @NonNull ImageView ivDecorate2,
      @NonNull ImageView ivFail, @NonNull ImageView ivHint, @NonNull ImageView ivPayHint,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivTitle, @NonNull TextView tvAdMsg,
      @NonNull TextView tvCard, @NonNull TextView tvErrorAction, @NonNull TextView tvErrorHint,
      @NonNull TextView tvFail1, @NonNull TextView tvFail2, @NonNull TextView tvInactive,
      @NonNull TextView tvName, @NonNull TextView tvOrganize, @NonNull TextView tvPayHint,
      @NonNull TextView tvPayHintGo, @NonNull TextView tvTitle, @NonNull TextView tvTitleGo,
      @NonNull TextView tvWalletHint, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnActive = btnActive;
    this.btnRefresh = btnRefresh;
    this.cardView = cardView;
    this.clBanner = clBanner;
    this.clBg = clBg;
    this.clChooseCard = clChooseCard;
    this.clCode = clCode;
    this.clError = clError;
    this.clHint = clHint;
    this.clId = clId;
    this.clTitle = clTitle;
    this.cvBanner = cvBanner;
    this.groupChooseCard = groupChooseCard;
    this.groupFail = groupFail;
    this.groupPayHint = groupPayHint;
    this.guide = guide;
    this.ivAd = ivAd;
    this.ivCard = ivCard;
    this.ivCardGo = ivCardGo;
    this.ivCode = ivCode;
    this.ivDecorate1 = ivDecorate1;
    this.ivDecorate2 = ivDecorate2;
    this.ivFail = ivFail;
    this.ivHint = ivHint;
    this.ivPayHint = ivPayHint;
    this.ivPhoto = ivPhoto;
    this.ivTitle = ivTitle;
    this.tvAdMsg = tvAdMsg;
    this.tvCard = tvCard;
    this.tvErrorAction = tvErrorAction;
    this.tvErrorHint = tvErrorHint;
    this.tvFail1 = tvFail1;
    this.tvFail2 = tvFail2;
    this.tvInactive = tvInactive;
    this.tvName = tvName;
    this.tvOrganize = tvOrganize;
    this.tvPayHint = tvPayHint;
    this.tvPayHintGo = tvPayHintGo;
    this.tvTitle = tvTitle;
    this.tvTitleGo = tvTitleGo;
    this.tvWalletHint = tvWalletHint;
    this.viewLine = viewLine;
  }

  /**
   * Returns the stored root on every call rather than inflating again.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attachToParent false.
   */
  @NonNull
  public static FragmentPayCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off even when the caller asked for it, then attaches below; passing
    // parent still gives the root layout params for that parent.
    View root = inflater.inflate(R.layout.fragment_pay_code, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view in the new tree surfaces here as the exception thrown by bind.
    return bind(root);
  }

  /**
   * A view that has the right id but the wrong type throws ClassCastException at its typed
   * assignment instead of reaching the missing-id path below.
   */
  @NonNull
  public static FragmentPayCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before the lookup, so after a break id names exactly the view that was
      // not found; with clError absent, for example, id still holds R.id.clError.
      id = R.id.btnActive;
      TextView btnActive = rootView.findViewById(id);
      if (btnActive == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.clBanner;
      ConstraintLayout clBanner = rootView.findViewById(id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.clBg;
      ConstraintLayout clBg = rootView.findViewById(id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.clChooseCard;
      ConstraintLayout clChooseCard = rootView.findViewById(id);
      if (clChooseCard == null) {
        break missingId;
      }

      id = R.id.clCode;
      ConstraintLayout clCode = rootView.findViewById(id);
      if (clCode == null) {
        break missingId;
      }

      id = R.id.clError;
      ConstraintLayout clError = rootView.findViewById(id);
      if (clError == null) {
        break missingId;
      }

      id = R.id.clHint;
      ConstraintLayout clHint = rootView.findViewById(id);
      if (clHint == null) {
        break missingId;
      }

      id = R.id.clId;
      ConstraintLayout clId = rootView.findViewById(id);
      if (clId == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.cvBanner;
      CardView cvBanner = rootView.findViewById(id);
      if (cvBanner == null) {
        break missingId;
      }

      id = R.id.groupChooseCard;
      Group groupChooseCard = rootView.findViewById(id);
      if (groupChooseCard == null) {
        break missingId;
      }

      id = R.id.groupFail;
      Group groupFail = rootView.findViewById(id);
      if (groupFail == null) {
        break missingId;
      }

      id = R.id.groupPayHint;
      Group groupPayHint = rootView.findViewById(id);
      if (groupPayHint == null) {
        break missingId;
      }

      id = R.id.guide;
      Space guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = rootView.findViewById(id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.ivCard;
      ImageView ivCard = rootView.findViewById(id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.ivCardGo;
      TextView ivCardGo = rootView.findViewById(id);
      if (ivCardGo == null) {
        break missingId;
      }

      id = R.id.ivCode;
      ImageView ivCode = rootView.findViewById(id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.ivDecorate1;
      ImageView ivDecorate1 = rootView.findViewById(id);
      if (ivDecorate1 == null) {
        break missingId;
      }

      id = R.id.ivDecorate2;
      ImageView ivDecorate2 = rootView.findViewById(id);
      if (ivDecorate2 == null) {
        break missingId;
      }

      id = R.id.ivFail;
      ImageView ivFail = rootView.findViewById(id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.ivHint;
      ImageView ivHint = rootView.findViewById(id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.ivPayHint;
      ImageView ivPayHint = rootView.findViewById(id);
      if (ivPayHint == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.tvAdMsg;
      TextView tvAdMsg = rootView.findViewById(id);
      if (tvAdMsg == null) {
        break missingId;
      }

      id = R.id.tvCard;
      TextView tvCard = rootView.findViewById(id);
      if (tvCard == null) {
        break missingId;
      }

      id = R.id.tvErrorAction;
      TextView tvErrorAction = rootView.findViewById(id);
      if (tvErrorAction == null) {
        break missingId;
      }

      id = R.id.tvErrorHint;
      TextView tvErrorHint = rootView.findViewById(id);
      if (tvErrorHint == null) {
        break missingId;
      }

      id = R.id.tvFail1;
      TextView tvFail1 = rootView.findViewById(id);
      if (tvFail1 == null) {
        break missingId;
      }

      id = R.id.tvFail2;
      TextView tvFail2 = rootView.findViewById(id);
      if (tvFail2 == null) {
        break missingId;
      }

      id = R.id.tvInactive;
      TextView tvInactive = rootView.findViewById(id);
      if (tvInactive == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOrganize;
      TextView tvOrganize = rootView.findViewById(id);
      if (tvOrganize == null) {
        break missingId;
      }

      id = R.id.tvPayHint;
      TextView tvPayHint = rootView.findViewById(id);
      if (tvPayHint == null) {
        break missingId;
      }

      id = R.id.tvPayHintGo;
      TextView tvPayHintGo = rootView.findViewById(id);
      if (tvPayHintGo == null) {
        break missingId;
      }

      // This id is read from com.lordeno.running.R, not from this package's R like every other
      // lookup. The title view in fragment_pay_code must carry that same id value, or bind()
      // throws and names this id.
      id = com.lordeno.running.R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Lookups after tvTitle go back to this package's R, as all the others do.
      id = R.id.tvTitleGo;
      TextView tvTitleGo = rootView.findViewById(id);
      if (tvTitleGo == null) {
        break missingId;
      }

      id = R.id.tvWalletHint;
      TextView tvWalletHint = rootView.findViewById(id);
      if (tvWalletHint == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all forty-two lookups succeeded; the ScrollView cast happens here, after
      // the views are checked.
      return new FragmentPayCodeBinding((ScrollView) rootView, btnActive, btnRefresh, cardView,
          clBanner, clBg, clChooseCard, clCode, clError, clHint, clId, clTitle, cvBanner,
          groupChooseCard, groupFail, groupPayHint, guide, ivAd, ivCard, ivCardGo, ivCode,
          ivDecorate1, ivDecorate2, ivFail, ivHint, ivPayHint, ivPhoto, ivTitle, tvAdMsg, tvCard,
          tvErrorAction, tvErrorHint, tvFail1, tvFail2, tvInactive, tvName, tvOrganize, tvPayHint,
          tvPayHintGo, tvTitle, tvTitleGo, tvWalletHint, viewLine);
    }
    // Runs only after a break; getResourceName turns the failing id into a readable name of the
    // form package:id/entry, such as one ending in id/clError.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, which tells which view the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

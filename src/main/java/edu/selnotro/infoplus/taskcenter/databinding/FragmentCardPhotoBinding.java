/*
 * Wraps the views of the fragment_card_photo layout in typed, non-null fields so that callers can
 * reach each widget without looking it up themselves. Callers either call inflate, which builds
 * the layout and passes its root to bind, or call bind directly on a view tree that is already
 * inflated. bind looks up 27 child views by id in a fixed order and throws on the first one it
 * cannot find, so any object it returns has every field set. All fields are final and are assigned
 * once in the private constructor, so the object holds no state that changes later.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class FragmentCardPhotoBinding implements ViewBinding {
  /**
   * The layout's root, which is the view handed to bind. It is not found by id, and it is exposed
   * only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnChangePhoto;

  @NonNull
  public final ConstraintLayout clChange;

  @NonNull
  public final ConstraintLayout clReview;

  @NonNull
  public final FrameLayout fl;

  /**
   * A ConstraintLayout Group. Setting its visibility applies that visibility to every view it
   * references, so one call can show or hide several review-result views together.
   */
  @NonNull
  public final Group groupReviewResult;

  @NonNull
  public final ImageView ivCardPhoto;

  @NonNull
  public final ImageView ivDeleteId;

  @NonNull
  public final ImageView ivDeletePhoto;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivIdPhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvIdHint;

  @NonNull
  public final TextView tvIdTitle;

  @NonNull
  public final TextView tvIdUpload;

  @NonNull
  public final TextView tvPhotoHint;

  @NonNull
  public final TextView tvPhotoTitle;

  @NonNull
  public final TextView tvPhotoUpload;

  @NonNull
  public final TextView tvResult1;

  @NonNull
  public final TextView tvResult2;

  @NonNull
  public final TextView tvResult3;

  @NonNull
  public final TextView tvSetHint;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this, and only after every lookup has returned non-null. That is how the
   * non-null fields stay non-null. The argument order must match the order in bind's constructor
   * call, because several parameters share a type and a swap would still compile.
   */
  private FragmentCardPhotoBinding(@NonNull ScrollView rootView, @NonNull Button btnChangePhoto,
      @NonNull ConstraintLayout clChange, @NonNull ConstraintLayout clReview,
      @NonNull FrameLayout fl, @NonNull Group groupReviewResult, @NonNull ImageView ivCardPhoto,
      @NonNull ImageView ivDeleteId, @NonNull ImageView ivDeletePhoto, @NonNull ImageView ivHint,
      @NonNull ImageView ivIdPhoto, @NonNull ImageView ivPhoto, @NonNull ImageView ivResult,
      @NonNull TextView tvBack, @NonNull TextView tvCommit, @NonNull TextView tvHint,
      @NonNull TextView tvIdHint, @NonNull TextView tvIdTitle, @NonNull TextView tvIdUpload,
      @NonNull TextView tvPhotoHint, @NonNull TextView tvPhotoTitle, @NonNull TextView tvPhotoUpload,
      @NonNull TextView tvResult1, @NonNull TextView tvResult2, @NonNull TextView tvResult3,
      @NonNull TextView tvSetHint, @NonNull TextView tvSubmit, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnChangePhoto = btnChangePhoto;
    this.clChange = clChange;
    this.clReview = clReview;
    this.fl = fl;
    this.groupReviewResult = groupReviewResult;
    this.ivCardPhoto = ivCardPhoto;
    this.ivDeleteId = ivDeleteId;
    this.ivDeletePhoto = ivDeletePhoto;
    this.ivHint = ivHint;
    this.ivIdPhoto = ivIdPhoto;
    this.ivPhoto = ivPhoto;
    this.ivResult = ivResult;
    this.tvBack = tvBack;
    this.tvCommit = tvCommit;
    this.tvHint = tvHint;
    this.tvIdHint = tvIdHint;
    this.tvIdTitle = tvIdTitle;
    this.tvIdUpload = tvIdUpload;
    this.tvPhotoHint = tvPhotoHint;
    this.tvPhotoTitle = tvPhotoTitle;
    this.tvPhotoUpload = tvPhotoUpload;
    this.tvResult1 = tvResult1;
    this.tvResult2 = tvResult2;
    this.tvResult3 = tvResult3;
    this.tvSetHint = tvSetHint;
    this.tvSubmit = tvSubmit;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same instance that bind received. Use it as the fragment's content view.
    return rootView;
  }

  @NonNull
  public static FragmentCardPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root keeps
    // only what the XML itself yields.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater create layout params suited to
    // parent's type without adding the view. Attaching is then done separately below.
    View root = inflater.inflate(R.layout.fragment_card_photo, parent, false);
    if (attachToParent) {
      // Call with attachToParent set to true only when parent is non-null, because addView is
      // called on parent.
      parent.addView(root);
    }
    // bind searches only inside root's own subtree, so attaching root first does not change which
    // views it finds.
    return bind(root);
  }

  @NonNull
  public static FragmentCardPhotoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // Any break jumps straight to the throw after this block. The return at the end of the block
    // is the only successful exit.
    missingId: {
      // The lookup order decides which id the error names. For example, if both btnChangePhoto and
      // viewLine are missing, the message names btnChangePhoto, because the block is left at the
      // first failure.
      id = R.id.btnChangePhoto;
      Button btnChangePhoto = rootView.findViewById(id);
      if (btnChangePhoto == null) {
        break missingId;
      }

      id = R.id.clChange;
      ConstraintLayout clChange = rootView.findViewById(id);
      if (clChange == null) {
        break missingId;
      }

      id = R.id.clReview;
      ConstraintLayout clReview = rootView.findViewById(id);
      if (clReview == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = rootView.findViewById(id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.groupReviewResult;
      Group groupReviewResult = rootView.findViewById(id);
      if (groupReviewResult == null) {
        break missingId;
      }

      id = R.id.ivCardPhoto;
      ImageView ivCardPhoto = rootView.findViewById(id);
      if (ivCardPhoto == null) {
        break missingId;
      }

      id = R.id.ivDeleteId;
      ImageView ivDeleteId = rootView.findViewById(id);
      if (ivDeleteId == null) {
        break missingId;
      }

      id = R.id.ivDeletePhoto;
      ImageView ivDeletePhoto = rootView.findViewById(id);
      if (ivDeletePhoto == null) {
        break missingId;
      }

      id = R.id.ivHint;
      ImageView ivHint = rootView.findViewById(id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.ivIdPhoto;
      ImageView ivIdPhoto = rootView.findViewById(id);
      if (ivIdPhoto == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivResult;
      ImageView ivResult = rootView.findViewById(id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvIdHint;
      TextView tvIdHint = rootView.findViewById(id);
      if (tvIdHint == null) {
        break missingId;
      }

      id = R.id.tvIdTitle;
      TextView tvIdTitle = rootView.findViewById(id);
      if (tvIdTitle == null) {
        break missingId;
      }

      id = R.id.tvIdUpload;
      TextView tvIdUpload = rootView.findViewById(id);
      if (tvIdUpload == null) {
        break missingId;
      }

      id = R.id.tvPhotoHint;
      TextView tvPhotoHint = rootView.findViewById(id);
      if (tvPhotoHint == null) {
        break missingId;
      }

      id = R.id.tvPhotoTitle;
      TextView tvPhotoTitle = rootView.findViewById(id);
      if (tvPhotoTitle == null) {
        break missingId;
      }

      id = R.id.tvPhotoUpload;
      TextView tvPhotoUpload = rootView.findViewById(id);
      if (tvPhotoUpload == null) {
        break missingId;
      }

      id = R.id.tvResult1;
      TextView tvResult1 = rootView.findViewById(id);
      if (tvResult1 == null) {
        break missingId;
      }

      id = R.id.tvResult2;
      TextView tvResult2 = rootView.findViewById(id);
      if (tvResult2 == null) {
        break missingId;
      }

      id = R.id.tvResult3;
      TextView tvResult3 = rootView.findViewById(id);
      if (tvResult3 == null) {
        break missingId;
      }

      id = R.id.tvSetHint;
      TextView tvSetHint = rootView.findViewById(id);
      if (tvSetHint == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView must be a ScrollView. Otherwise this cast throws ClassCastException even though
      // every child was found.
      return new FragmentCardPhotoBinding((ScrollView) rootView, btnChangePhoto, clChange, clReview,
          fl, groupReviewResult, ivCardPhoto, ivDeleteId, ivDeletePhoto, ivHint, ivIdPhoto, ivPhoto,
          ivResult, tvBack, tvCommit, tvHint, tvIdHint, tvIdTitle, tvIdUpload, tvPhotoHint,
          tvPhotoTitle, tvPhotoUpload, tvResult1, tvResult2, tvResult3, tvSetHint, tvSubmit,
          viewLine);
    }
    // id still holds the id of the lookup that failed. getResourceName turns it into the full
    // "package:id/entry" form so that the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message carries that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

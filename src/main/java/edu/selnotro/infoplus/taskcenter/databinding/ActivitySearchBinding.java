/*
 * Binds the views of the activity_search layout: several ConstraintLayouts, two CardViews, an
 * EditText, two ExpandFlowLayouts, a Guideline, ImageViews, LinearLayouts, a RecyclerView and
 * TextViews. inflate builds the layout and hands its root to bind, or a caller runs bind on an
 * existing tree. bind performs twenty-eight id lookups in a fixed order and builds the object only
 * when each succeeds; otherwise it throws, naming the first id not found. Every field is final and
 * set once in the private constructor, and cl and the private root refer to the same view.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.ExpandFlowLayout;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot. The same object is also stored in cl.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clHistory;

  @NonNull
  public final ConstraintLayout clRecent;

  @NonNull
  public final ConstraintLayout clRecommend;

  @NonNull
  public final ConstraintLayout clSpeech;

  @NonNull
  public final CardView cvHot;

  @NonNull
  public final CardView cvNew;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ExpandFlowLayout flowHistory;

  @NonNull
  public final ExpandFlowLayout flowRecent;

  /**
   * A Guideline is a ConstraintLayout helper view, but it is still required: if no view in the
   * tree carries the guide id, bind throws.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final LinearLayout llHot;

  @NonNull
  public final LinearLayout llNew;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvSpeech;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleRecent;

  @NonNull
  public final TextView tvTitleRecommend;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each argument is
   * stored as passed.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clHistory,
      @NonNull ConstraintLayout clRecent, @NonNull ConstraintLayout clRecommend,
      @NonNull ConstraintLayout clSpeech, @NonNull CardView cvHot, @NonNull CardView cvNew,
      @NonNull EditText editSearch, @NonNull ExpandFlowLayout flowHistory,
      @NonNull ExpandFlowLayout flowRecent, @NonNull Guideline guide, @NonNull ImageView ivClear,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEmpty, @NonNull ImageView ivHot,
      @NonNull ImageView ivNew, @NonNull ImageView ivSpeech, @NonNull LinearLayout llHot,
      @NonNull LinearLayout llNew, @NonNull RecyclerView rvResult, @NonNull TextView tvCancel,
      @NonNull TextView tvEmpty, @NonNull TextView tvHot, @NonNull TextView tvNew,
      @NonNull TextView tvSpeech, @NonNull TextView tvTitle, @NonNull TextView tvTitleRecent,
      @NonNull TextView tvTitleRecommend) {
    this.rootView = rootView;
    this.cl = cl;
    this.clEmpty = clEmpty;
    this.clHistory = clHistory;
    this.clRecent = clRecent;
    this.clRecommend = clRecommend;
    this.clSpeech = clSpeech;
    this.cvHot = cvHot;
    this.cvNew = cvNew;
    this.editSearch = editSearch;
    this.flowHistory = flowHistory;
    this.flowRecent = flowRecent;
    this.guide = guide;
    this.ivClear = ivClear;
    this.ivDelete = ivDelete;
    this.ivEmpty = ivEmpty;
    this.ivHot = ivHot;
    this.ivNew = ivNew;
    this.ivSpeech = ivSpeech;
    this.llHot = llHot;
    this.llNew = llNew;
    this.rvResult = rvResult;
    this.tvCancel = tvCancel;
    this.tvEmpty = tvEmpty;
    this.tvHot = tvHot;
    this.tvNew = tvNew;
    this.tvSpeech = tvSpeech;
    this.tvTitle = tvTitle;
    this.tvTitleRecent = tvTitleRecent;
    this.tvTitleRecommend = tvTitleRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived LayoutParams and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, which
    // bind then searches.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is looked up.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.clEmpty;
      // findViewById checks rootView and then its descendants, so an id placed on the root itself
      // would also match.
      ConstraintLayout clEmpty = rootView.findViewById(id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.clHistory;
      ConstraintLayout clHistory = rootView.findViewById(id);
      if (clHistory == null) {
        break missingId;
      }

      id = R.id.clRecent;
      ConstraintLayout clRecent = rootView.findViewById(id);
      if (clRecent == null) {
        break missingId;
      }

      id = R.id.clRecommend;
      ConstraintLayout clRecommend = rootView.findViewById(id);
      if (clRecommend == null) {
        break missingId;
      }

      id = R.id.clSpeech;
      ConstraintLayout clSpeech = rootView.findViewById(id);
      if (clSpeech == null) {
        break missingId;
      }

      id = R.id.cvHot;
      CardView cvHot = rootView.findViewById(id);
      if (cvHot == null) {
        break missingId;
      }

      id = R.id.cvNew;
      CardView cvNew = rootView.findViewById(id);
      if (cvNew == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.flowHistory;
      // The assignment casts the found view, so a view with this id that is not an
      // ExpandFlowLayout throws ClassCastException instead of breaking out.
      ExpandFlowLayout flowHistory = rootView.findViewById(id);
      if (flowHistory == null) {
        break missingId;
      }

      id = R.id.flowRecent;
      ExpandFlowLayout flowRecent = rootView.findViewById(id);
      if (flowRecent == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      // The lookup uses the underscore id iv_empty while the field is ivEmpty; this reference and
      // the layout's id must change together or the lookup returns null.
      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ivHot;
      ImageView ivHot = rootView.findViewById(id);
      if (ivHot == null) {
        break missingId;
      }

      id = R.id.ivNew;
      ImageView ivNew = rootView.findViewById(id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.ivSpeech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.llHot;
      LinearLayout llHot = rootView.findViewById(id);
      if (llHot == null) {
        break missingId;
      }

      id = R.id.llNew;
      LinearLayout llNew = rootView.findViewById(id);
      if (llNew == null) {
        break missingId;
      }

      id = R.id.rvResult;
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // As with iv_empty, the layout id is tv_empty and must match this reference exactly.
      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvHot;
      TextView tvHot = rootView.findViewById(id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tvNew;
      TextView tvNew = rootView.findViewById(id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tvSpeech;
      TextView tvSpeech = rootView.findViewById(id);
      if (tvSpeech == null) {
        break missingId;
      }

      // This id is read from the com.lordeno.running R class, not from this package's R. The
      // view in the layout must carry that id, or the lookup returns null and bind throws.
      id = com.lordeno.running.R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleRecent;
      TextView tvTitleRecent = rootView.findViewById(id);
      if (tvTitleRecent == null) {
        break missingId;
      }

      id = R.id.tvTitleRecommend;
      TextView tvTitleRecommend = rootView.findViewById(id);
      if (tvTitleRecommend == null) {
        break missingId;
      }

      // rootView is cast again here and also passed as cl, so both constructor slots receive the
      // same view.
      return new ActivitySearchBinding((ConstraintLayout) rootView, cl, clEmpty, clHistory,
          clRecent, clRecommend, clSpeech, cvHot, cvNew, editSearch, flowHistory, flowRecent, guide,
          ivClear, ivDelete, ivEmpty, ivHot, ivNew, ivSpeech, llHot, llNew, rvResult, tvCancel,
          tvEmpty, tvHot, tvNew, tvSpeech, tvTitle, tvTitleRecent, tvTitleRecommend);
    }
    // Example: with clEmpty, clHistory and clRecent present but clRecommend absent, id is left at
    // R.id.clRecommend, and the message ends with a name of the form package:id/clRecommend.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller gets either a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

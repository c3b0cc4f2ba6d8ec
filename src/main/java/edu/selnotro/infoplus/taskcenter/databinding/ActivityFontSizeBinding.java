/*
 * Holds typed references to the views of the activity_font_size layout, so callers can reach them
 * without doing their own lookups. Both inflate overloads pass the inflated root to bind. bind
 * looks up every required id under that root in a fixed order and hands the results to the private
 * constructor, which is the only way an instance is made. So every returned binding has all 41
 * fields filled from one view tree. The toolbar is the one entry kept as a LayoutToolbarBinding
 * rather than a raw view. If any id is absent, bind throws instead of returning a partial object.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.FontSeekBar;

/**
 * All fields are final and assigned once, so a binding stays tied to the tree it was built from;
 * after re-inflating, a new binding must be obtained through bind.
 */
public final class ActivityFontSizeBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; it is kept private and reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each container from cl1 to clEntrance4 is whatever findViewById returned for its id, so it may
   * sit at any depth under the root, not only as a direct child.
   */
  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final ConstraintLayout clEn1;

  @NonNull
  public final ConstraintLayout clEnEn1;

  @NonNull
  public final ConstraintLayout clEnEn2;

  @NonNull
  public final ConstraintLayout clEnEn3;

  @NonNull
  public final ConstraintLayout clEnEn4;

  @NonNull
  public final ConstraintLayout clEntrance1;

  @NonNull
  public final ConstraintLayout clEntrance2;

  @NonNull
  public final ConstraintLayout clEntrance3;

  @NonNull
  public final ConstraintLayout clEntrance4;

  /**
   * Typed as FontSeekBar; if the view under R.id.font_bar is of another class, the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final FontSeekBar fontBar;

  /**
   * The guidelines gl1 to gl4 are required like every other view, so removing one from the layout
   * makes bind throw even if no code reads the field.
   */
  @NonNull
  public final Guideline gl1;

  @NonNull
  public final Guideline gl2;

  @NonNull
  public final Guideline gl3;

  @NonNull
  public final Guideline gl4;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView ivAppIcon1;

  @NonNull
  public final ImageView ivAppIcon2;

  @NonNull
  public final ImageView ivAppIcon3;

  @NonNull
  public final ImageView ivAppIcon4;

  @NonNull
  public final ImageView ivGo;

  /**
   * Holds a LayoutToolbarBinding, not a view: bind finds the view with R.id.toolbar and passes it
   * to LayoutToolbarBinding.bind, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  /**
   * These are AppCompatTextView rather than TextView, matching the variable types in bind, so a
   * plain TextView under these ids would fail the cast there.
   */
  @NonNull
  public final AppCompatTextView tvAppName1;

  @NonNull
  public final AppCompatTextView tvAppName2;

  @NonNull
  public final AppCompatTextView tvAppName3;

  @NonNull
  public final AppCompatTextView tvAppName4;

  @NonNull
  public final TextView tvEntryId;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvStatusHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * This is the only field typed as plain View, so any view class under R.id.view_bar is accepted.
   */
  @NonNull
  public final View viewBar;

  /**
   * The constructor is private, so only bind creates instances. It stores its arguments without
   * checks and relies on bind having rejected every null first. The argument order must match the
   * call in bind, because many parameters share a type and a swapped pair would still compile.
   */
  private ActivityFontSizeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl1,
      @NonNull ConstraintLayout clEn1, @NonNull ConstraintLayout clEnEn1,
      @NonNull ConstraintLayout clEnEn2, @NonNull ConstraintLayout clEnEn3,
      @NonNull ConstraintLayout clEnEn4, @NonNull ConstraintLayout clEntrance1,
      @NonNull ConstraintLayout clEntrance2, @NonNull ConstraintLayout clEntrance3,
      @NonNull ConstraintLayout clEntrance4, @NonNull FontSeekBar fontBar, @NonNull Guideline gl1,
      @NonNull Guideline gl2, @NonNull Guideline gl3, @NonNull Guideline gl4, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ImageView iv4,
      @NonNull ImageView ivAppIcon1, @NonNull ImageView ivAppIcon2, @NonNull ImageView ivAppIcon3,
      @NonNull ImageView ivAppIcon4, @NonNull ImageView ivGo, @NonNull LayoutToolbarBinding toolbar,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull AppCompatTextView tvAppName1, @NonNull AppCompatTextView tvAppName2,
      @NonNull AppCompatTextView tvAppName3, @NonNull AppCompatTextView tvAppName4,
      @NonNull TextView tvEntryId, @NonNull TextView tvRate, @NonNull TextView tvStatusHint,
      @NonNull TextView tvTitle, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2,
      @NonNull TextView tvUpdateTime, @NonNull View viewBar) {
    this.rootView = rootView;
    this.cl1 = cl1;
    this.clEn1 = clEn1;
    this.clEnEn1 = clEnEn1;
    this.clEnEn2 = clEnEn2;
    this.clEnEn3 = clEnEn3;
    this.clEnEn4 = clEnEn4;
    this.clEntrance1 = clEntrance1;
    this.clEntrance2 = clEntrance2;
    this.clEntrance3 = clEntrance3;
    this.clEntrance4 = clEntrance4;
    this.fontBar = fontBar;
    this.gl1 = gl1;
    this.gl2 = gl2;
    this.gl3 = gl3;
    this.gl4 = gl4;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.ivAppIcon1 = ivAppIcon1;
    this.ivAppIcon2 = ivAppIcon2;
    this.ivAppIcon3 = ivAppIcon3;
    this.ivAppIcon4 = ivAppIcon4;
    this.ivGo = ivGo;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvAppName1 = tvAppName1;
    this.tvAppName2 = tvAppName2;
    this.tvAppName3 = tvAppName3;
    this.tvAppName4 = tvAppName4;
    this.tvEntryId = tvEntryId;
    this.tvRate = tvRate;
    this.tvStatusHint = tvStatusHint;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvUpdateTime = tvUpdateTime;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when attachToParent is true. The inflater then returns the
    // layout's own root rather than parent, which is what bind expects, while a non-null parent
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_font_size, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if bind throws, the inflated view has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFontSizeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its value survives a break and still names the
    // lookup that failed.
    int id;
    // Every lookup sits inside this block, and a missing view breaks out to the error path,
    // skipping the constructor. Only the first absent id is reported. For example, if cl1 exists
    // but clEn1 does not, id holds R.id.clEn1 when the block exits, and the message names clEn1
    // even if later views are also missing.
    missingId: {
      // Each step sets id before calling findViewById. The generic result is cast to the
      // variable's type, so a view of the wrong class under this id throws ClassCastException
      // instead of taking the missing-id path.
      id = R.id.cl1;
      ConstraintLayout cl1 = rootView.findViewById(id);
      if (cl1 == null) {
        break missingId;
      }

      id = R.id.clEn1;
      ConstraintLayout clEn1 = rootView.findViewById(id);
      if (clEn1 == null) {
        break missingId;
      }

      id = R.id.clEnEn1;
      ConstraintLayout clEnEn1 = rootView.findViewById(id);
      if (clEnEn1 == null) {
        break missingId;
      }

      id = R.id.clEnEn2;
      ConstraintLayout clEnEn2 = rootView.findViewById(id);
      if (clEnEn2 == null) {
        break missingId;
      }

      id = R.id.clEnEn3;
      ConstraintLayout clEnEn3 = rootView.findViewById(id);
      if (clEnEn3 == null) {
        break missingId;
      }

      id = R.id.clEnEn4;
      ConstraintLayout clEnEn4 = rootView.findViewById(id);
      if (clEnEn4 == null) {
        break missingId;
      }

      id = R.id.clEntrance1;
      ConstraintLayout clEntrance1 = rootView.findViewById(id);
      if (clEntrance1 == null) {
        break missingId;
      }

      id = R.id.clEntrance2;
      ConstraintLayout clEntrance2 = rootView.findViewById(id);
      if (clEntrance2 == null) {
        break missingId;
      }

      id = R.id.clEntrance3;
      ConstraintLayout clEntrance3 = rootView.findViewById(id);
      if (clEntrance3 == null) {
        break missingId;
      }

      id = R.id.clEntrance4;
      ConstraintLayout clEntrance4 = rootView.findViewById(id);
      if (clEntrance4 == null) {
        break missingId;
      }

      // The resource is font_bar while the field is fontBar; the error message shows the resource
      // name, not the field name.
      id = R.id.font_bar;
      FontSeekBar fontBar = rootView.findViewById(id);
      if (fontBar == null) {
        break missingId;
      }

      id = R.id.gl1;
      Guideline gl1 = rootView.findViewById(id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.gl2;
      Guideline gl2 = rootView.findViewById(id);
      if (gl2 == null) {
        break missingId;
      }

      id = R.id.gl3;
      Guideline gl3 = rootView.findViewById(id);
      if (gl3 == null) {
        break missingId;
      }

      id = R.id.gl4;
      Guideline gl4 = rootView.findViewById(id);
      if (gl4 == null) {
        break missingId;
      }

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

      id = R.id.ivAppIcon1;
      ImageView ivAppIcon1 = rootView.findViewById(id);
      if (ivAppIcon1 == null) {
        break missingId;
      }

      id = R.id.ivAppIcon2;
      ImageView ivAppIcon2 = rootView.findViewById(id);
      if (ivAppIcon2 == null) {
        break missingId;
      }

      id = R.id.ivAppIcon3;
      ImageView ivAppIcon3 = rootView.findViewById(id);
      if (ivAppIcon3 == null) {
        break missingId;
      }

      id = R.id.ivAppIcon4;
      ImageView ivAppIcon4 = rootView.findViewById(id);
      if (ivAppIcon4 == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      // Looked up as a plain View first, so a missing toolbar is reported through R.id.toolbar
      // like any other id, before the view is passed on.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs right after the null check and before tv1 is looked up, so any exception from
      // LayoutToolbarBinding.bind leaves this method before the remaining views are checked.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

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

      id = R.id.tvAppName1;
      AppCompatTextView tvAppName1 = rootView.findViewById(id);
      if (tvAppName1 == null) {
        break missingId;
      }

      id = R.id.tvAppName2;
      AppCompatTextView tvAppName2 = rootView.findViewById(id);
      if (tvAppName2 == null) {
        break missingId;
      }

      id = R.id.tvAppName3;
      AppCompatTextView tvAppName3 = rootView.findViewById(id);
      if (tvAppName3 == null) {
        break missingId;
      }

      id = R.id.tvAppName4;
      AppCompatTextView tvAppName4 = rootView.findViewById(id);
      if (tvAppName4 == null) {
        break missingId;
      }

      id = R.id.tv_entryId;
      TextView tvEntryId = rootView.findViewById(id);
      if (tvEntryId == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = rootView.findViewById(id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_status_hint;
      TextView tvStatusHint = rootView.findViewById(id);
      if (tvStatusHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_updateTime;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.view_bar;
      View viewBar = rootView.findViewById(id);
      if (viewBar == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after every lookup. A root of
      // another type therefore passes all checks and then fails with ClassCastException.
      return new ActivityFontSizeBinding((ConstraintLayout) rootView, cl1, clEn1, clEnEn1,
          clEnEn2, clEnEn3, clEnEn4, clEntrance1, clEntrance2, clEntrance3, clEntrance4, fontBar,
          gl1, gl2, gl3, gl4, iv1, iv2, iv3, iv4, ivAppIcon1, ivAppIcon2, ivAppIcon3, ivAppIcon4,
          ivGo, binding_toolbar, tv1, tv2, tv3, tv4, tvAppName1, tvAppName2, tvAppName3, tvAppName4,
          tvEntryId, tvRate, tvStatusHint, tvTitle, tvTitle1, tvTitle2, tvUpdateTime, viewBar);
    }
    // Turns the failing id into its full resource name in the package:type/entry form, so the
    // message identifies the view. If the id is unknown to these resources, this call throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to catch a missing view must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the calendar detail layout so a screen can reach them
 * without repeated lookups. Either inflate overload builds the tree from
 * R.layout.activity_calendar_detail and hands its root to bind. bind resolves every required child
 * by id and passes them all, in one fixed positional order, to the private constructor. Callers
 * that already have an inflated tree can call bind directly. Nothing changes after construction,
 * and getRoot returns the ConstraintLayout the other views were found under.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

public final class ActivityCalendarDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as ViewBinding requires. Its static type means
   * bind accepts only a tree whose root is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCalendarColor;

  @NonNull
  public final ConstraintLayout clCalendarName;

  @NonNull
  public final EditText etCalendarName;

  @NonNull
  public final ImageView ivCalendarColor1;

  /**
   * ivCalendarColor10 sits between 1 and 2 here, in the constructor parameters and in the argument
   * list in bind. A swatch added or removed must go in the same slot in both lists, because
   * arguments are matched by position, not by number.
   */
  @NonNull
  public final ImageView ivCalendarColor10;

  @NonNull
  public final ImageView ivCalendarColor2;

  @NonNull
  public final ImageView ivCalendarColor3;

  @NonNull
  public final ImageView ivCalendarColor4;

  @NonNull
  public final ImageView ivCalendarColor5;

  @NonNull
  public final ImageView ivCalendarColor6;

  @NonNull
  public final ImageView ivCalendarColor7;

  @NonNull
  public final ImageView ivCalendarColor8;

  @NonNull
  public final ImageView ivCalendarColor9;

  @NonNull
  public final RelativeLayout rlCalendarShow;

  @NonNull
  public final SwitchButton sbCalendarShow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCalendarColorTitle;

  @NonNull
  public final TextView tvCalendarDelete;

  @NonNull
  public final TextView tvCalendarIcon;

  @NonNull
  public final TextView tvCalendarNameTitle;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvToolbarDone;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivityCalendarDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCalendarColor, @NonNull ConstraintLayout clCalendarName,
      @NonNull EditText etCalendarName, @NonNull ImageView ivCalendarColor1,
      @NonNull ImageView ivCalendarColor10, @NonNull ImageView ivCalendarColor2,
      @NonNull ImageView ivCalendarColor3, @NonNull ImageView ivCalendarColor4,
      @NonNull ImageView ivCalendarColor5, @NonNull ImageView ivCalendarColor6,
      @NonNull ImageView ivCalendarColor7, @NonNull ImageView ivCalendarColor8,
      @NonNull ImageView ivCalendarColor9, @NonNull RelativeLayout rlCalendarShow,
      @NonNull SwitchButton sbCalendarShow, @NonNull Toolbar toolbar,
      @NonNull TextView tvCalendarColorTitle, @NonNull TextView tvCalendarDelete,
      @NonNull TextView tvCalendarIcon, @NonNull TextView tvCalendarNameTitle, @NonNull TextView tvHead,
      @NonNull TextView tvToolbarDone, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.clCalendarColor = clCalendarColor;
    this.clCalendarName = clCalendarName;
    this.etCalendarName = etCalendarName;
    this.ivCalendarColor1 = ivCalendarColor1;
    this.ivCalendarColor10 = ivCalendarColor10;
    this.ivCalendarColor2 = ivCalendarColor2;
    this.ivCalendarColor3 = ivCalendarColor3;
    this.ivCalendarColor4 = ivCalendarColor4;
    this.ivCalendarColor5 = ivCalendarColor5;
    this.ivCalendarColor6 = ivCalendarColor6;
    this.ivCalendarColor7 = ivCalendarColor7;
    this.ivCalendarColor8 = ivCalendarColor8;
    this.ivCalendarColor9 = ivCalendarColor9;
    this.rlCalendarShow = rlCalendarShow;
    this.sbCalendarShow = sbCalendarShow;
    this.toolbar = toolbar;
    this.tvCalendarColorTitle = tvCalendarColorTitle;
    this.tvCalendarDelete = tvCalendarDelete;
    this.tvCalendarIcon = tvCalendarIcon;
    this.tvCalendarNameTitle = tvCalendarNameTitle;
    this.tvHead = tvHead;
    this.tvToolbarDone = tvToolbarDone;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params are not resolved against any parent and the
    // view stays detached. The caller must attach getRoot() itself, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout's
    // own root rather than parent, while parent still supplies layout params. Attaching then goes
    // through addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_calendar_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails and control breaks out, id still names
    // the view that was missing.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // below. Reaching the return means all 23 children were found.
    missingId: {
      id = R.id.cl_calendar_color;
      // findViewById searches rootView and its descendants. Assigning the result to a typed local
      // casts it, so a view with this id but another class throws ClassCastException instead of
      // reaching the null check.
      ConstraintLayout clCalendarColor = rootView.findViewById(id);
      if (clCalendarColor == null) {
        break missingId;
      }

      id = R.id.cl_calendar_name;
      ConstraintLayout clCalendarName = rootView.findViewById(id);
      if (clCalendarName == null) {
        break missingId;
      }

      id = R.id.et_calendar_name;
      EditText etCalendarName = rootView.findViewById(id);
      if (etCalendarName == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color1;
      ImageView ivCalendarColor1 = rootView.findViewById(id);
      if (ivCalendarColor1 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color10;
      ImageView ivCalendarColor10 = rootView.findViewById(id);
      if (ivCalendarColor10 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color2;
      ImageView ivCalendarColor2 = rootView.findViewById(id);
      if (ivCalendarColor2 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color3;
      ImageView ivCalendarColor3 = rootView.findViewById(id);
      if (ivCalendarColor3 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color4;
      ImageView ivCalendarColor4 = rootView.findViewById(id);
      if (ivCalendarColor4 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color5;
      ImageView ivCalendarColor5 = rootView.findViewById(id);
      if (ivCalendarColor5 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color6;
      ImageView ivCalendarColor6 = rootView.findViewById(id);
      if (ivCalendarColor6 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color7;
      ImageView ivCalendarColor7 = rootView.findViewById(id);
      if (ivCalendarColor7 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color8;
      ImageView ivCalendarColor8 = rootView.findViewById(id);
      if (ivCalendarColor8 == null) {
        break missingId;
      }

      id = R.id.iv_calendar_color9;
      ImageView ivCalendarColor9 = rootView.findViewById(id);
      if (ivCalendarColor9 == null) {
        break missingId;
      }

      id = R.id.rl_calendar_show;
      RelativeLayout rlCalendarShow = rootView.findViewById(id);
      if (rlCalendarShow == null) {
        break missingId;
      }

      id = R.id.sb_calendar_show;
      SwitchButton sbCalendarShow = rootView.findViewById(id);
      if (sbCalendarShow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_calendar_color_title;
      TextView tvCalendarColorTitle = rootView.findViewById(id);
      if (tvCalendarColorTitle == null) {
        break missingId;
      }

      id = R.id.tv_calendar_delete;
      TextView tvCalendarDelete = rootView.findViewById(id);
      if (tvCalendarDelete == null) {
        break missingId;
      }

      id = R.id.tv_calendar_icon;
      TextView tvCalendarIcon = rootView.findViewById(id);
      if (tvCalendarIcon == null) {
        break missingId;
      }

      id = R.id.tv_calendar_name_title;
      TextView tvCalendarNameTitle = rootView.findViewById(id);
      if (tvCalendarNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_done;
      TextView tvToolbarDone = rootView.findViewById(id);
      if (tvToolbarDone == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all 23 lookups have passed.
      return new ActivityCalendarDetailBinding((ConstraintLayout) rootView, clCalendarColor,
          clCalendarName, etCalendarName, ivCalendarColor1, ivCalendarColor10, ivCalendarColor2,
          ivCalendarColor3, ivCalendarColor4, ivCalendarColor5, ivCalendarColor6, ivCalendarColor7,
          ivCalendarColor8, ivCalendarColor9, rlCalendarShow, sbCalendarShow, toolbar,
          tvCalendarColorTitle, tvCalendarDelete, tvCalendarIcon, tvCalendarNameTitle, tvHead,
          tvToolbarDone, tvToolbarTitle);
    }
    // Only the first missing view in lookup order is reported. getResourceName turns the numeric
    // id into a name of the form package:id/entry, so a missing et_calendar_name gives a message
    // ending in id/et_calendar_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning means no binding with a null field can ever be built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

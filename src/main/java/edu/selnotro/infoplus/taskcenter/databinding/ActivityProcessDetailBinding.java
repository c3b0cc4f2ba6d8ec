/*
 * Wraps the activity_process_detail layout, exposing six views under a LinearLayout root. bind
 * looks them up in the order the fields are declared and builds the binding only once all are
 * found, so getRoot and every public field are non-null after construction. The first id that
 * fails to resolve ends the lookups and is reported by resource name in a NullPointerException.
 * The layout ids (bottom_all, text_entryId) differ in form from the field names, so renaming an id
 * in the XML means updating its R.id reference here.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityProcessDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomAll;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final View clickLine;

  @NonNull
  public final TextView textEntryId;

  @NonNull
  public final TextView textUpdateTime;

  @NonNull
  public final TextView title1;

  private ActivityProcessDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomAll, @NonNull ConstraintLayout cl, @NonNull View clickLine,
      @NonNull TextView textEntryId, @NonNull TextView textUpdateTime, @NonNull TextView title1) {
    this.rootView = rootView;
    this.bottomAll = bottomAll;
    this.cl = cl;
    this.clickLine = clickLine;
    this.textEntryId = textEntryId;
    this.textUpdateTime = textUpdateTime;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProcessDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout params. The root is attached by addView,
   * before bind, and only when attachToParent is true; otherwise the caller must attach it.
   */
  @NonNull
  public static ActivityProcessDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_process_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProcessDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id is written before each findViewById, so when a lookup returns null the break carries that
    // id to the error message. For example, if text_updateTime is absent, the first four views
    // resolve and the message names R.id.text_updateTime.
    missingId: {
      id = R.id.bottom_all;
      LinearLayout bottomAll = rootView.findViewById(id);
      if (bottomAll == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.click_line;
      View clickLine = rootView.findViewById(id);
      if (clickLine == null) {
        break missingId;
      }

      id = R.id.text_entryId;
      TextView textEntryId = rootView.findViewById(id);
      if (textEntryId == null) {
        break missingId;
      }

      id = R.id.text_updateTime;
      TextView textUpdateTime = rootView.findViewById(id);
      if (textUpdateTime == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      // The cast to LinearLayout fails if the layout's root changes to another type.
      return new ActivityProcessDetailBinding((LinearLayout) rootView, bottomAll, cl, clickLine,
          textEntryId, textUpdateTime, title1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_search_app_web layout: three ConstraintLayouts, a
 * TaskCenterWebView, an EditText, two ImageViews and two TextViews, all held as final fields.
 * inflate builds the layout and passes its root to bind, or bind is called on an existing tree.
 * bind looks up eight children by id and constructs the object only when all are present;
 * otherwise it throws, naming the first id not found.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

public final class ActivitySearchAppWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns both from the one root view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final ConstraintLayout clSpeech;

  @NonNull
  public final TaskCenterWebView contentWebView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSpeech;

  private ActivitySearchAppWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clSearch,
      @NonNull ConstraintLayout clSpeech, @NonNull TaskCenterWebView contentWebView,
      @NonNull EditText editSearch, @NonNull ImageView ivClear, @NonNull ImageView ivSpeech,
      @NonNull TextView tvCancel, @NonNull TextView tvSpeech) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clSearch = clSearch;
    this.clSpeech = clSpeech;
    this.contentWebView = contentWebView;
    this.editSearch = editSearch;
    this.ivClear = ivClear;
    this.ivSpeech = ivSpeech;
    this.tvCancel = tvCancel;
    this.tvSpeech = tvSpeech;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAppWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAppWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back rather than parent; parent only
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_search_app_web, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAppWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child can be reported.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.clSearch;
      ConstraintLayout clSearch = rootView.findViewById(id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.clSpeech;
      ConstraintLayout clSpeech = rootView.findViewById(id);
      if (clSpeech == null) {
        break missingId;
      }

      id = R.id.contentWebView;
      // The assignment casts the result, so a view with this id that is not a TaskCenterWebView
      // throws ClassCastException instead of breaking out.
      TaskCenterWebView contentWebView = rootView.findViewById(id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivSpeech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSpeech;
      TextView tvSpeech = rootView.findViewById(id);
      if (tvSpeech == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside clRoot, so getRoot() and clRoot return the
      // same view.
      return new ActivitySearchAppWebBinding((ConstraintLayout) rootView, clRoot, clSearch, clSpeech,
          contentWebView, editSearch, ivClear, ivSpeech, tvCancel, tvSpeech);
    }
    // Example: if the first three lookups succeed but editSearch is absent, id is left at
    // R.id.editSearch, and the message ends with a name of the form package:id/editSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

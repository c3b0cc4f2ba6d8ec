/*
 * Holds typed references to the views of the home_process_frag layout: a LinearLayout root, a
 * search row with an edit box and two images, a refresh container and a RecyclerView. A binding is
 * obtained either through one of the inflate methods, which both end in bind, or by passing an
 * already inflated view straight to bind. bind looks up every child by id once and throws if any
 * is absent, so every public field is set when the object is built and never changes afterwards.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class HomeProcessFragBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as LinearLayout rather
   * than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout csLl;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout relativeSearch;

  @NonNull
  public final RecyclerView rvProcess;

  private HomeProcessFragBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout csLl,
      @NonNull EditText editSearch, @NonNull ImageView img, @NonNull ImageView ivSpeech,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout relativeSearch,
      @NonNull RecyclerView rvProcess) {
    this.rootView = rootView;
    this.csLl = csLl;
    this.editSearch = editSearch;
    this.img = img;
    this.ivSpeech = ivSpeech;
    this.refreshLayout = refreshLayout;
    this.relativeSearch = relativeSearch;
    this.rvProcess = rvProcess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout params from, so
   * the caller must supply params when it adds the returned root to a view.
   */
  @NonNull
  public static HomeProcessFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeProcessFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching while still letting it use parent for the
    // root's layout params; the attach is done by hand below so bind always receives the inflated
    // root, not the parent.
    View root = inflater.inflate(R.layout.home_process_frag, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains all seven ids, not only one built by inflate;
   * findViewById also checks the root view itself.
   */
  @NonNull
  public static HomeProcessFragBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cs_ll;
      LinearLayout csLl = rootView.findViewById(id);
      if (csLl == null) {
        break missingId;
      }

      id = R.id.edit_search;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.relative_search;
      RelativeLayout relativeSearch = rootView.findViewById(id);
      if (relativeSearch == null) {
        break missingId;
      }

      id = R.id.rv_process;
      RecyclerView rvProcess = rootView.findViewById(id);
      if (rvProcess == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new HomeProcessFragBinding((LinearLayout) rootView, csLl, editSearch, img, ivSpeech,
          refreshLayout, relativeSearch, rvProcess);
    }
    // id still holds the last value assigned, which is the first lookup that failed; for example,
    // if cs_ll is found but edit_search is not, the message names the edit_search resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds item_search_history_img, whose only view is an ImageView that serves both as root and as
 * ivHistory. No child is looked up, so the only failures are a null root or a root of another
 * type.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemSearchHistoryImgBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivHistory;

  private ItemSearchHistoryImgBinding(@NonNull ImageView rootView, @NonNull ImageView ivHistory) {
    this.rootView = rootView;
    this.ivHistory = ivHistory;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards returns the ImageView itself; letting the
    // inflater attach would return the parent instead.
    View root = inflater.inflate(R.layout.item_search_history_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryImgBinding bind(@NonNull View rootView) {
    // Needed because the casts below let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails here with ClassCastException.
    ImageView ivHistory = (ImageView) rootView;

    return new ItemSearchHistoryImgBinding((ImageView) rootView, ivHistory);
  }
}

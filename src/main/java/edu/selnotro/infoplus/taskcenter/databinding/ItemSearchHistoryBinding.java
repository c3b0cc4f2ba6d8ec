/*
 * Binds the item_search_history layout, whose root view is itself the single TextView. Because
 * there are no child lookups, bind can never report a missing id. The inflate overloads create the
 * view and delegate to bind.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvHistory;

  private ItemSearchHistoryBinding(@NonNull TextView rootView, @NonNull TextView tvHistory) {
    this.rootView = rootView;
    this.tvHistory = tvHistory;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and yield a binding with null fields,
    // since casting null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvHistory and rootView refer to the same object; a root that is not a TextView fails here
    // with ClassCastException.
    TextView tvHistory = (TextView) rootView;

    return new ItemSearchHistoryBinding((TextView) rootView, tvHistory);
  }
}

/*
 * Binds item_search_history_collect, a layout made of a single TextView, so the root and tvHistory
 * are the same view and bind needs no id lookups. Both inflate overloads end in bind.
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

public final class ItemSearchHistoryCollectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvHistory;

  private ItemSearchHistoryCollectBinding(@NonNull TextView rootView,
      @NonNull TextView tvHistory) {
    this.rootView = rootView;
    this.tvHistory = tvHistory;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_search_history_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryCollectBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is the only thing stopping a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView. Otherwise the same object is stored
    // twice, as root and as tvHistory.
    TextView tvHistory = (TextView) rootView;

    return new ItemSearchHistoryCollectBinding((TextView) rootView, tvHistory);
  }
}

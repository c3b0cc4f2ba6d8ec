/*
 * Binds the pop_mine layout, whose top view is a PartShadowContainer, to typed fields for its
 * three text views. inflate builds the tree and defers to bind, which checks each required child
 * and then builds the binding through the private constructor.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.widget.PartShadowContainer;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * 对应pop_mine.xml
 */
public final class PopMineBinding implements ViewBinding {
  @NonNull
  private final PartShadowContainer rootView;

  /**
   * The same object as the private rootView; it comes from casting the root, not from an id
   * lookup.
   */
  @NonNull
  public final PartShadowContainer attachPopupContainer;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvSwitchHead;

  @NonNull
  public final TextView tvSwitchId;

  private PopMineBinding(@NonNull PartShadowContainer rootView,
      @NonNull PartShadowContainer attachPopupContainer, @NonNull TextView tvLogout,
      @NonNull TextView tvSwitchHead, @NonNull TextView tvSwitchId) {
    this.rootView = rootView;
    this.attachPopupContainer = attachPopupContainer;
    this.tvLogout = tvLogout;
    this.tvSwitchHead = tvSwitchHead;
    this.tvSwitchId = tvSwitchId;
  }

  @Override
  @NonNull
  public PartShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A parent, if given, only shapes the root's LayoutParams here. Attaching happens below so
    // that bind gets the inflated root, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.pop_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-view check.
      PartShadowContainer attachPopupContainer = (PartShadowContainer) rootView;

      // id is updated before each lookup, so on a break the message names the first of tv_logout,
      // tv_switch_head and tv_switch_id that was not found.
      id = R.id.tv_logout;
      TextView tvLogout = rootView.findViewById(R.id.tv_logout);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_switch_head;
      TextView tvSwitchHead = rootView.findViewById(R.id.tv_switch_head);
      if (tvSwitchHead == null) {
        break missingId;
      }

      id = R.id.tv_switch_id;
      TextView tvSwitchId = rootView.findViewById(R.id.tv_switch_id);
      if (tvSwitchId == null) {
        break missingId;
      }

      return new PopMineBinding((PartShadowContainer) rootView, attachPopupContainer, tvLogout,
          tvSwitchHead, tvSwitchId);
    }
    // Turns the recorded id into its resource name and reports it as a NullPointerException
    // instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pop_subscribe_hint layout, a PartShadowContainer root with one text view, to typed
 * fields. inflate creates the tree, and bind checks for the single required child before building
 * the binding. The root is exposed twice, through getRoot and as attachPopupContainer.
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

public final class PopSubscribeHintBinding implements ViewBinding {
  @NonNull
  private final PartShadowContainer rootView;

  /**
   * The same object as rootView, obtained by casting the root rather than by lookup.
   */
  @NonNull
  public final PartShadowContainer attachPopupContainer;

  @NonNull
  public final TextView tvSubscribeHint;

  private PopSubscribeHintBinding(@NonNull PartShadowContainer rootView,
      @NonNull PartShadowContainer attachPopupContainer, @NonNull TextView tvSubscribeHint) {
    this.rootView = rootView;
    this.attachPopupContainer = attachPopupContainer;
    this.tvSubscribeHint = tvSubscribeHint;
  }

  @Override
  @NonNull
  public PartShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSubscribeHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSubscribeHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout's root, not the parent. Attaching
    // follows only when asked for, and then parent must not be null.
    View root = inflater.inflate(R.layout.pop_subscribe_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSubscribeHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a PartShadowContainer fails here with ClassCastException, before
      // tv_subscribe_hint is searched for.
      PartShadowContainer attachPopupContainer = (PartShadowContainer) rootView;

      id = R.id.tv_subscribe_hint;
      TextView tvSubscribeHint = rootView.findViewById(R.id.tv_subscribe_hint);
      if (tvSubscribeHint == null) {
        break missingId;
      }

      return new PopSubscribeHintBinding((PartShadowContainer) rootView, attachPopupContainer,
          tvSubscribeHint);
    }
    // Only reached when tv_subscribe_hint was not found; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

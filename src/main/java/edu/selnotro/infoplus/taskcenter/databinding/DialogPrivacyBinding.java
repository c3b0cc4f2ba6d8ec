/*
 * Binds the dialog_privacy layout, a ConstraintLayout root with a title, a hint and two buttons,
 * to typed fields. The inflate overloads create the view tree and pass it to bind, which resolves
 * each child by id and throws if one is missing. Callers then use the fields for the lifetime of
 * that tree. Despite their tv prefix, the cancel and confirm fields are Buttons, and the hint is a
 * JustTextView from the cn.tseeey.justtext library.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.tseeey.justtext.JustTextView;

import edu.selnotro.infoplus.taskcenter.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button tvCancel;

  @NonNull
  public final Button tvConfirm;

  @NonNull
  public final JustTextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private DialogPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull Button tvCancel,
      @NonNull Button tvConfirm, @NonNull JustTextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the root gets layout params sized for that parent
    // but stays detached until addView, so the caller decides when it joins the hierarchy.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the id of whichever view is missing first is kept for the
    // error message.
    missingId: {
      id = R.id.tvCancel;
      Button tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      Button tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvHint;
      // The generic findViewById result is cast to JustTextView on assignment, so if the layout
      // declares a different class under this id, a ClassCastException is thrown here instead of
      // the missing-view error.
      JustTextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPrivacyBinding((ConstraintLayout) rootView, tvCancel, tvConfirm, tvHint, tvTitle);
    }
    // getResourceName turns the numeric id into package:type/entry text, for example ending in
    // id/tvHint, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

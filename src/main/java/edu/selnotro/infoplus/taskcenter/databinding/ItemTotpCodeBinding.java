/*
 * Binds the views of the item_totp_code layout, including the CountDownView and PINCodeEditText
 * widgets, to typed fields on one holder. inflate creates the tree from the layout and passes its
 * root to bind. bind looks up six children by id in a fixed order and either returns the holder or
 * throws with the name of the first id that was absent. The root must be a ConstraintLayout,
 * because both bind and getRoot treat it as one.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.CountDownView;
import edu.selnotro.infoplus.taskcenter.widget.PINCodeEditText;

public final class ItemTotpCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountDownView countDown;

  @NonNull
  public final TextView tvAction;

  /**
   * This is a PINCodeEditText despite the tv prefix. bind assigns findViewById's generic result to
   * this type, so a view with this id of another type fails with ClassCastException.
   */
  @NonNull
  public final PINCodeEditText tvCode;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvUserName;

  private ItemTotpCodeBinding(@NonNull ConstraintLayout rootView, @NonNull CountDownView countDown,
      @NonNull TextView tvAction, @NonNull PINCodeEditText tvCode, @NonNull TextView tvCurrent,
      @NonNull TextView tvHint, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.countDown = countDown;
    this.tvAction = tvAction;
    this.tvCode = tvCode;
    this.tvCurrent = tvCurrent;
    this.tvHint = tvHint;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTotpCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTotpCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout params come from parent. addView then attaches the
    // view, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_totp_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTotpCodeBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.countDown;
      CountDownView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvCode;
      PINCodeEditText tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvCurrent;
      TextView tvCurrent = rootView.findViewById(id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast here rather than checked, so a different root type throws
      // ClassCastException only after every child lookup has passed.
      return new ItemTotpCodeBinding((ConstraintLayout) rootView, countDown, tvAction, tvCode,
          tvCurrent, tvHint, tvUserName);
    }
    // For example, if tvCode and tvHint are both absent, tvCode is reported because it is looked
    // up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_card_record layout: a ConstraintLayout root with two Guideline views, an up/down
 * image and five text views for account time, amount, balance, location and time. inflate builds
 * the view tree and passes it to bind. bind fetches all eight children by id in a fixed order and
 * throws on the first one missing, so every public field of a returned binding is non-null.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemCardRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final ImageView ivUpDown;

  @NonNull
  public final TextView tvAccountTime;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTime;

  private ItemCardRecordBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guide1,
      @NonNull Guideline guide2, @NonNull ImageView ivUpDown, @NonNull TextView tvAccountTime,
      @NonNull TextView tvAmount, @NonNull TextView tvBalance, @NonNull TextView tvLocation,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.ivUpDown = ivUpDown;
    this.tvAccountTime = tvAccountTime;
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
    this.tvLocation = tvLocation;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by hand so that the returned root
    // is the item and not the parent. A null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_card_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardRecordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guide1;
      // The guidelines are required like any other child even though they only position other
      // views, so a layout without guide1 fails to bind.
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.ivUpDown;
      ImageView ivUpDown = rootView.findViewById(id);
      if (ivUpDown == null) {
        break missingId;
      }

      id = R.id.tvAccountTime;
      TextView tvAccountTime = rootView.findViewById(id);
      if (tvAccountTime == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a ConstraintLayout. The eight children are
      // passed in the order of the constructor's parameters.
      return new ItemCardRecordBinding((ConstraintLayout) rootView, guide1, guide2, ivUpDown,
          tvAccountTime, tvAmount, tvBalance, tvLocation, tvTime);
    }
    // Example: with guide1 and guide2 present but ivUpDown absent, the block breaks after the
    // third lookup with id equal to R.id.ivUpDown, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

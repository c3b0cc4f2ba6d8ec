/*
 * Binds the five text views of the item_user_id_card layout to typed fields. The field names are
 * camel-cased forms of the layout ids, such as tv_department to tvDepartment. inflate builds the
 * tree and hands its root to bind, which finds each child by id and then casts the root to
 * CardView; getRoot returns that CardView.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemUserIdCardBinding implements ViewBinding {
  /**
   * Holds the root as a CardView. bind performs the cast, so a layout whose root is another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvType;

  private ItemUserIdCardBinding(@NonNull CardView rootView, @NonNull TextView tvDefault,
      @NonNull TextView tvDepartment, @NonNull TextView tvId, @NonNull TextView tvTerm,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.tvDefault = tvDefault;
    this.tvDepartment = tvDepartment;
    this.tvId = tvId;
    this.tvTerm = tvTerm;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachment happens through addView, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_user_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserIdCardBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    missingId: {
      id = R.id.tv_default;
      TextView tvDefault = rootView.findViewById(id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tv_department;
      TextView tvDepartment = rootView.findViewById(id);
      if (tvDepartment == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_term;
      TextView tvTerm = rootView.findViewById(id);
      if (tvTerm == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemUserIdCardBinding((CardView) rootView, tvDefault, tvDepartment, tvId, tvTerm,
          tvType);
    }
    // Reached only through a break. getResourceName turns the stored id into a readable name, and
    // would itself throw if the resources did not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

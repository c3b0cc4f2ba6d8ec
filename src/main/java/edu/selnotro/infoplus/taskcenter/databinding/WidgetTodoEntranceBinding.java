package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class WidgetTodoEntranceBinding implements ViewBinding {
  /**
   * Top view of the layout; bind requires it to be a RelativeLayout, and any other type causes a
   * ClassCastException when it is cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Not found by id: bind stores the root view itself here, so rl and getRoot refer to one object.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvName3;

  @NonNull
  public final TextView tvName4;

  @NonNull
  public final TextView tvTodoNum;

  @NonNull
  public final TextView tvTodoTitle;

  @NonNull
  public final TextView tvTodoUnit;

  /**
   * Private so the only way to get an instance is through bind, which guarantees all eighteen
   * arguments are non-null.
   */
  private WidgetTodoEntranceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3, @NonNull ImageView ivIcon4,
      @NonNull ImageView ivLogo, @NonNull RelativeLayout rl, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rl2, @NonNull RelativeLayout rl3, @NonNull RelativeLayout rl4,
      @NonNull TextView tvName1, @NonNull TextView tvName2, @NonNull TextView tvName3,
      @NonNull TextView tvName4, @NonNull TextView tvTodoNum, @NonNull TextView tvTodoTitle,
      @NonNull TextView tvTodoUnit) {
    this.rootView = rootView;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivLogo = ivLogo;
    this.rl = rl;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvName4 = tvName4;
    this.tvTodoNum = tvTodoNum;
    this.tvTodoTitle = tvTodoTitle;
    this.tvTodoUnit = tvTodoUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTodoEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the root receives no container layout params and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTodoEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout root itself, which bind
    // needs. Attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_todo_entrance, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTodoEntranceBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still holds the id that failed.
    int id;
    // Any null lookup jumps past the return to the error path. Because checks run in field order,
    // a layout missing both ivIcon2 and tvTodoNum reports only ivIcon2.
    missingId: {
      id = R.id.ivIcon1;
      // findViewById matches the root or any descendant. A match of the wrong class fails at this
      // cast with ClassCastException, not with the missing-view error.
      ImageView ivIcon1 = (ImageView) rootView.findViewById(id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.ivIcon2;
      ImageView ivIcon2 = (ImageView) rootView.findViewById(id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.ivIcon3;
      ImageView ivIcon3 = (ImageView) rootView.findViewById(id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.ivIcon4;
      ImageView ivIcon4 = (ImageView) rootView.findViewById(id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root doubles as rl, so it has no id to check.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.rl1;
      RelativeLayout rl1 = (RelativeLayout) rootView.findViewById(id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = (RelativeLayout) rootView.findViewById(id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      RelativeLayout rl3 = (RelativeLayout) rootView.findViewById(id);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.rl4;
      RelativeLayout rl4 = (RelativeLayout) rootView.findViewById(id);
      if (rl4 == null) {
        break missingId;
      }

      id = R.id.tvName1;
      TextView tvName1 = (TextView) rootView.findViewById(id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = (TextView) rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvName3;
      TextView tvName3 = (TextView) rootView.findViewById(id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tvName4;
      TextView tvName4 = (TextView) rootView.findViewById(id);
      if (tvName4 == null) {
        break missingId;
      }

      id = R.id.tvTodoNum;
      TextView tvTodoNum = (TextView) rootView.findViewById(id);
      if (tvTodoNum == null) {
        break missingId;
      }

      id = R.id.tvTodoTitle;
      TextView tvTodoTitle = (TextView) rootView.findViewById(id);
      if (tvTodoTitle == null) {
        break missingId;
      }

      id = R.id.tvTodoUnit;
      TextView tvTodoUnit = (TextView) rootView.findViewById(id);
      if (tvTodoUnit == null) {
        break missingId;
      }

      return new WidgetTodoEntranceBinding((RelativeLayout) rootView, ivIcon1, ivIcon2, ivIcon3,
          ivIcon4, ivLogo, rl, rl1, rl2, rl3, rl4, tvName1, tvName2, tvName3, tvName4, tvTodoNum,
          tvTodoTitle, tvTodoUnit);
    }
    // Converts the id into its resource name, e.g. "edu.selnotro.infoplus.taskcenter:id/tvTodoNum", so
    // the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding; a missing view always leads to this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

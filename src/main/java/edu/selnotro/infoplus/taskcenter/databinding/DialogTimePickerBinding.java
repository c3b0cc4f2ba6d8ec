/*
 * Binds the dialog_time_picker layout, a LinearLayout root, to twelve typed children. Among them
 * are the app's DateTimePicker, action texts for today, cancel, submit, going back and choosing a
 * date, two nested LinearLayouts, and three plain views for the selection border and dividers.
 * inflate creates the tree and delegates to bind, which resolves every child by id in a fixed
 * order. bind throws on the first one it cannot find, so the picker dialog can rely on every field
 * being non-null. The instance only stores references, and any state lives in the views.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.DateTimePicker;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnToday;

  @NonNull
  public final DateTimePicker dateTimePicker;

  @NonNull
  public final TextView dialogCancel;

  /**
   * Declared as plain View, so only View methods apply unless the caller casts to the class the
   * layout actually uses.
   */
  @NonNull
  public final View dialogSelectBorder;

  @NonNull
  public final TextView dialogSubmit;

  /**
   * Both dividers are plain Views as well; they are bound so visibility or styling can be changed
   * from code.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final LinearLayout linearBg;

  @NonNull
  public final LinearLayout linearNow;

  @NonNull
  public final TextView tvChooseDate;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Three parameters share the type View and five share TextView, so a reordered argument list at
   * the call in bind would compile yet assign views to the wrong fields.
   */
  private DialogTimePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnToday,
      @NonNull DateTimePicker dateTimePicker, @NonNull TextView dialogCancel,
      @NonNull View dialogSelectBorder, @NonNull TextView dialogSubmit,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull LinearLayout linearBg,
      @NonNull LinearLayout linearNow, @NonNull TextView tvChooseDate,
      @NonNull TextView tvGoBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnToday = btnToday;
    this.dateTimePicker = dateTimePicker;
    this.dialogCancel = dialogCancel;
    this.dialogSelectBorder = dialogSelectBorder;
    this.dialogSubmit = dialogSubmit;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.linearBg = linearBg;
    this.linearNow = linearNow;
    this.tvChooseDate = tvChooseDate;
    this.tvGoBack = tvGoBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate overloads all reach this method: the one-argument form passes a null parent and
    // false, which gives a detached root without parent layout params.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the twelve lookups records its id first, so when a view is absent the labelled block
    // exits with that id and the constructor is skipped.
    missingId: {
      id = R.id.btn_today;
      TextView btnToday = rootView.findViewById(id);
      if (btnToday == null) {
        break missingId;
      }

      // The id is camelCase here (dateTimePicker) while most others in this layout are snake_case,
      // so a rename must keep R.id and the layout in step.
      id = R.id.dateTimePicker;
      DateTimePicker dateTimePicker = rootView.findViewById(id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      // findViewById returns a plain View for these three ids, so any view class in the layout
      // satisfies them and only a missing id fails.
      id = R.id.dialog_select_border;
      View dialogSelectBorder = rootView.findViewById(id);
      if (dialogSelectBorder == null) {
        break missingId;
      }

      id = R.id.dialog_submit;
      TextView dialogSubmit = rootView.findViewById(id);
      if (dialogSubmit == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = rootView.findViewById(id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.linear_bg;
      LinearLayout linearBg = rootView.findViewById(id);
      if (linearBg == null) {
        break missingId;
      }

      id = R.id.linear_now;
      LinearLayout linearNow = rootView.findViewById(id);
      if (linearNow == null) {
        break missingId;
      }

      id = R.id.tv_choose_date;
      TextView tvChooseDate = rootView.findViewById(id);
      if (tvChooseDate == null) {
        break missingId;
      }

      id = R.id.tv_go_back;
      TextView tvGoBack = rootView.findViewById(id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; if bind is given another view type this throws
      // ClassCastException before the fields are set.
      return new DialogTimePickerBinding((LinearLayout) rootView, btnToday, dateTimePicker,
          dialogCancel, dialogSelectBorder, dialogSubmit, dividerBottom, dividerTop, linearBg,
          linearNow, tvChooseDate, tvGoBack, tvTitle);
    }
    // The failure is a NullPointerException whose message holds the resource name of the missing
    // view, for example ending in id/tv_go_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

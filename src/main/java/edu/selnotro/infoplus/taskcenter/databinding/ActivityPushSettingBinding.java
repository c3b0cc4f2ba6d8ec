/*
 * Wraps the activity_push_setting layout: a LinearLayout root with two RelativeLayout rows, two
 * SwitchButton widgets, a plain View and a TextView. bind resolves the six views by id in a fixed
 * order and constructs the binding only once all are present. The first missing one ends binding
 * with a NullPointerException naming that id's resource. Both inflate overloads funnel into bind,
 * so code holding a binding can read every field without null checks.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

public final class ActivityPushSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlOpenPush;

  @NonNull
  public final RelativeLayout rlShowDetail;

  @NonNull
  public final SwitchButton sbOpenPush;

  @NonNull
  public final SwitchButton sbShowDetail;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View splitView;

  @NonNull
  public final TextView tvShowDetail;

  private ActivityPushSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlOpenPush, @NonNull RelativeLayout rlShowDetail,
      @NonNull SwitchButton sbOpenPush, @NonNull SwitchButton sbShowDetail,
      @NonNull View splitView, @NonNull TextView tvShowDetail) {
    this.rootView = rootView;
    this.rlOpenPush = rlOpenPush;
    this.rlShowDetail = rlShowDetail;
    this.sbOpenPush = sbOpenPush;
    this.sbShowDetail = sbShowDetail;
    this.splitView = splitView;
    this.tvShowDetail = tvShowDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only provides layout params to the inflater, since attachToRoot is false. When
   * attachToParent is true, the root is added to parent before bind.
   */
  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushSettingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id is set before each search so a null result can be reported by name. For example, if
    // sb_show_detail is missing, both rows and sbOpenPush resolve, then the break leaves id at
    // R.id.sb_show_detail.
    missingId: {
      id = R.id.rl_open_push;
      RelativeLayout rlOpenPush = rootView.findViewById(id);
      if (rlOpenPush == null) {
        break missingId;
      }

      id = R.id.rl_show_detail;
      RelativeLayout rlShowDetail = rootView.findViewById(id);
      if (rlShowDetail == null) {
        break missingId;
      }

      id = R.id.sb_open_push;
      SwitchButton sbOpenPush = rootView.findViewById(id);
      if (sbOpenPush == null) {
        break missingId;
      }

      id = R.id.sb_show_detail;
      SwitchButton sbShowDetail = rootView.findViewById(id);
      if (sbShowDetail == null) {
        break missingId;
      }

      id = R.id.split_view;
      View splitView = rootView.findViewById(id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.tv_show_detail;
      TextView tvShowDetail = rootView.findViewById(id);
      if (tvShowDetail == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivityPushSettingBinding((LinearLayout) rootView, rlOpenPush, rlShowDetail,
          sbOpenPush, sbShowDetail, splitView, tvShowDetail);
    }
    // id holds the id whose lookup returned null. getResourceName turns it into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

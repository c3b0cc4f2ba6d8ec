/*
 * Binds the pop_home_setting_menu layout, whose root must be a BubbleLayout; bind casts the root
 * itself into the bubble field and then looks up two LinearLayout descendants by id, throwing for
 * the first one absent.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.widget.BubbleLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopHomeSettingMenuBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns both from the one cast root.
   */
  @NonNull
  public final BubbleLayout bubble;

  @NonNull
  public final LinearLayout clCardManage;

  @NonNull
  public final LinearLayout clPersonalSetting;

  private PopHomeSettingMenuBinding(@NonNull BubbleLayout rootView, @NonNull BubbleLayout bubble,
      @NonNull LinearLayout clCardManage, @NonNull LinearLayout clPersonalSetting) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.clCardManage = clCardManage;
    this.clPersonalSetting = clPersonalSetting;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopHomeSettingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopHomeSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; addView attaches the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pop_home_setting_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopHomeSettingMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any id is recorded, so a root that is not a BubbleLayout throws
      // ClassCastException rather than the missing-view exception.
      BubbleLayout bubble = (BubbleLayout) rootView;

      // clCardManage is checked before clPersonalSetting, so with both absent only clCardManage is
      // named.
      id = R.id.clCardManage;
      LinearLayout clCardManage = rootView.findViewById(id);
      if (clCardManage == null) {
        break missingId;
      }

      id = R.id.clPersonalSetting;
      LinearLayout clPersonalSetting = rootView.findViewById(id);
      if (clPersonalSetting == null) {
        break missingId;
      }

      return new PopHomeSettingMenuBinding((BubbleLayout) rootView, bubble, clCardManage,
          clPersonalSetting);
    }
    // id here is either clCardManage or clPersonalSetting, the only lookups that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

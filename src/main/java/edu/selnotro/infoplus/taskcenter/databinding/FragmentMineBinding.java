/*
 * Gives typed, non-null references to the views of the fragment_mine layout, so callers need not
 * look them up by id themselves. Either inflate method builds the view tree from the layout and
 * hands its root to bind. bind finds each required view by id and stops at the first one it cannot
 * find, and it calls the private constructor only when every lookup has succeeded, so an instance
 * never holds a null field. The root is cast to LinearLayout, so the layout's top element must be
 * one, and all fields are final once the constructor returns.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * Instances come only from bind, because the constructor is private; implementing ViewBinding lets
 * code that accepts any binding reach the root through getRoot.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnSwitch;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCustom;

  @NonNull
  public final ImageView ivDev;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPush;

  @NonNull
  public final ImageView ivSchedule;

  @NonNull
  public final ImageView ivScheduleMark;

  @NonNull
  public final ImageView ivSecurity;

  @NonNull
  public final ImageView ivSecurityGo;

  @NonNull
  public final ImageView ivSecurityNew;

  @NonNull
  public final ImageView ivShortcut;

  @NonNull
  public final ImageView ivShortcutGo;

  @NonNull
  public final ImageView ivShortcutNew;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlCustom;

  @NonNull
  public final RelativeLayout rlDev;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlPush;

  @NonNull
  public final RelativeLayout rlSchedule;

  @NonNull
  public final RelativeLayout rlSecurity;

  @NonNull
  public final RelativeLayout rlShortcut;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only stores its arguments; the null checks happen in bind before this runs. Sixteen parameters
   * are ImageViews in a row, so a swapped argument in bind's call would still compile and silently
   * point a field at the wrong view.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout,
      @NonNull Button btnSwitch, @NonNull ImageView ivAbout, @NonNull ImageView ivBg,
      @NonNull ImageView ivCustom, @NonNull ImageView ivDev, @NonNull ImageView ivHead,
      @NonNull ImageView ivLanguage, @NonNull ImageView ivMore, @NonNull ImageView ivPush,
      @NonNull ImageView ivSchedule, @NonNull ImageView ivScheduleMark,
      @NonNull ImageView ivSecurity, @NonNull ImageView ivSecurityGo,
      @NonNull ImageView ivSecurityNew, @NonNull ImageView ivShortcut,
      @NonNull ImageView ivShortcutGo, @NonNull ImageView ivShortcutNew,
      @NonNull RelativeLayout rlAbout, @NonNull RelativeLayout rlCustom,
      @NonNull RelativeLayout rlDev, @NonNull RelativeLayout rlLanguage,
      @NonNull RelativeLayout rlPush, @NonNull RelativeLayout rlSchedule,
      @NonNull RelativeLayout rlSecurity, @NonNull RelativeLayout rlShortcut,
      @NonNull TextView tvBack, @NonNull TextView tvExpireDate, @NonNull TextView tvUserInfo,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnSwitch = btnSwitch;
    this.ivAbout = ivAbout;
    this.ivBg = ivBg;
    this.ivCustom = ivCustom;
    this.ivDev = ivDev;
    this.ivHead = ivHead;
    this.ivLanguage = ivLanguage;
    this.ivMore = ivMore;
    this.ivPush = ivPush;
    this.ivSchedule = ivSchedule;
    this.ivScheduleMark = ivScheduleMark;
    this.ivSecurity = ivSecurity;
    this.ivSecurityGo = ivSecurityGo;
    this.ivSecurityNew = ivSecurityNew;
    this.ivShortcut = ivShortcut;
    this.ivShortcutGo = ivShortcutGo;
    this.ivShortcutNew = ivShortcutNew;
    this.rlAbout = rlAbout;
    this.rlCustom = rlCustom;
    this.rlDev = rlDev;
    this.rlLanguage = rlLanguage;
    this.rlPush = rlPush;
    this.rlSchedule = rlSchedule;
    this.rlSecurity = rlSecurity;
    this.rlShortcut = rlShortcut;
    this.tvBack = tvBack;
    this.tvExpireDate = tvExpireDate;
    this.tvUserInfo = tvUserInfo;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the stored root rather than inflating again, so repeated calls give the same view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the layout's root layout_
   * attributes get no parent to build layout params from.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching is requested, and does any attaching itself
    // below; passing parent still lets the root get layout params built for that parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException;
    // a null parent is workable only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Checks the freshly inflated tree, so a layout that lacks any required view fails here with
    // the exception from bind.
    return bind(root);
  }

  /**
   * Works on any view tree, such as one inflated elsewhere, but the given view must be a
   * LinearLayout or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each findViewById so that after a break it still holds the id that
      // failed; for example, if btn_switch is missing, id equals R.id.btn_switch when control
      // reaches the error path.
      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      Button btnSwitch = rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.iv_about;
      ImageView ivAbout = rootView.findViewById(id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_custom;
      ImageView ivCustom = rootView.findViewById(id);
      if (ivCustom == null) {
        break missingId;
      }

      id = R.id.iv_dev;
      ImageView ivDev = rootView.findViewById(id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_language;
      ImageView ivLanguage = rootView.findViewById(id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_push;
      ImageView ivPush = rootView.findViewById(id);
      if (ivPush == null) {
        break missingId;
      }

      id = R.id.iv_schedule;
      ImageView ivSchedule = rootView.findViewById(id);
      if (ivSchedule == null) {
        break missingId;
      }

      id = R.id.iv_schedule_mark;
      ImageView ivScheduleMark = rootView.findViewById(id);
      if (ivScheduleMark == null) {
        break missingId;
      }

      id = R.id.iv_security;
      ImageView ivSecurity = rootView.findViewById(id);
      if (ivSecurity == null) {
        break missingId;
      }

      id = R.id.iv_security_go;
      ImageView ivSecurityGo = rootView.findViewById(id);
      if (ivSecurityGo == null) {
        break missingId;
      }

      id = R.id.iv_security_new;
      ImageView ivSecurityNew = rootView.findViewById(id);
      if (ivSecurityNew == null) {
        break missingId;
      }

      id = R.id.iv_shortcut;
      ImageView ivShortcut = rootView.findViewById(id);
      if (ivShortcut == null) {
        break missingId;
      }

      id = R.id.iv_shortcut_go;
      ImageView ivShortcutGo = rootView.findViewById(id);
      if (ivShortcutGo == null) {
        break missingId;
      }

      id = R.id.iv_shortcut_new;
      ImageView ivShortcutNew = rootView.findViewById(id);
      if (ivShortcutNew == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = rootView.findViewById(id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_custom;
      RelativeLayout rlCustom = rootView.findViewById(id);
      if (rlCustom == null) {
        break missingId;
      }

      id = R.id.rl_dev;
      RelativeLayout rlDev = rootView.findViewById(id);
      if (rlDev == null) {
        break missingId;
      }

      id = R.id.rl_language;
      RelativeLayout rlLanguage = rootView.findViewById(id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = R.id.rl_push;
      RelativeLayout rlPush = rootView.findViewById(id);
      if (rlPush == null) {
        break missingId;
      }

      id = R.id.rl_schedule;
      RelativeLayout rlSchedule = rootView.findViewById(id);
      if (rlSchedule == null) {
        break missingId;
      }

      id = R.id.rl_security;
      RelativeLayout rlSecurity = rootView.findViewById(id);
      if (rlSecurity == null) {
        break missingId;
      }

      id = R.id.rl_shortcut;
      RelativeLayout rlShortcut = rootView.findViewById(id);
      if (rlShortcut == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_expire_date;
      TextView tvExpireDate = rootView.findViewById(id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = rootView.findViewById(id);
      if (tvUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all thirty lookups have succeeded; rootView is cast here, not at the
      // start, so a missing view is reported before a wrong root type is.
      return new FragmentMineBinding((LinearLayout) rootView, btnLogout, btnSwitch, ivAbout, ivBg,
          ivCustom, ivDev, ivHead, ivLanguage, ivMore, ivPush, ivSchedule, ivScheduleMark,
          ivSecurity, ivSecurityGo, ivSecurityNew, ivShortcut, ivShortcutGo, ivShortcutNew,
          rlAbout, rlCustom, rlDev, rlLanguage, rlPush, rlSchedule, rlSecurity, rlShortcut, tvBack,
          tvExpireDate, tvUserInfo, tvUserName);
    }
    // Runs only after a break; getResourceName turns the failing integer id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so the exception identifies which
    // view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

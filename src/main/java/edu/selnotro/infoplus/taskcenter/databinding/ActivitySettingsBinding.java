/*
 * Gives typed, non-null access to the views of the settings layout, so callers never call
 * findViewById themselves. Either inflate overload builds the view tree from
 * R.layout.activity_settings and hands its root to bind, and bind can also be called directly on a
 * tree that already exists. bind looks up thirty-two views one at a time in a fixed order. It
 * stops at the first absent view and throws an exception naming it; otherwise it passes every view
 * plus the root to the private constructor. The resulting object holds references only, so reading
 * a field never repeats a lookup.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Holds the same object bind received; it is kept private and exposed through getRoot with its
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and assigned once by the constructor. Each is non-null
   * because bind refuses to build the object while any lookup returned null.
   */
  @NonNull
  public final ImageView ivChangePhoneGo;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivMailGo;

  @NonNull
  public final LinearLayout llNotify;

  @NonNull
  public final LinearLayout llPersonal;

  @NonNull
  public final LinearLayout llSecurity;

  @NonNull
  public final RelativeLayout rlChangePhone;

  @NonNull
  public final RelativeLayout rlChangePwd;

  @NonNull
  public final RelativeLayout rlDone;

  @NonNull
  public final RelativeLayout rlFinger;

  @NonNull
  public final RelativeLayout rlFontSize;

  @NonNull
  public final RelativeLayout rlMail;

  @NonNull
  public final RelativeLayout rlOpenPush;

  @NonNull
  public final RelativeLayout rlShowDetail;

  @NonNull
  public final RelativeLayout rlShowTodoError;

  @NonNull
  public final RelativeLayout rlTest;

  @NonNull
  public final RelativeLayout rlTodo;

  @NonNull
  public final RelativeLayout rlTotp;

  /**
   * The SwitchButton fields use the app's own widget class. Because findViewById is generic, the
   * assignment in bind casts the result, so a view of a different class under one of these IDs
   * fails with ClassCastException instead of being skipped.
   */
  @NonNull
  public final SwitchButton sbFinger;

  @NonNull
  public final SwitchButton sbOpenPush;

  @NonNull
  public final SwitchButton sbShowDetail;

  @NonNull
  public final SwitchButton sbShowTodoError;

  @NonNull
  public final SwitchButton sbTest;

  @NonNull
  public final SwitchButton sbTodo;

  @NonNull
  public final TextView tvDoneSet;

  @NonNull
  public final TextView tvFinger;

  @NonNull
  public final TextView tvFingerHint;

  @NonNull
  public final TextView tvMail;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvShowDetail;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvTodo;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found.
   * Parameters arrive in the same order as the fields, so adding a view means keeping a field, a
   * parameter, an assignment and a lookup in step.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChangePhoneGo, @NonNull ImageView ivGo, @NonNull ImageView ivMailGo,
      @NonNull LinearLayout llNotify, @NonNull LinearLayout llPersonal,
      @NonNull LinearLayout llSecurity, @NonNull RelativeLayout rlChangePhone,
      @NonNull RelativeLayout rlChangePwd, @NonNull RelativeLayout rlDone,
      @NonNull RelativeLayout rlFinger, @NonNull RelativeLayout rlFontSize,
      @NonNull RelativeLayout rlMail, @NonNull RelativeLayout rlOpenPush,
      @NonNull RelativeLayout rlShowDetail, @NonNull RelativeLayout rlShowTodoError,
      @NonNull RelativeLayout rlTest, @NonNull RelativeLayout rlTodo,
      @NonNull RelativeLayout rlTotp, @NonNull SwitchButton sbFinger,
      @NonNull SwitchButton sbOpenPush, @NonNull SwitchButton sbShowDetail,
      @NonNull SwitchButton sbShowTodoError, @NonNull SwitchButton sbTest,
      @NonNull SwitchButton sbTodo, @NonNull TextView tvDoneSet, @NonNull TextView tvFinger,
      @NonNull TextView tvFingerHint, @NonNull TextView tvMail, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvShowDetail, @NonNull TextView tvTest, @NonNull TextView tvTodo) {
    this.rootView = rootView;
    this.ivChangePhoneGo = ivChangePhoneGo;
    this.ivGo = ivGo;
    this.ivMailGo = ivMailGo;
    this.llNotify = llNotify;
    this.llPersonal = llPersonal;
    this.llSecurity = llSecurity;
    this.rlChangePhone = rlChangePhone;
    this.rlChangePwd = rlChangePwd;
    this.rlDone = rlDone;
    this.rlFinger = rlFinger;
    this.rlFontSize = rlFontSize;
    this.rlMail = rlMail;
    this.rlOpenPush = rlOpenPush;
    this.rlShowDetail = rlShowDetail;
    this.rlShowTodoError = rlShowTodoError;
    this.rlTest = rlTest;
    this.rlTodo = rlTodo;
    this.rlTotp = rlTotp;
    this.sbFinger = sbFinger;
    this.sbOpenPush = sbOpenPush;
    this.sbShowDetail = sbShowDetail;
    this.sbShowTodoError = sbShowTodoError;
    this.sbTest = sbTest;
    this.sbTodo = sbTodo;
    this.tvDoneSet = tvDoneSet;
    this.tvFinger = tvFinger;
    this.tvFingerHint = tvFingerHint;
    this.tvMail = tvMail;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvShowDetail = tvShowDetail;
    this.tvTest = tvTest;
    this.tvTodo = tvTodo;
  }

  /**
   * Returns the tree's top view as a LinearLayout rather than the View that ViewBinding declares,
   * which Java allows as a covariant return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no layout parameters for the root and nothing is
   * attached, so the caller must place getRoot() in a container itself.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attaching. parent is still given so the root gets
    // layout parameters suited to that container. Attaching is done separately so that bind
    // receives the layout's own root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attaching happens before bind runs, so if bind throws, the inflated view has already been
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one inflated here. findViewById searches rootView and all its
   * descendants, and rootView itself must be a LinearLayout because the constructor call casts it.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The labeled block acts as a forward jump: any break skips the return and lands on the throw,
    // with id still holding the ID that failed.
    missingId: {
      // Lookups run in field order, so only the first missing view is reported. For example, if
      // rl_done is absent, the eight lookups before it succeed and id is left at R.id.rl_done. The
      // message then names that ID even if later views are also missing.
      id = R.id.iv_changePhone_go;
      ImageView ivChangePhoneGo = rootView.findViewById(id);
      if (ivChangePhoneGo == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.iv_mail_go;
      ImageView ivMailGo = rootView.findViewById(id);
      if (ivMailGo == null) {
        break missingId;
      }

      id = R.id.ll_notify;
      LinearLayout llNotify = rootView.findViewById(id);
      if (llNotify == null) {
        break missingId;
      }

      id = R.id.ll_personal;
      LinearLayout llPersonal = rootView.findViewById(id);
      if (llPersonal == null) {
        break missingId;
      }

      id = R.id.ll_security;
      LinearLayout llSecurity = rootView.findViewById(id);
      if (llSecurity == null) {
        break missingId;
      }

      id = R.id.rl_changePhone;
      RelativeLayout rlChangePhone = rootView.findViewById(id);
      if (rlChangePhone == null) {
        break missingId;
      }

      id = R.id.rl_changePwd;
      RelativeLayout rlChangePwd = rootView.findViewById(id);
      if (rlChangePwd == null) {
        break missingId;
      }

      id = R.id.rl_done;
      RelativeLayout rlDone = rootView.findViewById(id);
      if (rlDone == null) {
        break missingId;
      }

      id = R.id.rl_finger;
      RelativeLayout rlFinger = rootView.findViewById(id);
      if (rlFinger == null) {
        break missingId;
      }

      id = R.id.rl_fontSize;
      RelativeLayout rlFontSize = rootView.findViewById(id);
      if (rlFontSize == null) {
        break missingId;
      }

      id = R.id.rl_mail;
      RelativeLayout rlMail = rootView.findViewById(id);
      if (rlMail == null) {
        break missingId;
      }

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

      id = R.id.rl_show_todo_error;
      RelativeLayout rlShowTodoError = rootView.findViewById(id);
      if (rlShowTodoError == null) {
        break missingId;
      }

      id = R.id.rl_test;
      RelativeLayout rlTest = rootView.findViewById(id);
      if (rlTest == null) {
        break missingId;
      }

      id = R.id.rl_todo;
      RelativeLayout rlTodo = rootView.findViewById(id);
      if (rlTodo == null) {
        break missingId;
      }

      id = R.id.rl_totp;
      RelativeLayout rlTotp = rootView.findViewById(id);
      if (rlTotp == null) {
        break missingId;
      }

      id = R.id.sb_finger;
      SwitchButton sbFinger = rootView.findViewById(id);
      if (sbFinger == null) {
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

      id = R.id.sb_show_todo_error;
      SwitchButton sbShowTodoError = rootView.findViewById(id);
      if (sbShowTodoError == null) {
        break missingId;
      }

      id = R.id.sb_test;
      SwitchButton sbTest = rootView.findViewById(id);
      if (sbTest == null) {
        break missingId;
      }

      id = R.id.sb_todo;
      SwitchButton sbTodo = rootView.findViewById(id);
      if (sbTodo == null) {
        break missingId;
      }

      id = R.id.tv_done_set;
      TextView tvDoneSet = rootView.findViewById(id);
      if (tvDoneSet == null) {
        break missingId;
      }

      id = R.id.tv_finger;
      TextView tvFinger = rootView.findViewById(id);
      if (tvFinger == null) {
        break missingId;
      }

      id = R.id.tv_finger_hint;
      TextView tvFingerHint = rootView.findViewById(id);
      if (tvFingerHint == null) {
        break missingId;
      }

      id = R.id.tv_mail;
      TextView tvMail = rootView.findViewById(id);
      if (tvMail == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_show_detail;
      TextView tvShowDetail = rootView.findViewById(id);
      if (tvShowDetail == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_todo;
      TextView tvTodo = rootView.findViewById(id);
      if (tvTodo == null) {
        break missingId;
      }

      // Reached only after all thirty-two lookups returned non-null. The cast throws
      // ClassCastException if the root is another kind of view, and no null check here catches
      // that.
      return new ActivitySettingsBinding((LinearLayout) rootView, ivChangePhoneGo, ivGo, ivMailGo,
          llNotify, llPersonal, llSecurity, rlChangePhone, rlChangePwd, rlDone, rlFinger,
          rlFontSize, rlMail, rlOpenPush, rlShowDetail, rlShowTodoError, rlTest, rlTodo, rlTotp,
          sbFinger, sbOpenPush, sbShowDetail, sbShowTodoError, sbTest, sbTodo, tvDoneSet, tvFinger,
          tvFingerHint, tvMail, tvPhoneNumber, tvShowDetail, tvTest, tvTodo);
    }
    // getResourceName turns the numeric ID into its full package:type/entry resource name, so the
    // message shows the name used in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

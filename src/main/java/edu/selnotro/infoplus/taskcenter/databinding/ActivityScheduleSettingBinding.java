/*
 * Holds direct references to the twenty child views of the activity_schedule_setting layout, so
 * callers can reach them without repeated lookups. A caller either calls an inflate overload,
 * which builds the layout and hands the new root to bind, or calls bind on a view tree that
 * already exists. bind looks up each child by id and constructs the object only when every lookup
 * succeeds, so a built instance never holds a null view. Every field is final and is set once in
 * the private constructor.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

public final class ActivityScheduleSettingBinding implements ViewBinding {
  /**
   * The root of the bound tree, exposed through getRoot. bind casts it to ConstraintLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etRemindMailAddress;

  @NonNull
  public final ImageView ivCalendarMark;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivSubscribeMark;

  @NonNull
  public final LinearLayout llMailAddress;

  @NonNull
  public final RelativeLayout rlAppPushHint;

  @NonNull
  public final RelativeLayout rlCalendar;

  @NonNull
  public final RelativeLayout rlRemindMail;

  @NonNull
  public final RelativeLayout rlRemindPush;

  @NonNull
  public final RelativeLayout rlSubscribe;

  @NonNull
  public final RecyclerView rvCalendar;

  @NonNull
  public final RecyclerView rvSubscribe;

  @NonNull
  public final SwitchButton sbRemindMail;

  @NonNull
  public final SwitchButton sbRemindPush;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvCalendarHead;

  @NonNull
  public final TextView tvPcHint;

  @NonNull
  public final TextView tvRemindMailConfirm;

  @NonNull
  public final TextView tvSubscribeHead;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; each argument is stored exactly as passed.
   */
  private ActivityScheduleSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etRemindMailAddress, @NonNull ImageView ivCalendarMark,
      @NonNull ImageView ivGo, @NonNull ImageView ivInfo, @NonNull ImageView ivSubscribeMark,
      @NonNull LinearLayout llMailAddress, @NonNull RelativeLayout rlAppPushHint,
      @NonNull RelativeLayout rlCalendar, @NonNull RelativeLayout rlRemindMail,
      @NonNull RelativeLayout rlRemindPush, @NonNull RelativeLayout rlSubscribe,
      @NonNull RecyclerView rvCalendar, @NonNull RecyclerView rvSubscribe,
      @NonNull SwitchButton sbRemindMail, @NonNull SwitchButton sbRemindPush,
      @NonNull TextView tvAdd, @NonNull TextView tvCalendarHead, @NonNull TextView tvPcHint,
      @NonNull TextView tvRemindMailConfirm, @NonNull TextView tvSubscribeHead) {
    this.rootView = rootView;
    this.etRemindMailAddress = etRemindMailAddress;
    this.ivCalendarMark = ivCalendarMark;
    this.ivGo = ivGo;
    this.ivInfo = ivInfo;
    this.ivSubscribeMark = ivSubscribeMark;
    this.llMailAddress = llMailAddress;
    this.rlAppPushHint = rlAppPushHint;
    this.rlCalendar = rlCalendar;
    this.rlRemindMail = rlRemindMail;
    this.rlRemindPush = rlRemindPush;
    this.rlSubscribe = rlSubscribe;
    this.rvCalendar = rvCalendar;
    this.rvSubscribe = rvSubscribe;
    this.sbRemindMail = sbRemindMail;
    this.sbRemindPush = sbRemindPush;
    this.tvAdd = tvAdd;
    this.tvCalendarHead = tvCalendarHead;
    this.tvPcHint = tvPcHint;
    this.tvRemindMailConfirm = tvRemindMailConfirm;
    this.tvSubscribeHead = tvSubscribeHead;
  }

  /**
   * Returns the same root object that was given to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no LayoutParams from a container, and
   * nothing is attached.
   */
  @NonNull
  public static ActivityScheduleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root; with true it would
    // return parent, and bind would search the wrong tree. Passing parent still lets the root's
    // layout_ attributes become LayoutParams.
    View root = inflater.inflate(R.layout.activity_schedule_setting, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_remind_mail_address;
      // findViewById checks rootView itself and then its descendants. The assignment casts the
      // result, so a view with this id but an unrelated type throws ClassCastException instead of
      // reaching the null check.
      EditText etRemindMailAddress = rootView.findViewById(id);
      if (etRemindMailAddress == null) {
        break missingId;
      }

      id = R.id.iv_calendar_mark;
      ImageView ivCalendarMark = rootView.findViewById(id);
      if (ivCalendarMark == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = rootView.findViewById(id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_subscribe_mark;
      ImageView ivSubscribeMark = rootView.findViewById(id);
      if (ivSubscribeMark == null) {
        break missingId;
      }

      id = R.id.ll_mail_address;
      LinearLayout llMailAddress = rootView.findViewById(id);
      if (llMailAddress == null) {
        break missingId;
      }

      id = R.id.rl_app_push_hint;
      RelativeLayout rlAppPushHint = rootView.findViewById(id);
      if (rlAppPushHint == null) {
        break missingId;
      }

      id = R.id.rl_calendar;
      RelativeLayout rlCalendar = rootView.findViewById(id);
      if (rlCalendar == null) {
        break missingId;
      }

      id = R.id.rl_remind_mail;
      RelativeLayout rlRemindMail = rootView.findViewById(id);
      if (rlRemindMail == null) {
        break missingId;
      }

      id = R.id.rl_remind_push;
      RelativeLayout rlRemindPush = rootView.findViewById(id);
      if (rlRemindPush == null) {
        break missingId;
      }

      id = R.id.rl_subscribe;
      RelativeLayout rlSubscribe = rootView.findViewById(id);
      if (rlSubscribe == null) {
        break missingId;
      }

      id = R.id.rv_calendar;
      RecyclerView rvCalendar = rootView.findViewById(id);
      if (rvCalendar == null) {
        break missingId;
      }

      id = R.id.rv_subscribe;
      RecyclerView rvSubscribe = rootView.findViewById(id);
      if (rvSubscribe == null) {
        break missingId;
      }

      id = R.id.sb_remind_mail;
      // SwitchButton is the app's own widget class; the view carrying sb_remind_mail must be that
      // class or a subclass, or the assignment cast fails.
      SwitchButton sbRemindMail = rootView.findViewById(id);
      if (sbRemindMail == null) {
        break missingId;
      }

      id = R.id.sb_remind_push;
      SwitchButton sbRemindPush = rootView.findViewById(id);
      if (sbRemindPush == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_calendar_head;
      TextView tvCalendarHead = rootView.findViewById(id);
      if (tvCalendarHead == null) {
        break missingId;
      }

      id = R.id.tv_pc_hint;
      TextView tvPcHint = rootView.findViewById(id);
      if (tvPcHint == null) {
        break missingId;
      }

      id = R.id.tv_remind_mail_confirm;
      TextView tvRemindMailConfirm = rootView.findViewById(id);
      if (tvRemindMailConfirm == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_head;
      TextView tvSubscribeHead = rootView.findViewById(id);
      if (tvSubscribeHead == null) {
        break missingId;
      }

      // The lookups above only confirm that each child exists; the root is cast here, after all
      // twenty have been found.
      return new ActivityScheduleSettingBinding((ConstraintLayout) rootView, etRemindMailAddress,
          ivCalendarMark, ivGo, ivInfo, ivSubscribeMark, llMailAddress, rlAppPushHint, rlCalendar,
          rlRemindMail, rlRemindPush, rlSubscribe, rvCalendar, rvSubscribe, sbRemindMail,
          sbRemindPush, tvAdd, tvCalendarHead, tvPcHint, tvRemindMailConfirm, tvSubscribeHead);
    }
    // Example: if the first five lookups succeed but ll_mail_address is absent, the break leaves
    // id at R.id.ll_mail_address, and getResourceName turns it into a name of the form
    // package:id/ll_mail_address, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller gets either a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

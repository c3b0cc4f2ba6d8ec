/*
 * Binds the fragment_card_deposit layout, whose root is a SmartRefreshLayout holding a
 * NestedScrollView with buttons, a check box, two edit texts, nested ConstraintLayouts, a CardView
 * and many text views. inflate produces the tree and always ends in bind. bind finds thirty-two
 * children by id and takes one more, swipeRefresh, from the root itself. Lookups run in field
 * order and stop at the first null, throwing NullPointerException with that id's resource name, so
 * an instance exists only when every view is present.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class FragmentCardDepositBinding implements ViewBinding {
  /**
   * Holds the same object as swipeRefresh: both are set from the root passed to bind, so the
   * layout's top element must be a SmartRefreshLayout.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Button btnTransfer;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clDeposit;

  @NonNull
  public final ConstraintLayout clTransfer;

  @NonNull
  public final ConstraintLayout clTransferAmount;

  @NonNull
  public final CardView cvTransferAmount;

  @NonNull
  public final EditText etCustom;

  @NonNull
  public final EditText etOutAmount;

  @NonNull
  public final ImageView ivWalletInfo;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Not found by id: bind takes it straight from the root, so this field can never be the one
   * named in the missing-view error.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefresh;

  @NonNull
  public final TextView titleOut;

  @NonNull
  public final TextView tvAgree2;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvAmount10;

  @NonNull
  public final TextView tvAmount100;

  @NonNull
  public final TextView tvAmount20;

  @NonNull
  public final TextView tvAmount200;

  @NonNull
  public final TextView tvAmount50;

  @NonNull
  public final TextView tvAmountCustom;

  @NonNull
  public final TextView tvAvailAmount;

  @NonNull
  public final TextView tvBackDeposit;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceHint;

  @NonNull
  public final TextView tvCharging;

  @NonNull
  public final TextView tvGoTransfer;

  @NonNull
  public final TextView tvRMB;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvWalletBalance;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null. rootView and
   * swipeRefresh receive the same view.
   */
  private FragmentCardDepositBinding(@NonNull SmartRefreshLayout rootView, @NonNull Button btnPay,
      @NonNull Button btnTransfer, @NonNull CheckBox cbAgree, @NonNull ConstraintLayout clAmount,
      @NonNull ConstraintLayout clDeposit, @NonNull ConstraintLayout clTransfer,
      @NonNull ConstraintLayout clTransferAmount, @NonNull CardView cvTransferAmount,
      @NonNull EditText etCustom, @NonNull EditText etOutAmount, @NonNull ImageView ivWalletInfo,
      @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout swipeRefresh,
      @NonNull TextView titleOut, @NonNull TextView tvAgree2, @NonNull TextView tvAll,
      @NonNull TextView tvAmount10, @NonNull TextView tvAmount100, @NonNull TextView tvAmount20,
      @NonNull TextView tvAmount200, @NonNull TextView tvAmount50, @NonNull TextView tvAmountCustom,
      @NonNull TextView tvAvailAmount, @NonNull TextView tvBackDeposit, @NonNull TextView tvBalance,
      @NonNull TextView tvBalanceHint, @NonNull TextView tvCharging, @NonNull TextView tvGoTransfer,
      @NonNull TextView tvRMB, @NonNull TextView tvTitle, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle2, @NonNull TextView tvWalletBalance) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.btnTransfer = btnTransfer;
    this.cbAgree = cbAgree;
    this.clAmount = clAmount;
    this.clDeposit = clDeposit;
    this.clTransfer = clTransfer;
    this.clTransferAmount = clTransferAmount;
    this.cvTransferAmount = cvTransferAmount;
    this.etCustom = etCustom;
    this.etOutAmount = etOutAmount;
    this.ivWalletInfo = ivWalletInfo;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
    this.titleOut = titleOut;
    this.tvAgree2 = tvAgree2;
    this.tvAll = tvAll;
    this.tvAmount10 = tvAmount10;
    this.tvAmount100 = tvAmount100;
    this.tvAmount20 = tvAmount20;
    this.tvAmount200 = tvAmount200;
    this.tvAmount50 = tvAmount50;
    this.tvAmountCustom = tvAmountCustom;
    this.tvAvailAmount = tvAvailAmount;
    this.tvBackDeposit = tvBackDeposit;
    this.tvBalance = tvBalance;
    this.tvBalanceHint = tvBalanceHint;
    this.tvCharging = tvCharging;
    this.tvGoTransfer = tvGoTransfer;
    this.tvRMB = tvRMB;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvWalletBalance = tvWalletBalance;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    // Returns the SmartRefreshLayout root, which is the same object as swipeRefresh.
    return rootView;
  }

  @NonNull
  public static FragmentCardDepositBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no LayoutParams for the SmartRefreshLayout root, so its
    // XML layout_ attributes are ignored until a container adds it with default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater so that it returns the layout root, which bind needs.
    // The parent, when given, only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_card_deposit, parent, false);
    if (attachToParent) {
      // NullPointerException if asked to attach with a null parent. Otherwise the root is appended
      // after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardDepositBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error message below.
    int id;
    missingId: {
      // Each step overwrites id before its lookup. For example, if tvBalance is the first absent
      // view, id holds R.id.tvBalance when the block is left, and later ids are never tried.
      id = R.id.btnPay;
      Button btnPay = (Button) rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnTransfer;
      Button btnTransfer = (Button) rootView.findViewById(id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.cbAgree;
      CheckBox cbAgree = (CheckBox) rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.clAmount;
      ConstraintLayout clAmount = (ConstraintLayout) rootView.findViewById(id);
      if (clAmount == null) {
        break missingId;
      }

      id = R.id.clDeposit;
      ConstraintLayout clDeposit = (ConstraintLayout) rootView.findViewById(id);
      if (clDeposit == null) {
        break missingId;
      }

      id = R.id.clTransfer;
      ConstraintLayout clTransfer = (ConstraintLayout) rootView.findViewById(id);
      if (clTransfer == null) {
        break missingId;
      }

      id = R.id.clTransferAmount;
      ConstraintLayout clTransferAmount = (ConstraintLayout) rootView.findViewById(id);
      if (clTransferAmount == null) {
        break missingId;
      }

      id = R.id.cvTransferAmount;
      CardView cvTransferAmount = (CardView) rootView.findViewById(id);
      if (cvTransferAmount == null) {
        break missingId;
      }

      id = R.id.etCustom;
      EditText etCustom = (EditText) rootView.findViewById(id);
      if (etCustom == null) {
        break missingId;
      }

      id = R.id.etOutAmount;
      EditText etOutAmount = (EditText) rootView.findViewById(id);
      if (etOutAmount == null) {
        break missingId;
      }

      id = R.id.ivWalletInfo;
      ImageView ivWalletInfo = (ImageView) rootView.findViewById(id);
      if (ivWalletInfo == null) {
        break missingId;
      }

      // The constant comes from com.sdk.cp.R, and the found view is cast to NestedScrollView, so a
      // plain ScrollView carrying that id would throw ClassCastException here.
      id = com.sdk.cp.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // No lookup here: the root itself is taken as swipeRefresh. The unchecked cast throws
      // ClassCastException at this point, before the remaining twenty lookups, if the root is not
      // a SmartRefreshLayout. id still holds scrollView's value, but no break follows this step,
      // so that value is never reported.
      SmartRefreshLayout swipeRefresh = (SmartRefreshLayout) rootView;

      // findViewById checks the root's own id first, then its descendants depth-first, and returns
      // the first match, so a repeated id binds to the earliest view.
      id = R.id.titleOut;
      TextView titleOut = (TextView) rootView.findViewById(id);
      if (titleOut == null) {
        break missingId;
      }

      id = R.id.tvAgree2;
      TextView tvAgree2 = (TextView) rootView.findViewById(id);
      if (tvAgree2 == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = (TextView) rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvAmount10;
      TextView tvAmount10 = (TextView) rootView.findViewById(id);
      if (tvAmount10 == null) {
        break missingId;
      }

      id = R.id.tvAmount100;
      TextView tvAmount100 = (TextView) rootView.findViewById(id);
      if (tvAmount100 == null) {
        break missingId;
      }

      id = R.id.tvAmount20;
      TextView tvAmount20 = (TextView) rootView.findViewById(id);
      if (tvAmount20 == null) {
        break missingId;
      }

      id = R.id.tvAmount200;
      TextView tvAmount200 = (TextView) rootView.findViewById(id);
      if (tvAmount200 == null) {
        break missingId;
      }

      id = R.id.tvAmount50;
      TextView tvAmount50 = (TextView) rootView.findViewById(id);
      if (tvAmount50 == null) {
        break missingId;
      }

      id = R.id.tvAmountCustom;
      TextView tvAmountCustom = (TextView) rootView.findViewById(id);
      if (tvAmountCustom == null) {
        break missingId;
      }

      id = R.id.tvAvailAmount;
      TextView tvAvailAmount = (TextView) rootView.findViewById(id);
      if (tvAvailAmount == null) {
        break missingId;
      }

      id = R.id.tvBackDeposit;
      TextView tvBackDeposit = (TextView) rootView.findViewById(id);
      if (tvBackDeposit == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = (TextView) rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceHint;
      TextView tvBalanceHint = (TextView) rootView.findViewById(id);
      if (tvBalanceHint == null) {
        break missingId;
      }

      id = R.id.tvCharging;
      TextView tvCharging = (TextView) rootView.findViewById(id);
      if (tvCharging == null) {
        break missingId;
      }

      id = R.id.tvGoTransfer;
      TextView tvGoTransfer = (TextView) rootView.findViewById(id);
      if (tvGoTransfer == null) {
        break missingId;
      }

      id = R.id.tvRMB;
      TextView tvRMB = (TextView) rootView.findViewById(id);
      if (tvRMB == null) {
        break missingId;
      }

      // This id comes from com.lordeno.running.R rather than this package's R. The layout's
      // tvTitle must resolve to this constant.
      id = com.lordeno.running.R.id.tvTitle;
      // If this lookup returns null, the message names the resource behind the
      // com.lordeno.running.R constant, since id holds that value.
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = (TextView) rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = (TextView) rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      TextView tvWalletBalance = (TextView) rootView.findViewById(id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      // The root's type was already proven by the cast to swipeRefresh, so this second cast for
      // the rootView field cannot fail.
      return new FragmentCardDepositBinding((SmartRefreshLayout) rootView, btnPay, btnTransfer,
          cbAgree, clAmount, clDeposit, clTransfer, clTransferAmount, cvTransferAmount, etCustom,
          etOutAmount, ivWalletInfo, scrollView, swipeRefresh, titleOut, tvAgree2, tvAll,
          tvAmount10, tvAmount100, tvAmount20, tvAmount200, tvAmount50, tvAmountCustom,
          tvAvailAmount, tvBackDeposit, tvBalance, tvBalanceHint, tvCharging, tvGoTransfer, tvRMB,
          tvTitle, tvTitle1, tvTitle2, tvWalletBalance);
    }
    // Only a null lookup reaches here. The message ends with the full resource name, for example
    // package:id/tvBalance.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not made to handle it, and a layout that
    // lacks one of these views fails only at runtime, inside bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

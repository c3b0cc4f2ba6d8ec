/*
 * Wraps the fragment_card_report_loss layout, whose root is a ScrollView, in 25 typed fields, four
 * of them PINCodeEditText widgets from the app's widget package. inflate builds the layout and
 * delegates to bind, which looks up each child by id and throws on the first one missing. One
 * field, scrollView, is not looked up at all: it is the root itself cast to ScrollView, so getRoot
 * and scrollView return one instance. All fields are final and set once in the private
 * constructor.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.PINCodeEditText;

public final class FragmentCardReportLossBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancelReport;

  @NonNull
  public final Button btnChangePwd;

  @NonNull
  public final Button btnReportLoss;

  @NonNull
  public final ConstraintLayout clChangePwd;

  @NonNull
  public final ConstraintLayout clReport;

  /**
   * bind only checks that each PINCodeEditText with its id exists. It does not read or change any
   * of the four PIN fields.
   */
  @NonNull
  public final PINCodeEditText etPINCode;

  @NonNull
  public final PINCodeEditText etPINCodeNew;

  @NonNull
  public final PINCodeEditText etPINCodeNewRepeat;

  @NonNull
  public final PINCodeEditText etPINCodeOld;

  @NonNull
  public final ImageView ivArrowChange;

  @NonNull
  public final ImageView ivArrowReport;

  @NonNull
  public final ImageView ivChangePwd;

  @NonNull
  public final ImageView ivReport;

  /**
   * This holds the same object as rootView. It is filled in by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvHintChange1;

  @NonNull
  public final TextView tvHintChange2;

  @NonNull
  public final TextView tvHintChange3;

  @NonNull
  public final TextView tvHintDifferent;

  @NonNull
  public final TextView tvHintForget1;

  @NonNull
  public final TextView tvHintForget2;

  @NonNull
  public final TextView tvHintReport;

  @NonNull
  public final TextView tvTitleChange;

  @NonNull
  public final TextView tvTitleReport;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Only bind calls this, after all lookups have succeeded. Several parameters share a type, so a
   * reordered argument list would still compile but would wire the wrong views.
   */
  private FragmentCardReportLossBinding(@NonNull ScrollView rootView,
      @NonNull Button btnCancelReport, @NonNull Button btnChangePwd, @NonNull Button btnReportLoss,
      @NonNull ConstraintLayout clChangePwd, @NonNull ConstraintLayout clReport,
      @NonNull PINCodeEditText etPINCode, @NonNull PINCodeEditText etPINCodeNew,
      @NonNull PINCodeEditText etPINCodeNewRepeat, @NonNull PINCodeEditText etPINCodeOld,
      @NonNull ImageView ivArrowChange, @NonNull ImageView ivArrowReport,
      @NonNull ImageView ivChangePwd, @NonNull ImageView ivReport, @NonNull ScrollView scrollView,
      @NonNull TextView tvHintChange1, @NonNull TextView tvHintChange2,
      @NonNull TextView tvHintChange3, @NonNull TextView tvHintDifferent,
      @NonNull TextView tvHintForget1, @NonNull TextView tvHintForget2,
      @NonNull TextView tvHintReport, @NonNull TextView tvTitleChange,
      @NonNull TextView tvTitleReport, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.btnCancelReport = btnCancelReport;
    this.btnChangePwd = btnChangePwd;
    this.btnReportLoss = btnReportLoss;
    this.clChangePwd = clChangePwd;
    this.clReport = clReport;
    this.etPINCode = etPINCode;
    this.etPINCodeNew = etPINCodeNew;
    this.etPINCodeNewRepeat = etPINCodeNewRepeat;
    this.etPINCodeOld = etPINCodeOld;
    this.ivArrowChange = ivArrowChange;
    this.ivArrowReport = ivArrowReport;
    this.ivChangePwd = ivChangePwd;
    this.ivReport = ivReport;
    this.scrollView = scrollView;
    this.tvHintChange1 = tvHintChange1;
    this.tvHintChange2 = tvHintChange2;
    this.tvHintChange3 = tvHintChange3;
    this.tvHintDifferent = tvHintDifferent;
    this.tvHintForget1 = tvHintForget1;
    this.tvHintForget2 = tvHintForget2;
    this.tvHintReport = tvHintReport;
    this.tvTitleChange = tvTitleChange;
    this.tvTitleReport = tvTitleReport;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the view passed to bind, which is also the value of scrollView.
    return rootView;
  }

  @NonNull
  public static FragmentCardReportLossBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container-derived layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardReportLossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done on the next line and only when
    // requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_card_report_loss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches within root's subtree, so running it after addView finds the same views.
    return bind(root);
  }

  @NonNull
  public static FragmentCardReportLossBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // Each break leaves the block with id set to the failed lookup. Falling through to the return
    // is the only successful path.
    missingId: {
      id = R.id.btnCancelReport;
      Button btnCancelReport = rootView.findViewById(id);
      if (btnCancelReport == null) {
        break missingId;
      }

      id = R.id.btnChangePwd;
      Button btnChangePwd = rootView.findViewById(id);
      if (btnChangePwd == null) {
        break missingId;
      }

      id = R.id.btnReportLoss;
      Button btnReportLoss = rootView.findViewById(id);
      if (btnReportLoss == null) {
        break missingId;
      }

      id = R.id.clChangePwd;
      ConstraintLayout clChangePwd = rootView.findViewById(id);
      if (clChangePwd == null) {
        break missingId;
      }

      id = R.id.clReport;
      ConstraintLayout clReport = rootView.findViewById(id);
      if (clReport == null) {
        break missingId;
      }

      id = R.id.etPINCode;
      PINCodeEditText etPINCode = rootView.findViewById(id);
      if (etPINCode == null) {
        break missingId;
      }

      id = R.id.etPINCodeNew;
      PINCodeEditText etPINCodeNew = rootView.findViewById(id);
      if (etPINCodeNew == null) {
        break missingId;
      }

      id = R.id.etPINCodeNewRepeat;
      PINCodeEditText etPINCodeNewRepeat = rootView.findViewById(id);
      if (etPINCodeNewRepeat == null) {
        break missingId;
      }

      id = R.id.etPINCodeOld;
      PINCodeEditText etPINCodeOld = rootView.findViewById(id);
      if (etPINCodeOld == null) {
        break missingId;
      }

      id = R.id.ivArrowChange;
      ImageView ivArrowChange = rootView.findViewById(id);
      if (ivArrowChange == null) {
        break missingId;
      }

      id = R.id.ivArrowReport;
      ImageView ivArrowReport = rootView.findViewById(id);
      if (ivArrowReport == null) {
        break missingId;
      }

      id = R.id.ivChangePwd;
      ImageView ivChangePwd = rootView.findViewById(id);
      if (ivChangePwd == null) {
        break missingId;
      }

      id = R.id.ivReport;
      ImageView ivReport = rootView.findViewById(id);
      if (ivReport == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so there is no null check. If the root is not a ScrollView,
      // it throws ClassCastException here, before the remaining ids are checked, so a view missing
      // later in the order would go unreported.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tvHintChange1;
      TextView tvHintChange1 = rootView.findViewById(id);
      if (tvHintChange1 == null) {
        break missingId;
      }

      id = R.id.tvHintChange2;
      TextView tvHintChange2 = rootView.findViewById(id);
      if (tvHintChange2 == null) {
        break missingId;
      }

      id = R.id.tvHintChange3;
      TextView tvHintChange3 = rootView.findViewById(id);
      if (tvHintChange3 == null) {
        break missingId;
      }

      id = R.id.tvHintDifferent;
      TextView tvHintDifferent = rootView.findViewById(id);
      if (tvHintDifferent == null) {
        break missingId;
      }

      id = R.id.tvHintForget1;
      TextView tvHintForget1 = rootView.findViewById(id);
      if (tvHintForget1 == null) {
        break missingId;
      }

      id = R.id.tvHintForget2;
      TextView tvHintForget2 = rootView.findViewById(id);
      if (tvHintForget2 == null) {
        break missingId;
      }

      id = R.id.tvHintReport;
      TextView tvHintReport = rootView.findViewById(id);
      if (tvHintReport == null) {
        break missingId;
      }

      id = R.id.tvTitleChange;
      TextView tvTitleChange = rootView.findViewById(id);
      if (tvTitleChange == null) {
        break missingId;
      }

      id = R.id.tvTitleReport;
      TextView tvTitleReport = rootView.findViewById(id);
      if (tvTitleReport == null) {
        break missingId;
      }

      // This id is read from com.lordeno.running.R and not from this package's R. findViewById
      // succeeds only if that value equals the id given to view1 in the inflated layout.
      id = com.lordeno.running.R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // This repeats the cast already done for scrollView, which has succeeded by this point. The
      // root is therefore passed twice, once as rootView and once as scrollView.
      return new FragmentCardReportLossBinding((ScrollView) rootView, btnCancelReport, btnChangePwd,
          btnReportLoss, clChangePwd, clReport, etPINCode, etPINCodeNew, etPINCodeNewRepeat,
          etPINCodeOld, ivArrowChange, ivArrowReport, ivChangePwd, ivReport, scrollView,
          tvHintChange1, tvHintChange2, tvHintChange3, tvHintDifferent, tvHintForget1, tvHintForget2,
          tvHintReport, tvTitleChange, tvTitleReport, view1, view2);
    }
    // getResourceName turns the failed id into its "package:id/entry" name. For example, a missing
    // tvTitleReport yields a name ending in "id/tvTitleReport".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException that names the missing view, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gathers the seven views of the dialog_speech_rec layout into typed fields. They are two custom
 * widgets (BezierView and CircleWaveView from the app's widget package), close and record icons,
 * and title and two hint texts inside a ConstraintLayout root. The inflate overloads inflate the
 * layout and hand the root to bind. bind resolves the children one by one and throws a
 * NullPointerException naming the first absent id. The fields stay valid as long as the inflated
 * tree, so the dialog code can drive the custom widgets through them.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.BezierView;
import edu.selnotro.infoplus.taskcenter.widget.CircleWaveView;

public final class DialogSpeechRecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BezierView bezierView;

  @NonNull
  public final CircleWaveView circleWave;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRec;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvTitle;

  private DialogSpeechRecBinding(@NonNull ConstraintLayout rootView,
      @NonNull BezierView bezierView, @NonNull CircleWaveView circleWave,
      @NonNull ImageView ivClose, @NonNull ImageView ivRec, @NonNull TextView tvHint,
      @NonNull TextView tvHint2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bezierView = bezierView;
    this.circleWave = circleWave;
    this.ivClose = ivClose;
    this.ivRec = ivRec;
    this.tvHint = tvHint;
    this.tvHint2 = tvHint2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeechRecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeechRecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation runs the constructors of BezierView and CircleWaveView, so an exception in either
    // surfaces here, before bind is reached.
    View root = inflater.inflate(R.layout.dialog_speech_rec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeechRecBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups below decides which id the error names when more than one view is
    // missing; with both iv_close and tvTitle absent, only iv_close is reported.
    missingId: {
      id = R.id.bezier_view;
      BezierView bezierView = rootView.findViewById(id);
      if (bezierView == null) {
        break missingId;
      }

      id = R.id.circle_wave;
      CircleWaveView circleWave = rootView.findViewById(id);
      if (circleWave == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_rec;
      ImageView ivRec = rootView.findViewById(id);
      if (ivRec == null) {
        break missingId;
      }

      // The two hint ids follow different naming styles, tvHint and tv_hint2, and each field
      // depends on its exact spelling in R.id.
      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_hint2;
      TextView tvHint2 = rootView.findViewById(id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor takes its eight arguments by position, so the order here must match the
      // parameter list; swapping tvHint and tvHint2 would still compile, because both are
      // TextViews.
      return new DialogSpeechRecBinding((ConstraintLayout) rootView, bezierView, circleWave,
          ivClose, ivRec, tvHint, tvHint2, tvTitle);
    }
    // The id value here is the one set just before the failed lookup, because every step writes id
    // before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

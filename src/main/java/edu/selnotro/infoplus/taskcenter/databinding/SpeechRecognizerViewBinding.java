/*
 * Binds the speech_recognizer_view layout, a LinearLayout root with an image button and a hint
 * text, to typed fields. inflate creates the tree and bind finds both children, throwing on the
 * first one missing, before casting the root and building the binding.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class SpeechRecognizerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRec;

  @NonNull
  public final TextView tvHint;

  private SpeechRecognizerViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRec, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnRec = btnRec;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeechRecognizerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeechRecognizerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind gets the layout's root; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.speech_recognizer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeechRecognizerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_rec is checked before tvHint, so if both are absent only btn_rec is reported.
      id = R.id.btn_rec;
      ImageButton btnRec = rootView.findViewById(R.id.btn_rec);
      if (btnRec == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(R.id.tvHint);
      if (tvHint == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a root of another type fails here with
      // ClassCastException.
      return new SpeechRecognizerViewBinding((LinearLayout) rootView, btnRec, tvHint);
    }
    // Resolves the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pop_bottom_unicode layout: a LinearLayout root, six TextViews named cancel, NFC,
 * record, short cut, skin and suspend, and four plain Views. inflate passes the inflated tree to
 * bind, which looks up all ten children in a fixed order and hands them to the private constructor
 * only when none is missing. The first failed lookup stops bind and is reported as a
 * NullPointerException carrying that view's resource name.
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

public final class PopBottomUnicodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNFC;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvShortCut;

  @NonNull
  public final TextView tvSkin;

  @NonNull
  public final TextView tvSuspend;

  /**
   * Typed only as View, so the lookup accepts whatever widget the layout places under this ID.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Called only from bind, after every argument was checked for null.
   */
  private PopBottomUnicodeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvNFC, @NonNull TextView tvRecord, @NonNull TextView tvShortCut,
      @NonNull TextView tvSkin, @NonNull TextView tvSuspend, @NonNull View view1,
      @NonNull View view2, @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvNFC = tvNFC;
    this.tvRecord = tvRecord;
    this.tvShortCut = tvShortCut;
    this.tvSkin = tvSkin;
    this.tvSuspend = tvSuspend;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBottomUnicodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBottomUnicodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here; addView below attaches only
    // when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.pop_bottom_unicode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBottomUnicodeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup leave through one shared error path; id then
    // still holds the ID that came back null.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_NFC;
      TextView tvNFC = rootView.findViewById(id);
      if (tvNFC == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = rootView.findViewById(id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_short_cut;
      TextView tvShortCut = rootView.findViewById(id);
      if (tvShortCut == null) {
        break missingId;
      }

      id = R.id.tv_skin;
      TextView tvSkin = rootView.findViewById(id);
      if (tvSkin == null) {
        break missingId;
      }

      id = R.id.tv_suspend;
      TextView tvSuspend = rootView.findViewById(id);
      if (tvSuspend == null) {
        break missingId;
      }

      // Unlike the other IDs here, this one is taken from com.lordeno.running.R. The view in
      // the layout must carry that ID or bind throws.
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

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the LinearLayout cast is the last check.
      return new PopBottomUnicodeBinding((LinearLayout) rootView, tvCancel, tvNFC, tvRecord,
          tvShortCut, tvSkin, tvSuspend, view1, view2, view3, view4);
    }
    // Turns the int in id into its package:type/name form, so a missing tv_skin, for example, is
    // reported with id/tv_skin in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_scan layout, whose root FrameLayout also serves as the flScan field. bind
 * casts the root for flScan, then finds the back image, title container and two text views by id.
 * It constructs the binding only after every lookup succeeds. The first id that returns null is
 * turned into its resource name and thrown in a NullPointerException.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object that getRoot returns; it is taken from the root by cast rather than looked up.
   */
  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final ImageView imageScanBack;

  @NonNull
  public final LinearLayout layoutScanTitle;

  @NonNull
  public final TextView textViewScanAlbum;

  @NonNull
  public final TextView textViewScanTitle;

  private ActivityScanBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flScan,
      @NonNull ImageView imageScanBack, @NonNull LinearLayout layoutScanTitle,
      @NonNull TextView textViewScanAlbum, @NonNull TextView textViewScanTitle) {
    this.rootView = rootView;
    this.flScan = flScan;
    this.imageScanBack = imageScanBack;
    this.layoutScanTitle = layoutScanTitle;
    this.textViewScanAlbum = textViewScanAlbum;
    this.textViewScanTitle = textViewScanTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so parent only sets layout params. The root is added to parent before
   * bind only when attachToParent is true.
   */
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as flScan, so no lookup or null check is needed. A root that is not a
      // FrameLayout fails this cast before any id is searched.
      FrameLayout flScan = (FrameLayout) rootView;

      // id is assigned before each search, so a break leaves it naming the missing view. For
      // example, if text_view_scan_album is absent, the back image and title layout resolve and
      // the message names R.id.text_view_scan_album.
      id = R.id.image_scan_back;
      ImageView imageScanBack = rootView.findViewById(id);
      if (imageScanBack == null) {
        break missingId;
      }

      id = R.id.layout_scan_title;
      LinearLayout layoutScanTitle = rootView.findViewById(id);
      if (layoutScanTitle == null) {
        break missingId;
      }

      id = R.id.text_view_scan_album;
      TextView textViewScanAlbum = rootView.findViewById(id);
      if (textViewScanAlbum == null) {
        break missingId;
      }

      id = R.id.text_view_scan_title;
      TextView textViewScanTitle = rootView.findViewById(id);
      if (textViewScanTitle == null) {
        break missingId;
      }

      // rootView fills both the private root and flScan, so the two references point to the same
      // FrameLayout.
      return new ActivityScanBinding((FrameLayout) rootView, flScan, imageScanBack, layoutScanTitle,
          textViewScanAlbum, textViewScanTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

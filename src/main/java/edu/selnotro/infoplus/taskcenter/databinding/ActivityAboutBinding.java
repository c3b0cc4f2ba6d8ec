/*
 * Binds the activity_about layout, a RelativeLayout root with seven required children, to typed
 * fields. The inflate overloads create the tree and pass it to bind. bind looks up each child in a
 * fixed order and either builds the binding with all seven or throws for the first one that is
 * missing. Callers can therefore use every public field without null checks.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvThanks;

  @NonNull
  public final TextView versionTv;

  @NonNull
  public final RelativeLayout xsljbbDetail;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView appName,
      @NonNull ImageView ivLogo, @NonNull TextView tvCopyright, @NonNull TextView tvPrivacy,
      @NonNull TextView tvThanks, @NonNull TextView versionTv,
      @NonNull RelativeLayout xsljbbDetail) {
    this.rootView = rootView;
    this.appName = appName;
    this.ivLogo = ivLogo;
    this.tvCopyright = tvCopyright;
    this.tvPrivacy = tvPrivacy;
    this.tvThanks = tvThanks;
    this.versionTv = versionTv;
    this.xsljbbDetail = xsljbbDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that addView below is the only attach. When
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block and is reported by its resource ID.
    int id;
    // Children are checked in the order appName, iv_logo, tv_copyright, tv_privacy, tv_thanks,
    // version_tv, xsljbbDetail. findViewById also matches the root itself and any deeper
    // descendant, not only direct children.
    missingId: {
      id = R.id.appName;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_thanks;
      TextView tvThanks = rootView.findViewById(id);
      if (tvThanks == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = rootView.findViewById(id);
      if (versionTv == null) {
        break missingId;
      }

      id = R.id.xsljbbDetail;
      RelativeLayout xsljbbDetail = rootView.findViewById(id);
      if (xsljbbDetail == null) {
        break missingId;
      }

      // This is reached only after all seven lookups succeed. The root is cast, so a root that is
      // not a RelativeLayout throws ClassCastException.
      return new ActivityAboutBinding((RelativeLayout) rootView, appName, ivLogo, tvCopyright,
          tvPrivacy, tvThanks, versionTv, xsljbbDetail);
    }
    // For example, if tv_privacy is missing, id still holds R.id.tv_privacy when the break
    // happens, so the message names tv_privacy. The three views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

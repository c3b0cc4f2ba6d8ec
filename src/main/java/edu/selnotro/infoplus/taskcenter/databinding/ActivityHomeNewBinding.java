/*
 * Binds activity_home_new, which holds a BottomNavigationView and a ViewPager2 under a
 * ConstraintLayout root. inflate loads the layout, attaches it by hand if asked, and calls bind.
 * bind looks up bottom_nav and then viewpager2, and either builds the binding or throws a
 * NullPointerException carrying the missing id's resource name.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityHomeNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ViewPager2 viewpager2;

  private ActivityHomeNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the returned view is the layout root rather than parent; a true
    // attachToParent with a null parent throws from addView below.
    View root = inflater.inflate(R.layout.activity_home_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav == null) {
        break missingId;
      }

      // Checked only after bottom_nav was found, so if both are absent, only bottom_nav is named.
      id = R.id.viewpager2;
      ViewPager2 viewpager2 = rootView.findViewById(id);
      if (viewpager2 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after both lookups and throws ClassCastException for a
      // root of another type.
      return new ActivityHomeNewBinding((ConstraintLayout) rootView, bottomNav, viewpager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

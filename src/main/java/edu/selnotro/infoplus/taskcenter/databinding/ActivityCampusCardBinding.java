/*
 * Gives typed access to the campus card layout, a MotionLayout tree holding card images, text
 * fields, a toolbar, bottom navigation and a ViewPager2. inflate builds
 * R.layout.activity_campus_card and delegates to bind. bind looks up 23 children by id, adopts the
 * root itself as the motionLayout field, and passes all 24 views to the private constructor in one
 * fixed positional order. A missing child stops binding with a NullPointerException naming its id,
 * and a root of the wrong type stops it with ClassCastException.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.CornerTagView;
import edu.selnotro.infoplus.taskcenter.widget.CrossFadeImageView;

public final class ActivityCampusCardBinding implements ViewBinding {
  /**
   * Same object as motionLayout: bind sets both from the view it is given, so getRoot() and
   * motionLayout are interchangeable.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final CornerTagView cornerTag;

  /**
   * glTag, guide, spaceBottom and spaceTop are androidx.legacy Space views. bind requires each to
   * exist even though a Space draws nothing.
   */
  @NonNull
  public final Space glTag;

  @NonNull
  public final Space guide;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final CrossFadeImageView ivCard;

  @NonNull
  public final ImageView ivCardPhoto;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Not looked up by id. bind assigns the root view itself here, so this field never depends on
   * the root carrying an id.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCardCode;

  @NonNull
  public final TextView tvCardCodeTitle;

  @NonNull
  public final TextView tvCardId;

  @NonNull
  public final TextView tvCardIdTitle;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvCardNameTitle;

  @NonNull
  public final TextView tvCardOrganize;

  @NonNull
  public final TextView tvCardOrganizeTitle;

  @NonNull
  public final TextView tvToolbarSwitch;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Parameter order must match the argument list in bind exactly. Neighbours often share a type,
   * such as the four Space and ten TextView parameters, so a swap would compile and bind the wrong
   * view.
   */
  private ActivityCampusCardBinding(@NonNull MotionLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull CornerTagView cornerTag, @NonNull Space glTag,
      @NonNull Space guide, @NonNull ImageView ivBg, @NonNull CrossFadeImageView ivCard,
      @NonNull ImageView ivCardPhoto, @NonNull ImageView ivFullScreen, @NonNull ImageView ivLogo,
      @NonNull MotionLayout motionLayout, @NonNull Space spaceBottom, @NonNull Space spaceTop,
      @NonNull Toolbar toolbar, @NonNull TextView tvCardCode, @NonNull TextView tvCardCodeTitle,
      @NonNull TextView tvCardId, @NonNull TextView tvCardIdTitle, @NonNull TextView tvCardName,
      @NonNull TextView tvCardNameTitle, @NonNull TextView tvCardOrganize,
      @NonNull TextView tvCardOrganizeTitle, @NonNull TextView tvToolbarSwitch,
      @NonNull TextView tvToolbarTitle, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.cornerTag = cornerTag;
    this.glTag = glTag;
    this.guide = guide;
    this.ivBg = ivBg;
    this.ivCard = ivCard;
    this.ivCardPhoto = ivCardPhoto;
    this.ivFullScreen = ivFullScreen;
    this.ivLogo = ivLogo;
    this.motionLayout = motionLayout;
    this.spaceBottom = spaceBottom;
    this.spaceTop = spaceTop;
    this.toolbar = toolbar;
    this.tvCardCode = tvCardCode;
    this.tvCardCodeTitle = tvCardCodeTitle;
    this.tvCardId = tvCardId;
    this.tvCardIdTitle = tvCardIdTitle;
    this.tvCardName = tvCardName;
    this.tvCardNameTitle = tvCardNameTitle;
    this.tvCardOrganize = tvCardOrganize;
    this.tvCardOrganizeTitle = tvCardOrganizeTitle;
    this.tvToolbarSwitch = tvToolbarSwitch;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampusCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampusCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's root is returned. addView then attaches it only on
    // request, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_campus_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampusCardBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the error path. Reaching the return inside
    // means every required child was found.
    missingId: {
      // Ids here mix camelCase entries with tv_toolbar_switch and tv_toolbar_title. Each must
      // match the layout's id exactly, or its lookup returns null and binding fails.
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.cornerTag;
      CornerTagView cornerTag = rootView.findViewById(id);
      if (cornerTag == null) {
        break missingId;
      }

      id = R.id.glTag;
      Space glTag = rootView.findViewById(id);
      if (glTag == null) {
        break missingId;
      }

      id = R.id.guide;
      Space guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCard;
      // Assigning to a CrossFadeImageView local casts the found view. A view of another class
      // under ivCard throws ClassCastException instead of reaching the null check.
      CrossFadeImageView ivCard = rootView.findViewById(id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.ivCardPhoto;
      ImageView ivCardPhoto = rootView.findViewById(id);
      if (ivCardPhoto == null) {
        break missingId;
      }

      id = R.id.ivFullScreen;
      ImageView ivFullScreen = rootView.findViewById(id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast partway through the lookups. A non-MotionLayout root therefore fails here
      // before spaceBottom and later ids are checked, while a missing earlier child is still
      // reported first as a NullPointerException.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = R.id.spaceBottom;
      Space spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.spaceTop;
      Space spaceTop = rootView.findViewById(id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCardCode;
      TextView tvCardCode = rootView.findViewById(id);
      if (tvCardCode == null) {
        break missingId;
      }

      id = R.id.tvCardCodeTitle;
      TextView tvCardCodeTitle = rootView.findViewById(id);
      if (tvCardCodeTitle == null) {
        break missingId;
      }

      id = R.id.tvCardId;
      TextView tvCardId = rootView.findViewById(id);
      if (tvCardId == null) {
        break missingId;
      }

      id = R.id.tvCardIdTitle;
      TextView tvCardIdTitle = rootView.findViewById(id);
      if (tvCardIdTitle == null) {
        break missingId;
      }

      id = R.id.tvCardName;
      TextView tvCardName = rootView.findViewById(id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tvCardNameTitle;
      TextView tvCardNameTitle = rootView.findViewById(id);
      if (tvCardNameTitle == null) {
        break missingId;
      }

      id = R.id.tvCardOrganize;
      TextView tvCardOrganize = rootView.findViewById(id);
      if (tvCardOrganize == null) {
        break missingId;
      }

      id = R.id.tvCardOrganizeTitle;
      TextView tvCardOrganizeTitle = rootView.findViewById(id);
      if (tvCardOrganizeTitle == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_switch;
      TextView tvToolbarSwitch = rootView.findViewById(id);
      if (tvToolbarSwitch == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so the same object fills both the root
      // and motionLayout.
      return new ActivityCampusCardBinding((MotionLayout) rootView, bottomNav, cornerTag, glTag,
          guide, ivBg, ivCard, ivCardPhoto, ivFullScreen, ivLogo, motionLayout, spaceBottom,
          spaceTop, toolbar, tvCardCode, tvCardCodeTitle, tvCardId, tvCardIdTitle, tvCardName,
          tvCardNameTitle, tvCardOrganize, tvCardOrganizeTitle, tvToolbarSwitch, tvToolbarTitle,
          viewpager);
    }
    // Example: if every view before tvCardName exists but tvCardName is absent, id is
    // R.id.tvCardName and the message ends with id/tvCardName. The ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

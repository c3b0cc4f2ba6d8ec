/*
 * Holds typed references to the views of the activity_campus_card_full_screen layout, so callers
 * can reach them without repeated lookups. Callers get an instance through inflate, which inflates
 * the layout and hands its root to bind, or they call bind directly on a view already inflated
 * from that layout. bind looks up each child ID in turn. The first ID it cannot find aborts with a
 * NullPointerException naming that ID, so the private constructor runs only when every lookup
 * succeeds. The root must be a ConstraintLayout, because bind casts it.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.CornerTagView;

public final class ActivityCampusCardFullScreenBinding implements ViewBinding {
  /**
   * The inflated root. It is private and exposed through getRoot, which satisfies the ViewBinding
   * contract while returning the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root itself rather than by an ID lookup,
   * so no missing-view check guards it.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final CornerTagView cornerTag;

  /**
   * glTag, guide, spaceBottom and spaceTop are all typed as androidx.legacy Space. If the layout
   * declares any of them as another widget class, the implicit cast in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final Space glTag;

  @NonNull
  public final Space guide;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivCardPhoto;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceTop;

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

  private ActivityCampusCardFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull CornerTagView cornerTag, @NonNull Space glTag,
      @NonNull Space guide, @NonNull ImageView ivBack, @NonNull ImageView ivCard,
      @NonNull ImageView ivCardPhoto, @NonNull Space spaceBottom, @NonNull Space spaceTop,
      @NonNull TextView tvCardCode, @NonNull TextView tvCardCodeTitle, @NonNull TextView tvCardId,
      @NonNull TextView tvCardIdTitle, @NonNull TextView tvCardName,
      @NonNull TextView tvCardNameTitle, @NonNull TextView tvCardOrganize,
      @NonNull TextView tvCardOrganizeTitle) {
    this.rootView = rootView;
    this.cl = cl;
    this.cornerTag = cornerTag;
    this.glTag = glTag;
    this.guide = guide;
    this.ivBack = ivBack;
    this.ivCard = ivCard;
    this.ivCardPhoto = ivCardPhoto;
    this.spaceBottom = spaceBottom;
    this.spaceTop = spaceTop;
    this.tvCardCode = tvCardCode;
    this.tvCardCodeTitle = tvCardCodeTitle;
    this.tvCardId = tvCardId;
    this.tvCardIdTitle = tvCardIdTitle;
    this.tvCardName = tvCardName;
    this.tvCardNameTitle = tvCardNameTitle;
    this.tvCardOrganize = tvCardOrganize;
    this.tvCardOrganizeTitle = tvCardOrganizeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampusCardFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root is detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampusCardFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent without adding the view. Attachment then happens once, in the explicit addView below.
    View root = inflater.inflate(R.layout.activity_campus_card_full_screen, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing-view failure here leaves the root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCampusCardFullScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Casting first means a root of any other type fails with ClassCastException before any
      // child lookup.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      // Lookups run in declaration order. findViewById searches the root and its whole subtree, so
      // a view nested at any depth passes the check.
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

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = rootView.findViewById(id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_card_photo;
      ImageView ivCardPhoto = rootView.findViewById(id);
      if (ivCardPhoto == null) {
        break missingId;
      }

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

      id = R.id.tv_card_code;
      TextView tvCardCode = rootView.findViewById(id);
      if (tvCardCode == null) {
        break missingId;
      }

      id = R.id.tv_card_code_title;
      TextView tvCardCodeTitle = rootView.findViewById(id);
      if (tvCardCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_card_id;
      TextView tvCardId = rootView.findViewById(id);
      if (tvCardId == null) {
        break missingId;
      }

      // tvCardIdTitle and tvCardNameTitle use camelCase IDs while their neighbours use snake_case.
      // The R constant must match the ID in the layout exactly, so renaming only one side breaks
      // this lookup.
      id = R.id.tvCardIdTitle;
      TextView tvCardIdTitle = rootView.findViewById(id);
      if (tvCardIdTitle == null) {
        break missingId;
      }

      id = R.id.tv_card_name;
      TextView tvCardName = rootView.findViewById(id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tvCardNameTitle;
      TextView tvCardNameTitle = rootView.findViewById(id);
      if (tvCardNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_card_organize;
      TextView tvCardOrganize = rootView.findViewById(id);
      if (tvCardOrganize == null) {
        break missingId;
      }

      id = R.id.tv_card_organize_title;
      TextView tvCardOrganizeTitle = rootView.findViewById(id);
      if (tvCardOrganizeTitle == null) {
        break missingId;
      }

      // rootView is cast again only to match the constructor's parameter type; it is the same
      // object as cl.
      return new ActivityCampusCardFullScreenBinding((ConstraintLayout) rootView, cl, cornerTag,
          glTag, guide, ivBack, ivCard, ivCardPhoto, spaceBottom, spaceTop, tvCardCode,
          tvCardCodeTitle, tvCardId, tvCardIdTitle, tvCardName, tvCardNameTitle, tvCardOrganize,
          tvCardOrganizeTitle);
    }
    // Control reaches here only through a break, so id holds the constant of the first missing
    // view. getResourceName turns it into a readable resource name; for example, a missing iv_back
    // gives a message ending in id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

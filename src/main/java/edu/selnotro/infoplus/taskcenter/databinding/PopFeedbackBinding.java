/*
 * Holds typed references to the views of the pop_feedback layout so callers can reach them without
 * repeated lookups. The inflate overloads build the view tree from resources and hand its root to
 * bind. bind looks up each child by id, stops at the first one not found, and otherwise passes
 * everything to the private constructor. The root itself serves as both getRoot and the clPop
 * field, so the layout's top view must be a ConstraintLayout. The fields are final and are set
 * only by that constructor.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.widget.BubbleLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopFeedbackBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, as ViewBinding requires; it is the same object as
   * clPop.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleLayout bubble;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clPop;

  @NonNull
  public final EditText etFeedback;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies to the views it references
   * rather than to a view of its own.
   */
  @NonNull
  public final Group groupCommit;

  @NonNull
  public final Group groupFeedback;

  @NonNull
  public final Guideline guide;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContactTitle;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFlow;

  @NonNull
  public final TextView tvFlowTitle;

  @NonNull
  public final TextView tvNIC;

  @NonNull
  public final TextView tvOrganize;

  @NonNull
  public final TextView tvOrganizeTitle;

  @NonNull
  public final View viewBg;

  /**
   * Only bind calls this, and only after each argument has been checked for null, so the NonNull
   * annotations hold for every field.
   */
  private PopFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull BubbleLayout bubble,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clPop,
      @NonNull EditText etFeedback, @NonNull Group groupCommit, @NonNull Group groupFeedback,
      @NonNull Guideline guide, @NonNull LinearLayout llContact, @NonNull TextView tvCommit,
      @NonNull TextView tvContactTitle, @NonNull TextView tvFeedback, @NonNull TextView tvFlow,
      @NonNull TextView tvFlowTitle, @NonNull TextView tvNIC, @NonNull TextView tvOrganize,
      @NonNull TextView tvOrganizeTitle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.clContent = clContent;
    this.clPop = clPop;
    this.etFeedback = etFeedback;
    this.groupCommit = groupCommit;
    this.groupFeedback = groupFeedback;
    this.guide = guide;
    this.llContact = llContact;
    this.tvCommit = tvCommit;
    this.tvContactTitle = tvContactTitle;
    this.tvFeedback = tvFeedback;
    this.tvFlow = tvFlow;
    this.tvFlowTitle = tvFlowTitle;
    this.tvNIC = tvNIC;
    this.tvOrganize = tvOrganize;
    this.tvOrganizeTitle = tvOrganizeTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout attributes into LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than the
    // parent, while a given parent still shapes the root's LayoutParams. Attaching happens
    // separately below, so bind always receives the root.
    View root = inflater.inflate(R.layout.pop_feedback, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFeedbackBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, so that leaving the labelled block on a
    // failed lookup leaves the right id for the message below.
    int id;
    missingId: {
      // Each step sets id, searches rootView and its descendants, and breaks on null. If bubble
      // and tvNIC were both missing, only bubble would be reported, because it is checked first.
      id = R.id.bubble;
      BubbleLayout bubble = rootView.findViewById(R.id.bubble);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(R.id.cl_content);
      if (clContent == null) {
        break missingId;
      }

      // No lookup is done for clPop because it is the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException here, after bubble and cl_content have been
      // found.
      ConstraintLayout clPop = (ConstraintLayout) rootView;

      id = R.id.et_feedback;
      EditText etFeedback = rootView.findViewById(R.id.et_feedback);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.group_commit;
      Group groupCommit = rootView.findViewById(R.id.group_commit);
      if (groupCommit == null) {
        break missingId;
      }

      id = R.id.group_feedback;
      Group groupFeedback = rootView.findViewById(R.id.group_feedback);
      if (groupFeedback == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = rootView.findViewById(R.id.guide);
      if (guide == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = rootView.findViewById(R.id.ll_contact);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(R.id.tv_commit);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_contact_title;
      TextView tvContactTitle = rootView.findViewById(R.id.tv_contact_title);
      if (tvContactTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(R.id.tv_feedback);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_flow;
      TextView tvFlow = rootView.findViewById(R.id.tv_flow);
      if (tvFlow == null) {
        break missingId;
      }

      id = R.id.tv_flow_title;
      TextView tvFlowTitle = rootView.findViewById(R.id.tv_flow_title);
      if (tvFlowTitle == null) {
        break missingId;
      }

      id = R.id.tvNIC;
      TextView tvNIC = rootView.findViewById(R.id.tvNIC);
      if (tvNIC == null) {
        break missingId;
      }

      id = R.id.tv_organize;
      TextView tvOrganize = rootView.findViewById(R.id.tv_organize);
      if (tvOrganize == null) {
        break missingId;
      }

      id = R.id.tv_organize_title;
      TextView tvOrganizeTitle = rootView.findViewById(R.id.tv_organize_title);
      if (tvOrganizeTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      return new PopFeedbackBinding((ConstraintLayout) rootView, bubble, clContent, clPop,
          etFeedback, groupCommit, groupFeedback, guide, llContact, tvCommit, tvContactTitle,
          tvFeedback, tvFlow, tvFlowTitle, tvNIC, tvOrganize, tvOrganizeTitle, viewBg);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

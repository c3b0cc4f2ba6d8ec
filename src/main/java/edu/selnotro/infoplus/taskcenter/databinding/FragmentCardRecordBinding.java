/*
 * Wraps the fragment_card_record layout, whose root is a ConstraintLayout, in six typed fields:
 * two guidelines, a RecyclerView, a SmartRefreshLayout pull-to-refresh container, a TextView and a
 * plain View. It uses the same inflate-then-bind flow as the other bindings here: bind checks each
 * id in order and throws as soon as one view is absent.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class FragmentCardRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are not drawn. They only serve as anchors that constrained views are positioned
   * against.
   */
  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final RecyclerView rvCardRecord;

  /**
   * SmartRefreshLayout is the pull-to-refresh container from the imported refresh library.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final View viewLine;

  private FragmentCardRecordBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guide1,
      @NonNull Guideline guide2, @NonNull RecyclerView rvCardRecord,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tv1, @NonNull View viewLine) {
    this.rootView = rootView;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.rvCardRecord = rvCardRecord;
    this.smartRefresh = smartRefresh;
    this.tv1 = tv1;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, because attachToRoot is false. The view is
    // added below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_card_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardRecordBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // The first lookup that returns null breaks to the throw below with id still set, so the
    // message names the first missing view in this order.
    missingId: {
      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.rvCardRecord;
      RecyclerView rvCardRecord = rootView.findViewById(id);
      if (rvCardRecord == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = rootView.findViewById(id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // This cast requires the layout root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new FragmentCardRecordBinding((ConstraintLayout) rootView, guide1, guide2,
          rvCardRecord, smartRefresh, tv1, viewLine);
    }
    // getResourceName turns the failed id into its "package:id/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

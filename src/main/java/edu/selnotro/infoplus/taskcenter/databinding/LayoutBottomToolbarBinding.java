/*
 * Binds the layout_bottom_toolbar layout, whose root is a LinearLayout, to a holder of five page
 * buttons. Four of them are ImageTextButton widgets, while buttonPageTodo is bound as a
 * LinearLayout, so callers handle it as a container rather than through the ImageTextButton type.
 * inflate builds the tree and passes its root to bind. bind resolves each button by id in order
 * and either returns the holder or throws naming the first absent id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.ImageTextButton;

public final class LayoutBottomToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageTextButton buttonPageApps;

  @NonNull
  public final ImageTextButton buttonPageDoing;

  @NonNull
  public final ImageTextButton buttonPageDone;

  @NonNull
  public final ImageTextButton buttonPagePrint;

  /**
   * A LinearLayout, not an ImageTextButton. bind assigns findViewById's result to this type, so
   * the view with this id must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout buttonPageTodo;

  private LayoutBottomToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageTextButton buttonPageApps, @NonNull ImageTextButton buttonPageDoing,
      @NonNull ImageTextButton buttonPageDone, @NonNull ImageTextButton buttonPagePrint,
      @NonNull LinearLayout buttonPageTodo) {
    this.rootView = rootView;
    this.buttonPageApps = buttonPageApps;
    this.buttonPageDoing = buttonPageDoing;
    this.buttonPageDone = buttonPageDone;
    this.buttonPagePrint = buttonPagePrint;
    this.buttonPageTodo = buttonPageTodo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; the explicit addView attaches the view and needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomToolbarBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    // Each check leaves id pointing at the button just looked up, so breaking out reports exactly
    // that one; buttons after it are not searched.
    missingId: {
      id = R.id.buttonPageApps;
      ImageTextButton buttonPageApps = rootView.findViewById(id);
      if (buttonPageApps == null) {
        break missingId;
      }

      id = R.id.buttonPageDoing;
      ImageTextButton buttonPageDoing = rootView.findViewById(id);
      if (buttonPageDoing == null) {
        break missingId;
      }

      id = R.id.buttonPageDone;
      ImageTextButton buttonPageDone = rootView.findViewById(id);
      if (buttonPageDone == null) {
        break missingId;
      }

      id = R.id.buttonPagePrint;
      ImageTextButton buttonPagePrint = rootView.findViewById(id);
      if (buttonPagePrint == null) {
        break missingId;
      }

      id = R.id.buttonPageTodo;
      LinearLayout buttonPageTodo = rootView.findViewById(id);
      if (buttonPageTodo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all five buttons were found.
      return new LayoutBottomToolbarBinding((LinearLayout) rootView, buttonPageApps, buttonPageDoing,
          buttonPageDone, buttonPagePrint, buttonPageTodo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

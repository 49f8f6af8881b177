/*
 * Binds a status layout, rooted in a LinearLayout, that holds four rows, four labels and a
 * divider. bind does every lookup inside one labeled block and shares a single failure path after
 * it. A local variable tracks the id of the current lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class StatusBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout rowOne;

  @NonNull public final LinearLayout rowTwo;

  @NonNull public final LinearLayout rowThree;

  @NonNull public final LinearLayout rowFour;

  @NonNull public final TextView labelOne;

  @NonNull public final TextView labelTwo;

  @NonNull public final TextView labelThree;

  @NonNull public final TextView labelFour;

  /**
   * Typed as plain View, so a view of any class with the divider id is accepted.
   */
  @NonNull public final View dividerView;

  private StatusBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout rowOne,
      @NonNull LinearLayout rowTwo,
      @NonNull LinearLayout rowThree,
      @NonNull LinearLayout rowFour,
      @NonNull TextView labelOne,
      @NonNull TextView labelTwo,
      @NonNull TextView labelThree,
      @NonNull TextView labelFour,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * root must be non-null when attachToParent is true, or addView throws NullPointerException; the
   * inflater itself never attaches.
   */
  @NonNull
  public static StatusBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.status, root, false);
    if (attachToParent) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static StatusBinding bind(@NonNull View rootView) {
    // id holds the most recent id looked up. Java's definite-assignment rule is met because every
    // break follows an assignment to id.
    int id;
    // The block ends in a return, so the code after it is reached only by a break.
    missingId: {
      // The assignment inside the call sets id before the lookup, so on failure id names exactly
      // the view that was missing.
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id = R.id.rowOne);
      if (rowOne == null) {
        break missingId;
      }

      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id = R.id.rowTwo);
      if (rowTwo == null) {
        break missingId;
      }

      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id = R.id.rowThree);
      if (rowThree == null) {
        break missingId;
      }

      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id = R.id.rowFour);
      if (rowFour == null) {
        break missingId;
      }

      TextView labelOne = ViewBindings.findChildViewById(rootView, id = R.id.labelOne);
      if (labelOne == null) {
        break missingId;
      }

      TextView labelTwo = ViewBindings.findChildViewById(rootView, id = R.id.labelTwo);
      if (labelTwo == null) {
        break missingId;
      }

      TextView labelThree = ViewBindings.findChildViewById(rootView, id = R.id.labelThree);
      if (labelThree == null) {
        break missingId;
      }

      TextView labelFour = ViewBindings.findChildViewById(rootView, id = R.id.labelFour);
      if (labelFour == null) {
        break missingId;
      }

      View dividerView = ViewBindings.findChildViewById(rootView, id = R.id.divider);
      if (dividerView == null) {
        break missingId;
      }

      return new StatusBinding((LinearLayout) rootView, rowOne, rowTwo, rowThree, rowFour,
          labelOne, labelTwo, labelThree, labelFour, dividerView);
    }
    // Example: if rowThree is absent, the block breaks with id equal to R.id.rowThree, and the
    // message carries that view's resource name. The rowOne and rowTwo views already found are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

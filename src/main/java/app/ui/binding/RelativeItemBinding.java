/*
 * Wraps the relative_item layout, with a RelativeLayout root holding two image views and two text
 * views. inflate creates the tree and hands the root to bind. bind looks up item_icon,
 * trailing_icon, title_text and label_text in that order and returns an instance only if all four
 * exist. The first missing one is reported by its resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class RelativeItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView leftIconView;

  public final ImageView rightIconView;

  public final TextView titleText;

  public final TextView summaryText;

  private RelativeItemBinding(RelativeLayout rootView, ImageView leftIconView,
      ImageView rightIconView, TextView titleText, TextView summaryText) {
    this.rootView = rootView;
    this.leftIconView = leftIconView;
    this.rightIconView = rightIconView;
    this.titleText = titleText;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned and gets parent's layout params. The
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.relative_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeItemBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // Example: if item_icon is found but trailing_icon is absent, id is R.id.trailing_icon at the
    // break and neither text view is searched.
    missingId: {
      id = R.id.item_icon;
      ImageView leftIconView = ViewBindings.findChildViewById(rootView, id);
      if (leftIconView == null) {
        break missingId;
      }

      id = R.id.trailing_icon;
      ImageView rightIconView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // summaryText comes from label_text, not from an id that matches the field name; renaming
      // the field leaves the lookup unchanged.
      id = R.id.label_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The two ImageView arguments and the two TextView
      // arguments share a type, so their order must follow the constructor exactly.
      return new RelativeItemBinding((RelativeLayout) rootView, leftIconView, rightIconView,
          titleText, summaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

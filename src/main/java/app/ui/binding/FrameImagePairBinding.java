/*
 * Wraps the frame_image_pair layout, with a FrameLayout root, and exposes two image views and a
 * caption. inflate creates the tree and delegates to bind. bind checks main_icon, extra_icon and
 * caption_text in that order and returns an instance only when all three are present; otherwise it
 * throws a NullPointerException that names the first absent id. All fields are final and set once
 * in the private constructor, so a binding keeps pointing at the same views for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class FrameImagePairBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView firstIconView;

  public final ImageView secondIconView;

  public final TextView labelText;

  private FrameImagePairBinding(FrameLayout rootView, ImageView firstIconView,
      ImageView secondIconView, TextView labelText) {
    this.rootView = rootView;
    this.firstIconView = firstIconView;
    this.secondIconView = secondIconView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameImagePairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params and the layout's own root is
    // returned. The explicit addView below then attaches it, which requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.frame_image_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameImagePairBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // Example: if main_icon is found but extra_icon is not, id still equals R.id.extra_icon at the
    // break, so the message names extra_icon and caption_text is never searched.
    missingId: {
      id = R.id.main_icon;
      ImageView firstIconView = ViewBindings.findChildViewById(rootView, id);
      if (firstIconView == null) {
        break missingId;
      }

      id = R.id.extra_icon;
      ImageView secondIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondIconView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new FrameImagePairBinding((FrameLayout) rootView, firstIconView, secondIconView,
          labelText);
    }
    // getResourceName converts the numeric id back into its package:type/name form, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

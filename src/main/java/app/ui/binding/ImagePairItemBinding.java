/*
 * Wraps the image_pair_item layout, which has a LinearLayout root with two image views and a
 * label. inflate creates the tree and hands the root to bind. bind looks up first_icon,
 * second_icon and label_text in order and constructs the binding only when every lookup succeeds.
 * On the first failure, the id variable still holds the failed id, and that id is turned into a
 * resource name for the exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class ImagePairItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView firstIconView;

  public final ImageView secondIconView;

  public final TextView labelText;

  private ImagePairItemBinding(LinearLayout rootView, ImageView firstIconView,
      ImageView secondIconView, TextView labelText) {
    this.rootView = rootView;
    this.firstIconView = firstIconView;
    this.secondIconView = secondIconView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePairItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root with params taken from parent.
    // Attaching, when requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.image_pair_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePairItemBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // Example: if first_icon and second_icon resolve but label_text does not, id is
    // R.id.label_text when the block exits, and the message names label_text.
    missingId: {
      id = R.id.first_icon;
      ImageView firstIconView = ViewBindings.findChildViewById(rootView, id);
      if (firstIconView == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondIconView == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here.
      return new ImagePairItemBinding((LinearLayout) rootView, firstIconView, secondIconView,
          labelText);
    }
    // Reached only through a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

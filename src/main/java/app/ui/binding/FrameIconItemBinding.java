/*
 * Wraps the frame_icon_item layout and gives typed access to its icon and caption, with a
 * FrameLayout as the root. inflate builds the view tree and passes its root to bind. bind looks up
 * each required child by id and returns a filled instance, or throws an exception that names the
 * first id it could not find. Callers then read the final public fields instead of calling
 * findViewById again.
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

public final class FrameIconItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView iconView;

  public final TextView labelText;

  private FrameIconItemBinding(FrameLayout rootView, ImageView iconView, TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot lets parent supply layout params without adding the view, so
    // the call returns the layout's own root rather than parent. Attaching happens separately
    // below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frame_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameIconItemBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // id always holds the last id tried, so after a break it names the absent view. If first_icon
    // is missing, the block exits at once and caption_text is never searched.
    missingId: {
      id = R.id.first_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type raises
      // ClassCastException here, not the missing-view error.
      return new FrameIconItemBinding((FrameLayout) rootView, iconView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

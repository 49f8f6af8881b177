/*
 * Wraps the seek_bar_panel layout, with a FrameLayout root that holds a button, two icons, a
 * CircularSeekBar, three text views, two dividers and an info layout. inflate creates the tree and
 * delegates to bind. bind resolves each child by id in a fixed order and builds the instance only
 * when all of them are found. Otherwise it throws a NullPointerException naming the first missing
 * id. The root itself is also exposed as containerFrame, so that field and getRoot refer to the
 * same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.CircularSeekBar;

public final class SeekBarPanelBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Button actionButton;

  public final ImageView leftIconView;

  public final ImageView rightIconView;

  /**
   * Refers to the same FrameLayout object that getRoot returns, not to a separate child.
   */
  public final FrameLayout containerFrame;

  public final LinearLayout infoLayout;

  /**
   * The lookup result is cast to CircularSeekBar when it is assigned, so a view with this id of
   * another class throws ClassCastException.
   */
  public final CircularSeekBar circularSeekBar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  public final View topDivider;

  public final View bottomDivider;

  private SeekBarPanelBinding(FrameLayout rootView, Button actionButton, ImageView leftIconView,
      ImageView rightIconView, FrameLayout containerFrame, LinearLayout infoLayout,
      CircularSeekBar circularSeekBar, TextView titleText, TextView subtitleText, TextView valueText,
      View topDivider, View bottomDivider) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.leftIconView = leftIconView;
    this.rightIconView = rightIconView;
    this.containerFrame = containerFrame;
    this.infoLayout = infoLayout;
    this.circularSeekBar = circularSeekBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root is returned and takes parent's params. addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.seek_bar_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarPanelBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // Lookups stop at the first miss. If left_icon is absent, id is R.id.left_icon at the break
    // and right_icon and every later view are skipped.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIconView = ViewBindings.findChildViewById(rootView, id);
      if (leftIconView == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIconView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconView == null) {
        break missingId;
      }

      // No lookup is done here: the root is reused, so id is not changed and no missing-view check
      // applies. A root that is not a FrameLayout fails with ClassCastException.
      FrameLayout containerFrame = (FrameLayout) rootView;

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // Everything from here on is searched only after the root cast has succeeded.
      id = R.id.circular_seek_bar;
      CircularSeekBar circularSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (circularSeekBar == null) {
        break missingId;
      }

      id = R.id.panel_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The two dividers are typed as plain View, so they accept any view class with these ids.
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. ImageView, TextView and View each
      // appear more than once, so a swap would compile and bind the wrong views.
      return new SeekBarPanelBinding((FrameLayout) rootView, actionButton, leftIconView,
          rightIconView, containerFrame, infoLayout, circularSeekBar, titleText, subtitleText,
          valueText, topDivider, bottomDivider);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

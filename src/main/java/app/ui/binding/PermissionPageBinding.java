/*
 * Wraps the permission_page layout, with a LinearLayout root holding a toolbar, two buttons, a
 * PermissionInfoView, two frames, a content layout, a divider and a message text. inflate creates
 * the tree and delegates to bind. bind performs nine child lookups in a fixed order and constructs
 * the binding only when all of them succeed. Otherwise it throws a NullPointerException that names
 * the first id it could not find. Callers use the final public fields for direct typed access to
 * these views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.PermissionInfoView;

public final class PermissionPageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button firstButton;

  public final Button secondButton;

  /**
   * The result of the generic lookup is cast to PermissionInfoView when it is assigned, so a view
   * with this id that belongs to a different class fails with ClassCastException rather than being
   * bound.
   */
  public final PermissionInfoView permissionInfoView;

  public final FrameLayout topFrame;

  public final LinearLayout contentLayout;

  public final FrameLayout bottomFrame;

  /**
   * Typed as plain View, so the divider may be any view class and still satisfy the lookup.
   */
  public final View dividerView;

  public final TextView messageText;

  public final Toolbar toolbar;

  private PermissionPageBinding(LinearLayout rootView, Button firstButton, Button secondButton,
      PermissionInfoView permissionInfoView, FrameLayout topFrame, LinearLayout contentLayout,
      FrameLayout bottomFrame, View dividerView, TextView messageText, Toolbar toolbar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.permissionInfoView = permissionInfoView;
    this.topFrame = topFrame;
    this.contentLayout = contentLayout;
    this.bottomFrame = bottomFrame;
    this.dividerView = dividerView;
    this.messageText = messageText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent overload: inflates with a null parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent. The separate
    // addView that follows requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.permission_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionPageBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // id is reassigned before every lookup, so after a break it names the first missing view. If
    // top_frame is missing, the lookups for page_content_layout and everything after it are
    // skipped.
    missingId: {
      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.permission_info_view;
      PermissionInfoView permissionInfoView = ViewBindings.findChildViewById(rootView, id);
      if (permissionInfoView == null) {
        break missingId;
      }

      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      // contentLayout is resolved from page_content_layout; the field name has no effect on which
      // view is found.
      id = R.id.page_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.bottom_frame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.page_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The Toolbar type here is the AppCompat one, so the view with this id in the layout must be
      // that class or a subclass of it.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. The argument order must match the
      // constructor parameters, because Button and FrameLayout each appear twice and swapping two
      // of them would still compile.
      return new PermissionPageBinding((LinearLayout) rootView, firstButton, secondButton,
          permissionInfoView, topFrame, contentLayout, bottomFrame, dividerView, messageText,
          toolbar);
    }
    // Runs only after a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the scroll_panel layout, a ScrollView holding two included sections, each bound by its own
 * binding class. bind finds the first_section root and passes it to SliderBinding.bind, then does
 * the same with second_section and HeaderBinding.bind. The resulting nested bindings are exposed
 * as final fields, so inner views are reached through them. A missing section id stops the binding
 * with an exception that names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class ScrollPanelBinding implements ViewBinding {
  private final ScrollView rootView;

  public final SliderBinding firstSection;

  public final HeaderBinding secondSection;

  private ScrollPanelBinding(ScrollView rootView, SliderBinding firstSection,
      HeaderBinding secondSection) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the ScrollView root rather than parent because attachToRoot is false. Attaching is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.scroll_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPanelBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // The section binds run between lookups. Any exception from SliderBinding.bind propagates as
    // is, before second_section is looked up.
    missingId: {
      id = R.id.first_section;
      View firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      SliderBinding bindingFirstSection = SliderBinding.bind(firstSection);

      id = R.id.second_section;
      View secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }
      HeaderBinding bindingSecondSection = HeaderBinding.bind(secondSection);

      // The root must be a ScrollView for this cast; any other class throws ClassCastException.
      return new ScrollPanelBinding((ScrollView) rootView, bindingFirstSection,
          bindingSecondSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

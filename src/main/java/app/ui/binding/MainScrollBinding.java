/*
 * Wraps the main_scroll layout, a ScrollView that holds three included sections, and binds each
 * section with its own binding class. bind finds each section's root view by id and passes it
 * straight to that section's bind. This nests the bindings, so callers reach inner views through
 * firstSection, secondSection and thirdSection. The sections are processed strictly in order, and
 * the first missing section id ends the process with an exception.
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

public final class MainScrollBinding implements ViewBinding {
  private final ScrollView rootView;

  public final LockScreenBinding firstSection;

  public final HeaderBinding secondSection;

  public final InfoRowBinding thirdSection;

  private MainScrollBinding(ScrollView rootView, LockScreenBinding firstSection,
      HeaderBinding secondSection, InfoRowBinding thirdSection) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root is built without layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the ScrollView root instead of parent; the addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScrollBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // Each nested bind runs between lookups. If LockScreenBinding.bind throws, that exception
    // propagates unchanged and second_section is never searched.
    missingId: {
      id = R.id.first_section;
      View firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      LockScreenBinding bindingFirstSection = LockScreenBinding.bind(firstSection);

      id = R.id.second_section;
      View secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }
      HeaderBinding bindingSecondSection = HeaderBinding.bind(secondSection);

      id = R.id.third_section;
      View thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }
      InfoRowBinding bindingThirdSection = InfoRowBinding.bind(thirdSection);

      // The root must be a ScrollView for this cast; any other root class throws
      // ClassCastException.
      return new MainScrollBinding((ScrollView) rootView, bindingFirstSection, bindingSecondSection,
          bindingThirdSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

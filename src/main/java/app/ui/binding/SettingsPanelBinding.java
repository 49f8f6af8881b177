/*
 * Wraps the settings_panel layout, whose LinearLayout root holds header texts, an icon, a content
 * layout, a SwitchCompat, fourteen text views and a divider. inflate builds the tree and passes
 * its root to bind. bind makes twenty child lookups in a fixed order, and the root itself also
 * serves as switchRowLayout. The binding is constructed only when every lookup succeeds. The first
 * id that cannot be found is reported by name in a NullPointerException. Callers read the final
 * public fields for typed access.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class SettingsPanelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  public final TextView summaryText;

  public final ImageView iconView;

  public final LinearLayout contentLayout;

  /**
   * The same LinearLayout object that getRoot returns; it is not looked up as a separate child.
   */
  public final LinearLayout switchRowLayout;

  /**
   * The SwitchCompat type means the view with this id must be the AppCompat switch or a subclass
   * of it; any other class fails the assignment cast.
   */
  public final SwitchCompat toggleSwitch;

  public final TextView firstText;

  /**
   * Bound from second_text; the field name does not affect which view is found.
   */
  public final TextView textAmPmFront;

  /**
   * Bound from third_text.
   */
  public final TextView textAmPmBack;

  public final TextView fourthText;

  public final TextView fifthText;

  public final TextView sixthText;

  /**
   * Bound from seventh_text.
   */
  public final TextView textTaskAlarm;

  public final TextView eighthText;

  public final TextView ninthText;

  public final TextView tenthText;

  public final TextView eleventhText;

  public final TextView twelfthText;

  public final TextView thirteenthText;

  public final TextView fourteenthText;

  public final View dividerView;

  /**
   * There are twenty-one views besides the root, and nineteen of them share the TextView or
   * LinearLayout types. Parameter order is therefore the only thing that keeps each field tied to
   * its lookup.
   */
  private SettingsPanelBinding(LinearLayout rootView, TextView titleText, TextView summaryText,
      ImageView iconView, LinearLayout contentLayout, LinearLayout switchRowLayout,
      SwitchCompat toggleSwitch, TextView firstText, TextView textAmPmFront, TextView textAmPmBack,
      TextView fourthText, TextView fifthText, TextView sixthText, TextView textTaskAlarm,
      TextView eighthText, TextView ninthText, TextView tenthText, TextView eleventhText,
      TextView twelfthText, TextView thirteenthText, TextView fourteenthText, View dividerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.summaryText = summaryText;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.switchRowLayout = switchRowLayout;
    this.toggleSwitch = toggleSwitch;
    this.firstText = firstText;
    this.textAmPmFront = textAmPmFront;
    this.textAmPmBack = textAmPmBack;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.textTaskAlarm = textTaskAlarm;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
    this.thirteenthText = thirteenthText;
    this.fourteenthText = fourteenthText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root with parent's params. The addView
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPanelBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so a break always leaves it holding the failed id.
    // Example: if toggle_switch is missing, the message names toggle_switch and first_text onward
    // is never searched.
    missingId: {
      id = R.id.header_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.header_summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.main_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // No lookup is done here: the root is reused and id is left unchanged. A root that is not a
      // LinearLayout throws ClassCastException before toggle_switch is searched.
      LinearLayout switchRowLayout = (LinearLayout) rootView;

      id = R.id.toggle_switch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView textAmPmFront = ViewBindings.findChildViewById(rootView, id);
      if (textAmPmFront == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView textAmPmBack = ViewBindings.findChildViewById(rootView, id);
      if (textAmPmBack == null) {
        break missingId;
      }

      // fourthText is read from label_text rather than from an id matching its name.
      id = R.id.label_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      TextView textTaskAlarm = ViewBindings.findChildViewById(rootView, id);
      if (textTaskAlarm == null) {
        break missingId;
      }

      id = R.id.eighth_text;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = R.id.ninth_text;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = R.id.tenth_text;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = R.id.eleventh_text;
      TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      id = R.id.twelfth_text;
      TextView twelfthText = ViewBindings.findChildViewById(rootView, id);
      if (twelfthText == null) {
        break missingId;
      }

      id = R.id.thirteenth_text;
      TextView thirteenthText = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthText == null) {
        break missingId;
      }

      id = R.id.fourteenth_text;
      TextView fourteenthText = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthText == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this id is accepted.
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one for one. With so many TextView
      // parameters, any swap would compile and silently mix up fields.
      return new SettingsPanelBinding((LinearLayout) rootView, titleText, summaryText, iconView,
          contentLayout, switchRowLayout, toggleSwitch, firstText, textAmPmFront, textAmPmBack, fourthText,
          fifthText, sixthText, textTaskAlarm, eighthText, ninthText, tenthText, eleventhText,
          twelfthText, thirteenthText, fourteenthText, dividerView);
    }
    // getResourceName turns the failed numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

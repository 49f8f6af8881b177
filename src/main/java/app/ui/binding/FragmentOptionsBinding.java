/*
 * Turns an already inflated options panel into one object holding direct references to its views,
 * so callers avoid repeated id lookups. bind walks a fixed list of 36 ids and fetches each from
 * among the root's descendants. The first id that finds nothing ends the walk, and its resource
 * name is reported in a NullPointerException. When every id resolves, the root is cast to
 * LinearLayout and passed with the found views to the private constructor, which stores them in
 * final fields. getRoot then hands back that same root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.PermissionInfoView;
import com.quavatia.app.screenoff.widget.WidthAdjustTextView;

/**
 * Binds the sleep-timer options panel (fragment_options), which TimerPageBinding includes under
 * the id toolbar. There is no inflate method: the panel is always inflated as part of the timer
 * page, and its root must be a LinearLayout.
 */
public final class FragmentOptionsBinding implements ViewBinding {
  /**
   * Read only by getRoot; it is the view passed to bind, after the LinearLayout cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.permission_info. The generic lookup result is assigned to this custom widget
   * type, so a view of another class under that id fails bind with ClassCastException rather than
   * with the missing-view error.
   */
  @NonNull
  public final PermissionInfoView permissionInfo;

  /**
   * Comes from R.id.header_presets; the field name and the id name put their words in opposite
   * order, so search the layout by the id.
   */
  @NonNull
  public final TextView presetsHeader;

  /**
   * Bound to R.id.presets_info, not to an id named after the title.
   */
  @NonNull
  public final TextView presetsTitle;

  @NonNull
  public final LinearLayout presetsContent;

  /**
   * The six preset labels come from text_preset1 to text_preset6 and are looked up in that order,
   * so when several are missing the error names the lowest number.
   */
  @NonNull
  public final WidthAdjustTextView textPreset1;

  @NonNull
  public final WidthAdjustTextView textPreset2;

  @NonNull
  public final WidthAdjustTextView textPreset3;

  @NonNull
  public final WidthAdjustTextView textPreset4;

  @NonNull
  public final WidthAdjustTextView textPreset5;

  @NonNull
  public final WidthAdjustTextView textPreset6;

  /**
   * Each options group is a header TextView followed by a content LinearLayout, bound from a
   * header_*_options id and a *_options_content id.
   */
  @NonNull
  public final TextView startOptionsHeader;

  @NonNull
  public final LinearLayout startOptionsContent;

  /**
   * Each option is bound as a row layout plus its CheckBox through two separate ids; a layout with
   * the check but without its row still fails bind.
   */
  @NonNull
  public final LinearLayout finishAppRow;

  @NonNull
  public final CheckBox finishAppCheck;

  @NonNull
  public final LinearLayout minBrightnessRow;

  @NonNull
  public final CheckBox minBrightnessCheck;

  @NonNull
  public final LinearLayout blackOverlayRow;

  @NonNull
  public final CheckBox blackOverlayCheck;

  @NonNull
  public final TextView endOptionsHeader;

  @NonNull
  public final LinearLayout endOptionsContent;

  @NonNull
  public final LinearLayout goToHomeRow;

  @NonNull
  public final CheckBox goToHomeCheck;

  @NonNull
  public final LinearLayout musicOffRow;

  @NonNull
  public final CheckBox musicOffCheck;

  /**
   * Unlike the checks around it, this one has no row field; bind looks up check_screen_off
   * straight after check_music_off.
   */
  @NonNull
  public final CheckBox screenOffCheck;

  /**
   * Looked up before row_bluetooth and check_bluetooth, so a layout lacking all three reports
   * bluetooth_section.
   */
  @NonNull
  public final LinearLayout bluetoothSection;

  @NonNull
  public final LinearLayout bluetoothRow;

  @NonNull
  public final CheckBox bluetoothCheck;

  @NonNull
  public final TextView etcOptionsHeader;

  @NonNull
  public final LinearLayout etcOptionsContent;

  @NonNull
  public final LinearLayout restoreVolumeRow;

  @NonNull
  public final CheckBox restoreVolumeCheck;

  @NonNull
  public final LinearLayout restoreBrightnessRow;

  @NonNull
  public final CheckBox restoreBrightnessCheck;

  @NonNull
  public final LinearLayout finishBatteryLowRow;

  @NonNull
  public final CheckBox finishBatteryLowCheck;

  /**
   * Private, so only bind builds instances, and only after every lookup succeeded. Most parameters
   * share a type (LinearLayout, CheckBox, WidthAdjustTextView), so swapped arguments still
   * compile; this order must match both the assignments below and the argument list in bind.
   */
  private FragmentOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull PermissionInfoView permissionInfo,
      @NonNull TextView presetsHeader,
      @NonNull TextView presetsTitle,
      @NonNull LinearLayout presetsContent,
      @NonNull WidthAdjustTextView textPreset1,
      @NonNull WidthAdjustTextView textPreset2,
      @NonNull WidthAdjustTextView textPreset3,
      @NonNull WidthAdjustTextView textPreset4,
      @NonNull WidthAdjustTextView textPreset5,
      @NonNull WidthAdjustTextView textPreset6,
      @NonNull TextView startOptionsHeader,
      @NonNull LinearLayout startOptionsContent,
      @NonNull LinearLayout finishAppRow,
      @NonNull CheckBox finishAppCheck,
      @NonNull LinearLayout minBrightnessRow,
      @NonNull CheckBox minBrightnessCheck,
      @NonNull LinearLayout blackOverlayRow,
      @NonNull CheckBox blackOverlayCheck,
      @NonNull TextView endOptionsHeader,
      @NonNull LinearLayout endOptionsContent,
      @NonNull LinearLayout goToHomeRow,
      @NonNull CheckBox goToHomeCheck,
      @NonNull LinearLayout musicOffRow,
      @NonNull CheckBox musicOffCheck,
      @NonNull CheckBox screenOffCheck,
      @NonNull LinearLayout bluetoothSection,
      @NonNull LinearLayout bluetoothRow,
      @NonNull CheckBox bluetoothCheck,
      @NonNull TextView etcOptionsHeader,
      @NonNull LinearLayout etcOptionsContent,
      @NonNull LinearLayout restoreVolumeRow,
      @NonNull CheckBox restoreVolumeCheck,
      @NonNull LinearLayout restoreBrightnessRow,
      @NonNull CheckBox restoreBrightnessCheck,
      @NonNull LinearLayout finishBatteryLowRow,
      @NonNull CheckBox finishBatteryLowCheck) {
    // Plain stores with no checks; the non-null guarantee rests entirely on bind.
    this.rootView = rootView;
    this.permissionInfo = permissionInfo;
    this.presetsHeader = presetsHeader;
    this.presetsTitle = presetsTitle;
    this.presetsContent = presetsContent;
    this.textPreset1 = textPreset1;
    this.textPreset2 = textPreset2;
    this.textPreset3 = textPreset3;
    this.textPreset4 = textPreset4;
    this.textPreset5 = textPreset5;
    this.textPreset6 = textPreset6;
    this.startOptionsHeader = startOptionsHeader;
    this.startOptionsContent = startOptionsContent;
    this.finishAppRow = finishAppRow;
    this.finishAppCheck = finishAppCheck;
    this.minBrightnessRow = minBrightnessRow;
    this.minBrightnessCheck = minBrightnessCheck;
    this.blackOverlayRow = blackOverlayRow;
    this.blackOverlayCheck = blackOverlayCheck;
    this.endOptionsHeader = endOptionsHeader;
    this.endOptionsContent = endOptionsContent;
    this.goToHomeRow = goToHomeRow;
    this.goToHomeCheck = goToHomeCheck;
    this.musicOffRow = musicOffRow;
    this.musicOffCheck = musicOffCheck;
    this.screenOffCheck = screenOffCheck;
    this.bluetoothSection = bluetoothSection;
    this.bluetoothRow = bluetoothRow;
    this.bluetoothCheck = bluetoothCheck;
    this.etcOptionsHeader = etcOptionsHeader;
    this.etcOptionsContent = etcOptionsContent;
    this.restoreVolumeRow = restoreVolumeRow;
    this.restoreVolumeCheck = restoreVolumeCheck;
    this.restoreBrightnessRow = restoreBrightnessRow;
    this.restoreBrightnessCheck = restoreBrightnessCheck;
    this.finishBatteryLowRow = finishBatteryLowRow;
    this.finishBatteryLowCheck = finishBatteryLowCheck;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot, so callers get the LinearLayout without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The search covers the descendants of rootView at any depth, so the root itself never satisfies
   * an id, while nested views anywhere below it do.
   */
  @NonNull
  public static FragmentOptionsBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so the error names the first missing view in this lookup
    // order.
    int id;
    // The labeled block lets every failed lookup leave with one break to the shared error code
    // after it, while the success path returns from inside the block and never reaches the throw.
    missingId: {
      // The order of the lookups decides which id is blamed when several are missing:
      // permission_info is tried first and check_finish_battery_low last.
      id = R.id.permission_info;
      PermissionInfoView permissionInfo = ViewBindings.findChildViewById(rootView, id);
      if (permissionInfo == null) {
        break missingId;
      }

      id = R.id.header_presets;
      TextView presetsHeader = ViewBindings.findChildViewById(rootView, id);
      if (presetsHeader == null) {
        break missingId;
      }

      id = R.id.presets_info;
      TextView presetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetsTitle == null) {
        break missingId;
      }

      id = R.id.presets_content;
      LinearLayout presetsContent = ViewBindings.findChildViewById(rootView, id);
      if (presetsContent == null) {
        break missingId;
      }

      id = R.id.text_preset1;
      WidthAdjustTextView textPreset1 = ViewBindings.findChildViewById(rootView, id);
      if (textPreset1 == null) {
        break missingId;
      }

      id = R.id.text_preset2;
      WidthAdjustTextView textPreset2 = ViewBindings.findChildViewById(rootView, id);
      if (textPreset2 == null) {
        break missingId;
      }

      id = R.id.text_preset3;
      WidthAdjustTextView textPreset3 = ViewBindings.findChildViewById(rootView, id);
      if (textPreset3 == null) {
        break missingId;
      }

      id = R.id.text_preset4;
      WidthAdjustTextView textPreset4 = ViewBindings.findChildViewById(rootView, id);
      if (textPreset4 == null) {
        break missingId;
      }

      id = R.id.text_preset5;
      WidthAdjustTextView textPreset5 = ViewBindings.findChildViewById(rootView, id);
      if (textPreset5 == null) {
        break missingId;
      }

      id = R.id.text_preset6;
      WidthAdjustTextView textPreset6 = ViewBindings.findChildViewById(rootView, id);
      if (textPreset6 == null) {
        break missingId;
      }

      id = R.id.header_start_options;
      TextView startOptionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (startOptionsHeader == null) {
        break missingId;
      }

      id = R.id.start_options_content;
      LinearLayout startOptionsContent = ViewBindings.findChildViewById(rootView, id);
      if (startOptionsContent == null) {
        break missingId;
      }

      id = R.id.row_finish_app;
      LinearLayout finishAppRow = ViewBindings.findChildViewById(rootView, id);
      if (finishAppRow == null) {
        break missingId;
      }

      id = R.id.check_finish_app;
      CheckBox finishAppCheck = ViewBindings.findChildViewById(rootView, id);
      if (finishAppCheck == null) {
        break missingId;
      }

      id = R.id.row_min_brightness;
      LinearLayout minBrightnessRow = ViewBindings.findChildViewById(rootView, id);
      if (minBrightnessRow == null) {
        break missingId;
      }

      id = R.id.check_min_brightness;
      CheckBox minBrightnessCheck = ViewBindings.findChildViewById(rootView, id);
      if (minBrightnessCheck == null) {
        break missingId;
      }

      id = R.id.row_black_overlay;
      LinearLayout blackOverlayRow = ViewBindings.findChildViewById(rootView, id);
      if (blackOverlayRow == null) {
        break missingId;
      }

      id = R.id.check_black_overlay;
      CheckBox blackOverlayCheck = ViewBindings.findChildViewById(rootView, id);
      if (blackOverlayCheck == null) {
        break missingId;
      }

      id = R.id.header_end_options;
      TextView endOptionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (endOptionsHeader == null) {
        break missingId;
      }

      id = R.id.end_options_content;
      LinearLayout endOptionsContent = ViewBindings.findChildViewById(rootView, id);
      if (endOptionsContent == null) {
        break missingId;
      }

      id = R.id.row_go_to_home;
      LinearLayout goToHomeRow = ViewBindings.findChildViewById(rootView, id);
      if (goToHomeRow == null) {
        break missingId;
      }

      id = R.id.check_go_to_home;
      CheckBox goToHomeCheck = ViewBindings.findChildViewById(rootView, id);
      if (goToHomeCheck == null) {
        break missingId;
      }

      id = R.id.row_music_off;
      LinearLayout musicOffRow = ViewBindings.findChildViewById(rootView, id);
      if (musicOffRow == null) {
        break missingId;
      }

      id = R.id.check_music_off;
      CheckBox musicOffCheck = ViewBindings.findChildViewById(rootView, id);
      if (musicOffCheck == null) {
        break missingId;
      }

      // No row_screen_off lookup precedes this one, so this step checks only the CheckBox.
      id = R.id.check_screen_off;
      CheckBox screenOffCheck = ViewBindings.findChildViewById(rootView, id);
      if (screenOffCheck == null) {
        break missingId;
      }

      id = R.id.bluetooth_section;
      LinearLayout bluetoothSection = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSection == null) {
        break missingId;
      }

      id = R.id.row_bluetooth;
      LinearLayout bluetoothRow = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothRow == null) {
        break missingId;
      }

      id = R.id.check_bluetooth;
      CheckBox bluetoothCheck = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothCheck == null) {
        break missingId;
      }

      id = R.id.header_etc_options;
      TextView etcOptionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (etcOptionsHeader == null) {
        break missingId;
      }

      id = R.id.etc_options_content;
      LinearLayout etcOptionsContent = ViewBindings.findChildViewById(rootView, id);
      if (etcOptionsContent == null) {
        break missingId;
      }

      id = R.id.row_restore_volume;
      LinearLayout restoreVolumeRow = ViewBindings.findChildViewById(rootView, id);
      if (restoreVolumeRow == null) {
        break missingId;
      }

      id = R.id.check_restore_volume;
      CheckBox restoreVolumeCheck = ViewBindings.findChildViewById(rootView, id);
      if (restoreVolumeCheck == null) {
        break missingId;
      }

      id = R.id.row_restore_brightness;
      LinearLayout restoreBrightnessRow = ViewBindings.findChildViewById(rootView, id);
      if (restoreBrightnessRow == null) {
        break missingId;
      }

      id = R.id.check_restore_brightness;
      CheckBox restoreBrightnessCheck = ViewBindings.findChildViewById(rootView, id);
      if (restoreBrightnessCheck == null) {
        break missingId;
      }

      id = R.id.row_finish_battery_low;
      LinearLayout finishBatteryLowRow = ViewBindings.findChildViewById(rootView, id);
      if (finishBatteryLowRow == null) {
        break missingId;
      }

      // Last lookup; once it passes, all 36 views are non-null.
      id = R.id.check_finish_battery_low;
      CheckBox finishBatteryLowCheck = ViewBindings.findChildViewById(rootView, id);
      if (finishBatteryLowCheck == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a root that is not a
      // LinearLayout throws ClassCastException at this point and never before the lookups.
      return new FragmentOptionsBinding((LinearLayout) rootView, permissionInfo, presetsHeader,
          presetsTitle, presetsContent, textPreset1, textPreset2, textPreset3, textPreset4,
          textPreset5, textPreset6, startOptionsHeader, startOptionsContent, finishAppRow,
          finishAppCheck, minBrightnessRow, minBrightnessCheck, blackOverlayRow, blackOverlayCheck,
          endOptionsHeader, endOptionsContent, goToHomeRow, goToHomeCheck, musicOffRow,
          musicOffCheck, screenOffCheck, bluetoothSection, bluetoothRow, bluetoothCheck,
          etcOptionsHeader, etcOptionsContent, restoreVolumeRow, restoreVolumeCheck,
          restoreBrightnessRow, restoreBrightnessCheck, finishBatteryLowRow, finishBatteryLowCheck);
    }
    // Reached only through a break. This local shares its name with the block label, which Java
    // allows because labels have their own namespace. getResourceName gives the full name, so with
    // check_bluetooth missing the message reads "Missing required view with ID: " followed by a
    // name of the form package:id/check_bluetooth.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind without returning anything, so no partly filled binding ever
    // exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

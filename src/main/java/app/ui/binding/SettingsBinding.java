/*
 * Inflates or wraps the settings layout and keeps typed references to 48 of its views under a
 * linear root. These are LinearLayout and RelativeLayout containers, SwitchCompat switches, three
 * radio groups with their buttons, text views, an image, a frame and a toolbar. Both inflate
 * overloads end in bind, which runs 48 lookups in the same order as the constructor's parameters.
 * It either builds an immutable instance or throws, naming the first id it could not find. The
 * class reads and sets no widget state; callers work on the public fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class SettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as ImageView, so whatever the layout puts under R.id.buttonInfo must be an
     * ImageView or a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    public final ImageView buttonInfo;

    /**
     * A FrameLayout held by reference only. Like every other field, bind treats it as required and
     * throws if it is absent.
     */
    @NonNull
    public final FrameLayout insetBottom;

    /**
     * Five section containers are held here and below: sectionOne, sectionTwo, sectionThree,
     * sectionFive and sectionSeven. Each is a LinearLayout found anywhere beneath the root by its
     * own id.
     */
    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    /**
     * Another required LinearLayout, looked up separately from radioGroupOffType and the off-type
     * text views.
     */
    @NonNull
    public final LinearLayout layoutOffType;

    /**
     * Five RelativeLayout rows start here; a sixth, rowServiceStatus, comes after sectionFive.
     * Rows and switches are separate fields found by separate ids, so this class ties no row to
     * any switch.
     */
    @NonNull
    public final RelativeLayout rowWriteSettings;

    @NonNull
    public final RelativeLayout rowDeviceAdmin;

    @NonNull
    public final RelativeLayout rowAccess;

    @NonNull
    public final RelativeLayout rowNotification;

    @NonNull
    public final RelativeLayout rowExactAlarm;

    @NonNull
    public final LinearLayout sectionFive;

    @NonNull
    public final RelativeLayout rowServiceStatus;

    /**
     * Unlike the rows above, rowLanguage is a LinearLayout. Changing its layout element to another
     * container type needs this field type changed too, or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rowLanguage;

    @NonNull
    public final LinearLayout sectionSeven;

    /**
     * Each radio group and each of its buttons is looked up from rootView, not from the group. A
     * button is therefore found wherever it sits in the tree under its id.
     */
    @NonNull
    public final RadioGroup radioGroupTheme;

    @NonNull
    public final RadioButton radioThemeLight;

    @NonNull
    public final RadioButton radioThemeDark;

    @NonNull
    public final RadioButton radioThemeSystem;

    @NonNull
    public final RadioGroup radioGroupStartupTab;

    @NonNull
    public final RadioButton radioStartupTabFirst;

    @NonNull
    public final RadioButton radioStartupTabSecond;

    @NonNull
    public final RadioButton radioStartupTabThird;

    /**
     * Two options are held for this group, against three for the theme and startup-tab groups.
     */
    @NonNull
    public final RadioGroup radioGroupOffType;

    @NonNull
    public final RadioButton radioOffTypeDefault;

    @NonNull
    public final RadioButton radioOffTypeOther;

    /**
     * Six SwitchCompat fields follow. A plain android.widget.Switch is not a SwitchCompat, so
     * using one in the layout under these ids fails the assignment in bind.
     */
    @NonNull
    public final SwitchCompat switchWriteSettings;

    @NonNull
    public final SwitchCompat switchAdmin;

    @NonNull
    public final SwitchCompat switchAccess;

    @NonNull
    public final SwitchCompat switchNotification;

    @NonNull
    public final SwitchCompat switchExactAlarm;

    @NonNull
    public final SwitchCompat switchServiceStatus;

    /**
     * Seven labels, labelOne to labelSeven, are plain TextViews, and bind requires all seven.
     */
    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelSeven;

    @NonNull
    public final TextView textLanguage;

    /**
     * rowRateApp, rowDeveloperApps and rowOpenSource are TextViews rather than containers, so each
     * must be a TextView or a subclass in the layout.
     */
    @NonNull
    public final TextView rowRateApp;

    @NonNull
    public final TextView rowDeveloperApps;

    @NonNull
    public final TextView rowOpenSource;

    /**
     * This class sets no text on textAppName or textVersion; any content comes from the layout or
     * from whoever holds the binding.
     */
    @NonNull
    public final TextView textAppName;

    @NonNull
    public final TextView textVersion;

    @NonNull
    public final TextView textOffTypeDefault;

    @NonNull
    public final TextView textOffTypeOther;

    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, and the layout element
     * must match that type. It is the last of the 48 lookups in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private; bind is its only caller and passes the 48 views in field order, each already
     * checked non-null. Many parameters share a type, so swapping two TextViews or two
     * RadioButtons in that call still compiles but silently binds the wrong views.
     */
    private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonInfo, @NonNull FrameLayout insetBottom, @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo, @NonNull LinearLayout sectionThree, @NonNull LinearLayout layoutOffType, @NonNull RelativeLayout rowWriteSettings, @NonNull RelativeLayout rowDeviceAdmin, @NonNull RelativeLayout rowAccess, @NonNull RelativeLayout rowNotification, @NonNull RelativeLayout rowExactAlarm, @NonNull LinearLayout sectionFive, @NonNull RelativeLayout rowServiceStatus, @NonNull LinearLayout rowLanguage, @NonNull LinearLayout sectionSeven, @NonNull RadioGroup radioGroupTheme, @NonNull RadioButton radioThemeLight, @NonNull RadioButton radioThemeDark, @NonNull RadioButton radioThemeSystem, @NonNull RadioGroup radioGroupStartupTab, @NonNull RadioButton radioStartupTabFirst, @NonNull RadioButton radioStartupTabSecond, @NonNull RadioButton radioStartupTabThird, @NonNull RadioGroup radioGroupOffType, @NonNull RadioButton radioOffTypeDefault, @NonNull RadioButton radioOffTypeOther, @NonNull SwitchCompat switchWriteSettings, @NonNull SwitchCompat switchAdmin, @NonNull SwitchCompat switchAccess, @NonNull SwitchCompat switchNotification, @NonNull SwitchCompat switchExactAlarm, @NonNull SwitchCompat switchServiceStatus, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TextView textLanguage, @NonNull TextView rowRateApp, @NonNull TextView rowDeveloperApps, @NonNull TextView rowOpenSource, @NonNull TextView textAppName, @NonNull TextView textVersion, @NonNull TextView textOffTypeDefault, @NonNull TextView textOffTypeOther, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.buttonInfo = buttonInfo;
        this.insetBottom = insetBottom;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.layoutOffType = layoutOffType;
        this.rowWriteSettings = rowWriteSettings;
        this.rowDeviceAdmin = rowDeviceAdmin;
        this.rowAccess = rowAccess;
        this.rowNotification = rowNotification;
        this.rowExactAlarm = rowExactAlarm;
        this.sectionFive = sectionFive;
        this.rowServiceStatus = rowServiceStatus;
        this.rowLanguage = rowLanguage;
        this.sectionSeven = sectionSeven;
        this.radioGroupTheme = radioGroupTheme;
        this.radioThemeLight = radioThemeLight;
        this.radioThemeDark = radioThemeDark;
        this.radioThemeSystem = radioThemeSystem;
        this.radioGroupStartupTab = radioGroupStartupTab;
        this.radioStartupTabFirst = radioStartupTabFirst;
        this.radioStartupTabSecond = radioStartupTabSecond;
        this.radioStartupTabThird = radioStartupTabThird;
        this.radioGroupOffType = radioGroupOffType;
        this.radioOffTypeDefault = radioOffTypeDefault;
        this.radioOffTypeOther = radioOffTypeOther;
        this.switchWriteSettings = switchWriteSettings;
        this.switchAdmin = switchAdmin;
        this.switchAccess = switchAccess;
        this.switchNotification = switchNotification;
        this.switchExactAlarm = switchExactAlarm;
        this.switchServiceStatus = switchServiceStatus;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.textLanguage = textLanguage;
        this.rowRateApp = rowRateApp;
        this.rowDeveloperApps = rowDeveloperApps;
        this.rowOpenSource = rowOpenSource;
        this.textAppName = textAppName;
        this.textVersion = textVersion;
        this.textOffTypeDefault = textOffTypeDefault;
        this.textOffTypeOther = textOffTypeOther;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received, which is the layout's own root when
        // the instance came from inflate.
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params declared on the root are not resolved against any parent,
        // and the root stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so root is the layout's own root rather
        // than the parent. The attach step is done by hand just below.
        View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Declared before the labelled block so its last value survives the break and reaches the
        // throw.
        int id;
        // Each step sets id, searches beneath rootView, and breaks on null. The label lets one
        // throw serve all 48 checks.
        missingId: {
            id = R.id.buttonInfo;
            // findChildViewById walks rootView's children, so a view carrying this id on rootView
            // itself is not found. A view of the wrong type under the id throws ClassCastException
            // here instead of taking the missing-id path.
            ImageView buttonInfo = ViewBindings.findChildViewById(rootView, id);
            if (buttonInfo == null) {
                break missingId;
            }

            id = R.id.insetBottom;
            FrameLayout insetBottom = ViewBindings.findChildViewById(rootView, id);
            if (insetBottom == null) {
                break missingId;
            }

            id = R.id.sectionOne;
            LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = R.id.sectionTwo;
            LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = R.id.sectionThree;
            LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }

            id = R.id.layoutOffType;
            LinearLayout layoutOffType = ViewBindings.findChildViewById(rootView, id);
            if (layoutOffType == null) {
                break missingId;
            }

            id = R.id.rowWriteSettings;
            RelativeLayout rowWriteSettings = ViewBindings.findChildViewById(rootView, id);
            if (rowWriteSettings == null) {
                break missingId;
            }

            id = R.id.rowDeviceAdmin;
            RelativeLayout rowDeviceAdmin = ViewBindings.findChildViewById(rootView, id);
            if (rowDeviceAdmin == null) {
                break missingId;
            }

            id = R.id.rowAccess;
            RelativeLayout rowAccess = ViewBindings.findChildViewById(rootView, id);
            if (rowAccess == null) {
                break missingId;
            }

            id = R.id.rowNotification;
            RelativeLayout rowNotification = ViewBindings.findChildViewById(rootView, id);
            if (rowNotification == null) {
                break missingId;
            }

            id = R.id.rowExactAlarm;
            RelativeLayout rowExactAlarm = ViewBindings.findChildViewById(rootView, id);
            if (rowExactAlarm == null) {
                break missingId;
            }

            // Found between the row lookups. If both sectionFive and rowServiceStatus are absent,
            // the error names sectionFive.
            id = R.id.sectionFive;
            LinearLayout sectionFive = ViewBindings.findChildViewById(rootView, id);
            if (sectionFive == null) {
                break missingId;
            }

            id = R.id.rowServiceStatus;
            RelativeLayout rowServiceStatus = ViewBindings.findChildViewById(rootView, id);
            if (rowServiceStatus == null) {
                break missingId;
            }

            id = R.id.rowLanguage;
            LinearLayout rowLanguage = ViewBindings.findChildViewById(rootView, id);
            if (rowLanguage == null) {
                break missingId;
            }

            id = R.id.sectionSeven;
            LinearLayout sectionSeven = ViewBindings.findChildViewById(rootView, id);
            if (sectionSeven == null) {
                break missingId;
            }

            // Each group is found before its buttons, so a missing group stops bind before any of
            // its buttons is searched.
            id = R.id.radioGroupTheme;
            RadioGroup radioGroupTheme = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupTheme == null) {
                break missingId;
            }

            id = R.id.radioThemeLight;
            RadioButton radioThemeLight = ViewBindings.findChildViewById(rootView, id);
            if (radioThemeLight == null) {
                break missingId;
            }

            id = R.id.radioThemeDark;
            RadioButton radioThemeDark = ViewBindings.findChildViewById(rootView, id);
            if (radioThemeDark == null) {
                break missingId;
            }

            id = R.id.radioThemeSystem;
            RadioButton radioThemeSystem = ViewBindings.findChildViewById(rootView, id);
            if (radioThemeSystem == null) {
                break missingId;
            }

            id = R.id.radioGroupStartupTab;
            RadioGroup radioGroupStartupTab = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupStartupTab == null) {
                break missingId;
            }

            id = R.id.radioStartupTabFirst;
            RadioButton radioStartupTabFirst = ViewBindings.findChildViewById(rootView, id);
            if (radioStartupTabFirst == null) {
                break missingId;
            }

            id = R.id.radioStartupTabSecond;
            RadioButton radioStartupTabSecond = ViewBindings.findChildViewById(rootView, id);
            if (radioStartupTabSecond == null) {
                break missingId;
            }

            id = R.id.radioStartupTabThird;
            RadioButton radioStartupTabThird = ViewBindings.findChildViewById(rootView, id);
            if (radioStartupTabThird == null) {
                break missingId;
            }

            id = R.id.radioGroupOffType;
            RadioGroup radioGroupOffType = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupOffType == null) {
                break missingId;
            }

            id = R.id.radioOffTypeDefault;
            RadioButton radioOffTypeDefault = ViewBindings.findChildViewById(rootView, id);
            if (radioOffTypeDefault == null) {
                break missingId;
            }

            id = R.id.radioOffTypeOther;
            RadioButton radioOffTypeOther = ViewBindings.findChildViewById(rootView, id);
            if (radioOffTypeOther == null) {
                break missingId;
            }

            // Switch lookups come after all radio buttons. A layout lacking a switch reports that
            // switch's id even if later ids, such as the labels, are also absent.
            id = R.id.switchWriteSettings;
            SwitchCompat switchWriteSettings = ViewBindings.findChildViewById(rootView, id);
            if (switchWriteSettings == null) {
                break missingId;
            }

            id = R.id.switchAdmin;
            SwitchCompat switchAdmin = ViewBindings.findChildViewById(rootView, id);
            if (switchAdmin == null) {
                break missingId;
            }

            id = R.id.switchAccess;
            SwitchCompat switchAccess = ViewBindings.findChildViewById(rootView, id);
            if (switchAccess == null) {
                break missingId;
            }

            id = R.id.switchNotification;
            SwitchCompat switchNotification = ViewBindings.findChildViewById(rootView, id);
            if (switchNotification == null) {
                break missingId;
            }

            id = R.id.switchExactAlarm;
            SwitchCompat switchExactAlarm = ViewBindings.findChildViewById(rootView, id);
            if (switchExactAlarm == null) {
                break missingId;
            }

            id = R.id.switchServiceStatus;
            SwitchCompat switchServiceStatus = ViewBindings.findChildViewById(rootView, id);
            if (switchServiceStatus == null) {
                break missingId;
            }

            id = R.id.labelOne;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.labelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.labelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.labelFour;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.labelFive;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.labelSix;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.labelSeven;
            TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            // textLanguage is looked up separately from rowLanguage, so the two can sit anywhere
            // relative to each other in the tree.
            id = R.id.textLanguage;
            TextView textLanguage = ViewBindings.findChildViewById(rootView, id);
            if (textLanguage == null) {
                break missingId;
            }

            id = R.id.rowRateApp;
            TextView rowRateApp = ViewBindings.findChildViewById(rootView, id);
            if (rowRateApp == null) {
                break missingId;
            }

            id = R.id.rowDeveloperApps;
            TextView rowDeveloperApps = ViewBindings.findChildViewById(rootView, id);
            if (rowDeveloperApps == null) {
                break missingId;
            }

            id = R.id.rowOpenSource;
            TextView rowOpenSource = ViewBindings.findChildViewById(rootView, id);
            if (rowOpenSource == null) {
                break missingId;
            }

            id = R.id.textAppName;
            TextView textAppName = ViewBindings.findChildViewById(rootView, id);
            if (textAppName == null) {
                break missingId;
            }

            id = R.id.textVersion;
            TextView textVersion = ViewBindings.findChildViewById(rootView, id);
            if (textVersion == null) {
                break missingId;
            }

            id = R.id.textOffTypeDefault;
            TextView textOffTypeDefault = ViewBindings.findChildViewById(rootView, id);
            if (textOffTypeDefault == null) {
                break missingId;
            }

            id = R.id.textOffTypeOther;
            TextView textOffTypeOther = ViewBindings.findChildViewById(rootView, id);
            if (textOffTypeOther == null) {
                break missingId;
            }

            // Last lookup. If the toolbar alone is absent, the 47 earlier lookups succeed, id
            // stays R.id.toolbar, and the exception names it.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException after all 48
            // lookups have already succeeded.
            return new SettingsBinding((LinearLayout) rootView, buttonInfo, insetBottom, sectionOne, sectionTwo, sectionThree, layoutOffType, rowWriteSettings, rowDeviceAdmin, rowAccess, rowNotification, rowExactAlarm, sectionFive, rowServiceStatus, rowLanguage, sectionSeven, radioGroupTheme, radioThemeLight, radioThemeDark, radioThemeSystem, radioGroupStartupTab, radioStartupTabFirst, radioStartupTabSecond, radioStartupTabThird, radioGroupOffType, radioOffTypeDefault, radioOffTypeOther, switchWriteSettings, switchAdmin, switchAccess, switchNotification, switchExactAlarm, switchServiceStatus, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, textLanguage, rowRateApp, rowDeveloperApps, rowOpenSource, textAppName, textVersion, textOffTypeDefault, textOffTypeOther, toolbar);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

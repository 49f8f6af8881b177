package resources;

import com.quavatia.app.screenoff.R;

/**
 * View ids, taken from the app's R.
 */
public final class ResourceIds {
    private ResourceIds() {}

    public static final int autoSaveSwitch = R.id.autoSaveSwitch;
    public static final int backButton = R.id.backButton;
    public static final int button_delete = R.id.main_icon;
    public static final int button_edit = R.id.button_edit;
    public static final int button_snooze = R.id.header_summary_text;
    public static final int button_stop = R.id.header_title_text;
    public static final int cancelButton = R.id.rightButton;
    public static final int darkModeSwitch = R.id.darkModeSwitch;
    public static final int fridayText = R.id.fridayText;
    public static final int intervalRow = R.id.settingsGroupOne;
    public static final int mondayText = R.id.mondayText;
    public static final int notifySwitch = R.id.notifySwitch;
    public static final int pickTimeButton = R.id.image_button;
    public static final int resetButton = R.id.resetButton;
    public static final int ringtoneRow = R.id.settingsRowOne;
    public static final int saturdayText = R.id.saturdayText;
    public static final int saveButton = R.id.saveButton;
    public static final int snoozeRow = R.id.settingsGroupTwo;
    public static final int soundRow = R.id.settingsRowTwo;
    public static final int soundSwitch = R.id.soundSwitch;
    public static final int sundayText = R.id.sundayText;
    public static final int syncRow = R.id.settingsRowSix;
    public static final int syncSwitch = R.id.syncSwitch;
    public static final int thursdayText = R.id.thursdayText;
    public static final int timeoutRow = R.id.settingsRowFour;
    public static final int timerRow = R.id.settingsRowFive;
    public static final int tuesdayText = R.id.tuesdayText;
    public static final int vibrateRow = R.id.settingsRowThree;
    public static final int vibrateSwitch = R.id.vibrateSwitch;
    public static final int wednesdayText = R.id.wednesdayText;
}

package app.ids;

import com.quavatia.app.screenoff.R;

/**
 * View ids, taken from the app's R.
 */
public final class ResourceIds {
    private ResourceIds() {}

    public static final int autoSaveSwitch = R.id.autoSaveSwitch;
    public static final int darkModeSwitch = R.id.darkModeSwitch;
    public static final int editText = R.id.editText;
    public static final int label1 = R.id.label1;
    public static final int label10 = R.id.label10;
    public static final int label11 = R.id.label11;
    public static final int label12 = R.id.label12;
    public static final int label13 = R.id.label13;
    public static final int label14 = R.id.label14;
    public static final int label15 = R.id.label15;
    public static final int label16 = R.id.label16;
    public static final int label17 = R.id.label17;
    public static final int label18 = R.id.label18;
    public static final int label19 = R.id.label19;
    public static final int label2 = R.id.label2;
    public static final int label20 = R.id.label20;
    public static final int label21 = R.id.label21;
    public static final int label22 = R.id.label22;
    public static final int label23 = R.id.label23;
    public static final int label3 = R.id.mondayText;
    public static final int label4 = R.id.tuesdayText;
    public static final int label5 = R.id.wednesdayText;
    public static final int label6 = R.id.thursdayText;
    public static final int label7 = R.id.fridayText;
    public static final int label8 = R.id.saturdayText;
    public static final int label9 = R.id.sundayText;
    public static final int notifySwitch = R.id.notifySwitch;
    public static final int settingsGroupOne = R.id.settingsGroupOne;
    public static final int settingsGroupTwo = R.id.settingsGroupTwo;
    public static final int settingsRowFive = R.id.settingsRowFive;
    public static final int settingsRowFour = R.id.settingsRowFour;
    public static final int settingsRowOne = R.id.settingsRowOne;
    public static final int settingsRowSix = R.id.settingsRowSix;
    public static final int settingsRowThree = R.id.settingsRowThree;
    public static final int settingsRowTwo = R.id.settingsRowTwo;
    public static final int soundSwitch = R.id.soundSwitch;
    public static final int syncSwitch = R.id.syncSwitch;
    public static final int vibrateSwitch = R.id.vibrateSwitch;
}

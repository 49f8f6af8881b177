/*
 * Wraps one inflated layout so callers reach its thirty-eight child views through typed final
 * fields. bind is the only way to build an instance: it looks up each child below the given root
 * in a fixed order, throws at the first one missing, then passes every view, plus the root cast to
 * LinearLayout, to the private constructor. After that the object only holds references; getRoot
 * returns the root and every other view is read from its public field. There are no static fields,
 * so nothing is shared between instances.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

/**
 * View binding for a layout with a text field, rows, switches and labels.
 */
public final class ScheduleTasksBinding implements ViewBinding {

    /**
     * The view passed to bind(), held as a LinearLayout. Only getRoot() reads it.
     */
    private final LinearLayout rootView;

    /**
     * The single text-entry view; bind looks it up first, so a layout missing it fails before any
     * other check.
     */
    public final AppCompatEditText editText;

    /**
     * The row and group fields are typed to match the views bind() looks up. If a view's class changes
     * in the layout but not here, bind() fails with ClassCastException.
     */
    public final RelativeLayout settingsRowOne;
    /**
     * One of two container fields typed LinearLayout; the six rows around them are all
     * RelativeLayout.
     */
    public final LinearLayout   settingsGroupOne;
    public final RelativeLayout settingsRowTwo;
    public final RelativeLayout settingsRowThree;
    public final RelativeLayout settingsRowFour;
    public final RelativeLayout settingsRowFive;
    /**
     * Second group, looked up between settingsRowFive and settingsRowSix.
     */
    public final LinearLayout   settingsGroupTwo;
    public final RelativeLayout settingsRowSix;

    /**
     * Six switches, each bound from an ID of the same name; the binding only holds them and
     * neither reads nor sets their checked state.
     */
    public final SwitchCompat notifySwitch;
    public final SwitchCompat soundSwitch;
    public final SwitchCompat vibrateSwitch;
    public final SwitchCompat darkModeSwitch;
    public final SwitchCompat autoSaveSwitch;
    public final SwitchCompat syncSwitch;

    /**
     * label1 and label2 come from IDs with the same names.
     */
    public final TextView label1;
    public final TextView label2;
    /**
     * label3 through label9 are filled from the IDs mondayText through sundayText, in that order,
     * so these field names do not match the IDs they were read from.
     */
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    public final TextView label9;
    /**
     * From label10 on, each label again comes from the ID with its own name.
     */
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;
    public final TextView label13;
    public final TextView label14;
    public final TextView label15;
    public final TextView label16;
    public final TextView label17;
    public final TextView label18;
    public final TextView label19;
    public final TextView label20;
    public final TextView label21;
    public final TextView label22;
    /**
     * Last field; bind builds the binding only after this view is found too.
     */
    public final TextView label23;

    /**
     * Private so bind, after its null checks, is the only caller, which leaves every field
     * non-null. Twenty-three arguments share the type TextView, so swapping two of them in the
     * call still compiles and binds a label to the wrong field.
     */
    private ScheduleTasksBinding(
            LinearLayout rootView,
            AppCompatEditText editText,
            RelativeLayout settingsRowOne,
            LinearLayout   settingsGroupOne,
            RelativeLayout settingsRowTwo,
            RelativeLayout settingsRowThree,
            RelativeLayout settingsRowFour,
            RelativeLayout settingsRowFive,
            LinearLayout   settingsGroupTwo,
            RelativeLayout settingsRowSix,
            SwitchCompat   notifySwitch,
            SwitchCompat   soundSwitch,
            SwitchCompat   vibrateSwitch,
            SwitchCompat   darkModeSwitch,
            SwitchCompat   autoSaveSwitch,
            SwitchCompat   syncSwitch,
            TextView       label1,
            TextView       label2,
            TextView       label3,
            TextView       label4,
            TextView       label5,
            TextView       label6,
            TextView       label7,
            TextView       label8,
            TextView       label9,
            TextView       label10,
            TextView       label11,
            TextView       label12,
            TextView       label13,
            TextView       label14,
            TextView       label15,
            TextView       label16,
            TextView       label17,
            TextView       label18,
            TextView       label19,
            TextView       label20,
            TextView       label21,
            TextView       label22,
            TextView       label23
    ) {
        // Plain reference copies in parameter order; no view is inspected or changed here.
        this.rootView        = rootView;
        this.editText        = editText;
        this.settingsRowOne  = settingsRowOne;
        this.settingsGroupOne = settingsGroupOne;
        this.settingsRowTwo   = settingsRowTwo;
        this.settingsRowThree = settingsRowThree;
        this.settingsRowFour  = settingsRowFour;
        this.settingsRowFive  = settingsRowFive;
        this.settingsGroupTwo = settingsGroupTwo;
        this.settingsRowSix   = settingsRowSix;
        this.notifySwitch     = notifySwitch;
        this.soundSwitch      = soundSwitch;
        this.vibrateSwitch    = vibrateSwitch;
        this.darkModeSwitch   = darkModeSwitch;
        this.autoSaveSwitch   = autoSaveSwitch;
        this.syncSwitch       = syncSwitch;
        // Labels are assigned three to a line, each parameter to the field of the same name.
        this.label1  = label1;   this.label2  = label2;   this.label3  = label3;
        this.label4  = label4;   this.label5  = label5;   this.label6  = label6;
        this.label7  = label7;   this.label8  = label8;   this.label9  = label9;
        this.label10 = label10;  this.label11 = label11;  this.label12 = label12;
        this.label13 = label13;  this.label14 = label14;  this.label15 = label15;
        this.label16 = label16;  this.label17 = label17;  this.label18 = label18;
        this.label19 = label19;  this.label20 = label20;  this.label21 = label21;
        this.label22 = label22;  this.label23 = label23;
    }

    /** Binds the child views of the given root view; throws if a required view is missing. */
    public static ScheduleTasksBinding bind(View view) {
        // Lookups run one at a time in field order and stop at the first missing view. The
        // exception therefore names only that one ID, even when several are absent. A view that is
        // present but of another class fails its assignment with ClassCastException, not with the
        // NullPointerException below.
        AppCompatEditText editText = ViewBindings.findChildViewById(view, R.id.editText);
        // findChildViewById searches only below the given view and returns null for a view that is
        // not a ViewGroup, so such a root fails right here with the editText message, not with a
        // cast error.
        if (editText == null) {
            // getResourceName turns the numeric ID into its package:type/entry name for the
            // message, and runs only on this failure path.
            String name = view.getResources().getResourceName(R.id.editText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // An ID placed on the root view itself is not found by this search, so it would still be
        // reported missing.
        RelativeLayout settingsRowOne = ViewBindings.findChildViewById(view, R.id.settingsRowOne);
        if (settingsRowOne == null) {
            String name = view.getResources().getResourceName(R.id.settingsRowOne);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // The first lookup assigned to LinearLayout; the rows before and after it go to
        // RelativeLayout.
        LinearLayout settingsGroupOne = ViewBindings.findChildViewById(view, R.id.settingsGroupOne);
        if (settingsGroupOne == null) {
            String name = view.getResources().getResourceName(R.id.settingsGroupOne);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Rows two to five follow with the same pattern; only the ID and the target variable
        // change.
        RelativeLayout settingsRowTwo = ViewBindings.findChildViewById(view, R.id.settingsRowTwo);
        if (settingsRowTwo == null) {
            String name = view.getResources().getResourceName(R.id.settingsRowTwo);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        RelativeLayout settingsRowThree = ViewBindings.findChildViewById(view, R.id.settingsRowThree);
        if (settingsRowThree == null) {
            String name = view.getResources().getResourceName(R.id.settingsRowThree);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        RelativeLayout settingsRowFour = ViewBindings.findChildViewById(view, R.id.settingsRowFour);
        if (settingsRowFour == null) {
            String name = view.getResources().getResourceName(R.id.settingsRowFour);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        RelativeLayout settingsRowFive = ViewBindings.findChildViewById(view, R.id.settingsRowFive);
        if (settingsRowFive == null) {
            String name = view.getResources().getResourceName(R.id.settingsRowFive);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // The second group comes after row five, matching the order of the fields and constructor
        // parameters.
        LinearLayout settingsGroupTwo = ViewBindings.findChildViewById(view, R.id.settingsGroupTwo);
        if (settingsGroupTwo == null) {
            String name = view.getResources().getResourceName(R.id.settingsGroupTwo);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Row six ends the container lookups; nine views are held once this check passes: the text
        // field, six rows and two groups.
        RelativeLayout settingsRowSix = ViewBindings.findChildViewById(view, R.id.settingsRowSix);
        if (settingsRowSix == null) {
            String name = view.getResources().getResourceName(R.id.settingsRowSix);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Switch lookups begin; each of the six reads the ID named like its variable.
        SwitchCompat notifySwitch = ViewBindings.findChildViewById(view, R.id.notifySwitch);
        if (notifySwitch == null) {
            String name = view.getResources().getResourceName(R.id.notifySwitch);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Checked only after notifySwitch was found, so a layout lacking both switches reports
        // notifySwitch.
        SwitchCompat soundSwitch = ViewBindings.findChildViewById(view, R.id.soundSwitch);
        if (soundSwitch == null) {
            String name = view.getResources().getResourceName(R.id.soundSwitch);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        SwitchCompat vibrateSwitch = ViewBindings.findChildViewById(view, R.id.vibrateSwitch);
        if (vibrateSwitch == null) {
            String name = view.getResources().getResourceName(R.id.vibrateSwitch);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        SwitchCompat darkModeSwitch = ViewBindings.findChildViewById(view, R.id.darkModeSwitch);
        if (darkModeSwitch == null) {
            String name = view.getResources().getResourceName(R.id.darkModeSwitch);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        SwitchCompat autoSaveSwitch = ViewBindings.findChildViewById(view, R.id.autoSaveSwitch);
        if (autoSaveSwitch == null) {
            String name = view.getResources().getResourceName(R.id.autoSaveSwitch);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // After this passes, fifteen views are held: the nine from above plus six switches.
        SwitchCompat syncSwitch = ViewBindings.findChildViewById(view, R.id.syncSwitch);
        if (syncSwitch == null) {
            String name = view.getResources().getResourceName(R.id.syncSwitch);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Label lookups begin; each result is assigned to TextView, so any view of a TextView
        // subclass carrying the right ID also passes.
        TextView label1 = ViewBindings.findChildViewById(view, R.id.label1);
        if (label1 == null) {
            String name = view.getResources().getResourceName(R.id.label1);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label2 = ViewBindings.findChildViewById(view, R.id.label2);
        if (label2 == null) {
            String name = view.getResources().getResourceName(R.id.label2);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Read from mondayText, so the missing-view message here names mondayText, not label3.
        TextView label3 = ViewBindings.findChildViewById(view, R.id.mondayText);
        if (label3 == null) {
            String name = view.getResources().getResourceName(R.id.mondayText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // label4 takes tuesdayText; the day IDs continue one per label through label9.
        TextView label4 = ViewBindings.findChildViewById(view, R.id.tuesdayText);
        if (label4 == null) {
            String name = view.getResources().getResourceName(R.id.tuesdayText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label5 = ViewBindings.findChildViewById(view, R.id.wednesdayText);
        if (label5 == null) {
            String name = view.getResources().getResourceName(R.id.wednesdayText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label6 = ViewBindings.findChildViewById(view, R.id.thursdayText);
        if (label6 == null) {
            String name = view.getResources().getResourceName(R.id.thursdayText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label7 = ViewBindings.findChildViewById(view, R.id.fridayText);
        if (label7 == null) {
            String name = view.getResources().getResourceName(R.id.fridayText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label8 = ViewBindings.findChildViewById(view, R.id.saturdayText);
        if (label8 == null) {
            String name = view.getResources().getResourceName(R.id.saturdayText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // sundayText is the last of the seven day IDs, covering label3 through label9.
        TextView label9 = ViewBindings.findChildViewById(view, R.id.sundayText);
        if (label9 == null) {
            String name = view.getResources().getResourceName(R.id.sundayText);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Names match again: label10 is read from the ID label10, and so on through label23.
        TextView label10 = ViewBindings.findChildViewById(view, R.id.label10);
        if (label10 == null) {
            String name = view.getResources().getResourceName(R.id.label10);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label11 = ViewBindings.findChildViewById(view, R.id.label11);
        if (label11 == null) {
            String name = view.getResources().getResourceName(R.id.label11);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Reached only when label1 through label11, including all seven day IDs, were found.
        TextView label12 = ViewBindings.findChildViewById(view, R.id.label12);
        if (label12 == null) {
            String name = view.getResources().getResourceName(R.id.label12);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label13 = ViewBindings.findChildViewById(view, R.id.label13);
        if (label13 == null) {
            String name = view.getResources().getResourceName(R.id.label13);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label14 = ViewBindings.findChildViewById(view, R.id.label14);
        if (label14 == null) {
            String name = view.getResources().getResourceName(R.id.label14);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label15 = ViewBindings.findChildViewById(view, R.id.label15);
        if (label15 == null) {
            String name = view.getResources().getResourceName(R.id.label15);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label16 = ViewBindings.findChildViewById(view, R.id.label16);
        if (label16 == null) {
            String name = view.getResources().getResourceName(R.id.label16);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // With label17 found, thirty-two of the thirty-eight child views are held.
        TextView label17 = ViewBindings.findChildViewById(view, R.id.label17);
        if (label17 == null) {
            String name = view.getResources().getResourceName(R.id.label17);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label18 = ViewBindings.findChildViewById(view, R.id.label18);
        if (label18 == null) {
            String name = view.getResources().getResourceName(R.id.label18);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label19 = ViewBindings.findChildViewById(view, R.id.label19);
        if (label19 == null) {
            String name = view.getResources().getResourceName(R.id.label19);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label20 = ViewBindings.findChildViewById(view, R.id.label20);
        if (label20 == null) {
            String name = view.getResources().getResourceName(R.id.label20);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label21 = ViewBindings.findChildViewById(view, R.id.label21);
        if (label21 == null) {
            String name = view.getResources().getResourceName(R.id.label21);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        TextView label22 = ViewBindings.findChildViewById(view, R.id.label22);
        if (label22 == null) {
            String name = view.getResources().getResourceName(R.id.label22);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Last lookup; passing it means all thirty-eight child views were found.
        TextView label23 = ViewBindings.findChildViewById(view, R.id.label23);
        if (label23 == null) {
            String name = view.getResources().getResourceName(R.id.label23);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // The root is cast only here, after every child check, so a ViewGroup root of another
        // class with all children present fails with ClassCastException at this point.
        return new ScheduleTasksBinding(
                (LinearLayout) view,
                editText,
                settingsRowOne,
                settingsGroupOne,
                settingsRowTwo,
                settingsRowThree,
                settingsRowFour,
                settingsRowFive,
                settingsGroupTwo,
                settingsRowSix,
                notifySwitch,
                soundSwitch,
                vibrateSwitch,
                darkModeSwitch,
                autoSaveSwitch,
                syncSwitch,
                label1,
                label2,
                label3,
                label4,
                label5,
                label6,
                label7,
                label8,
                label9,
                label10,
                label11,
                label12,
                label13,
                label14,
                label15,
                label16,
                label17,
                label18,
                label19,
                label20,
                label21,
                label22,
                label23
        );
    }

    /**
     * Meets ViewBinding with a covariant LinearLayout return type, so callers get the narrower
     * type without casting.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

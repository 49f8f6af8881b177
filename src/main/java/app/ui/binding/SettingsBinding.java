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

import app.LayoutIds;
import app.ResourceIds;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * Holds typed references to the views of the settings layout, all looked up once in bind. Every
 * field is non-null after construction, because bind throws instead of returning when any id is
 * absent, so no partly bound instance exists.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * The layout's root, exposed only through getRoot so callers get it as a LinearLayout without
     * a cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    @NonNull
    public final LinearLayout sectionFour;

    @NonNull
    public final RelativeLayout itemOne;

    @NonNull
    public final RelativeLayout itemTwo;

    @NonNull
    public final RelativeLayout itemThree;

    @NonNull
    public final RelativeLayout itemFour;

    @NonNull
    public final RelativeLayout itemFive;

    @NonNull
    public final LinearLayout sectionFive;

    @NonNull
    public final RelativeLayout itemSix;

    @NonNull
    public final LinearLayout sectionSix;

    @NonNull
    public final LinearLayout sectionSeven;

    /**
     * The radio buttons below are looked up from the root, not from their group, so bind does not
     * check that each option sits inside the group listed before it.
     */
    @NonNull
    public final RadioGroup groupOne;

    @NonNull
    public final RadioButton optionOne;

    @NonNull
    public final RadioButton optionTwo;

    @NonNull
    public final RadioButton optionThree;

    @NonNull
    public final RadioGroup groupTwo;

    @NonNull
    public final RadioButton optionFour;

    @NonNull
    public final RadioButton optionFive;

    @NonNull
    public final RadioButton optionSix;

    @NonNull
    public final RadioGroup groupThree;

    @NonNull
    public final RadioButton optionSeven;

    @NonNull
    public final RadioButton optionEight;

    @NonNull
    public final SwitchCompat switchOne;

    @NonNull
    public final SwitchCompat switchTwo;

    @NonNull
    public final SwitchCompat switchThree;

    @NonNull
    public final SwitchCompat switchFour;

    @NonNull
    public final SwitchCompat switchFive;

    @NonNull
    public final SwitchCompat switchSix;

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
    public final TextView labelEight;

    @NonNull
    public final TextView labelNine;

    @NonNull
    public final TextView labelTen;

    @NonNull
    public final TextView labelEleven;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private so that instances come only from bind, which has already null-checked every view.
     * All arguments are positional and many share a type, so swapping two RadioButtons or
     * TextViews here or at the call site still compiles but wires the wrong view.
     */
    private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull FrameLayout frame, @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo, @NonNull LinearLayout sectionThree, @NonNull LinearLayout sectionFour, @NonNull RelativeLayout itemOne, @NonNull RelativeLayout itemTwo, @NonNull RelativeLayout itemThree, @NonNull RelativeLayout itemFour, @NonNull RelativeLayout itemFive, @NonNull LinearLayout sectionFive, @NonNull RelativeLayout itemSix, @NonNull LinearLayout sectionSix, @NonNull LinearLayout sectionSeven, @NonNull RadioGroup groupOne, @NonNull RadioButton optionOne, @NonNull RadioButton optionTwo, @NonNull RadioButton optionThree, @NonNull RadioGroup groupTwo, @NonNull RadioButton optionFour, @NonNull RadioButton optionFive, @NonNull RadioButton optionSix, @NonNull RadioGroup groupThree, @NonNull RadioButton optionSeven, @NonNull RadioButton optionEight, @NonNull SwitchCompat switchOne, @NonNull SwitchCompat switchTwo, @NonNull SwitchCompat switchThree, @NonNull SwitchCompat switchFour, @NonNull SwitchCompat switchFive, @NonNull SwitchCompat switchSix, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TextView labelEight, @NonNull TextView labelNine, @NonNull TextView labelTen, @NonNull TextView labelEleven, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.image = image;
        this.frame = frame;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.sectionFive = sectionFive;
        this.itemSix = itemSix;
        this.sectionSix = sectionSix;
        this.sectionSeven = sectionSeven;
        this.groupOne = groupOne;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.groupTwo = groupTwo;
        this.optionFour = optionFour;
        this.optionFive = optionFive;
        this.optionSix = optionSix;
        this.groupThree = groupThree;
        this.optionSeven = optionSeven;
        this.optionEight = optionEight;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.switchFour = switchFour;
        this.switchFive = switchFive;
        this.switchSix = switchSix;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same root view that bind received; nothing is inflated here.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. Without a parent the inflater cannot build layout params for the
     * root, so the root's layout attributes from the XML are not applied.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater even when not attaching, so the root gets layout params
     * that fit that parent's type. attachToParent is never passed through; the view is added with
     * addView after inflation finishes.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.settings, parent, false);
        // A null parent with attachToParent true fails here with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if it throws, the root is already attached to parent.
        return bind(root);
    }

    /**
     * Looks up every required child of rootView and builds the binding, or throws naming the first
     * id that was not found. rootView must itself be a LinearLayout; any other root type fails the
     * cast at the return with a ClassCastException, but only after every child was found.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was missing.
        int id;
        // Every failed lookup breaks out of this block to the throw below; the block itself ends
        // in a return, so the throw is reached only by a break.
        missingId: {
            // Lookup order decides which id is reported when several are missing: only the first
            // one in this sequence appears in the message.
            id = ResourceIds.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ResourceIds.sectionOne;
            LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = ResourceIds.sectionTwo;
            LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = ResourceIds.sectionThree;
            LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }

            id = ResourceIds.sectionFour;
            LinearLayout sectionFour = ViewBindings.findChildViewById(rootView, id);
            if (sectionFour == null) {
                break missingId;
            }

            id = ResourceIds.itemOne;
            RelativeLayout itemOne = ViewBindings.findChildViewById(rootView, id);
            if (itemOne == null) {
                break missingId;
            }

            id = ResourceIds.itemTwo;
            RelativeLayout itemTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemTwo == null) {
                break missingId;
            }

            id = ResourceIds.itemThree;
            RelativeLayout itemThree = ViewBindings.findChildViewById(rootView, id);
            if (itemThree == null) {
                break missingId;
            }

            id = ResourceIds.itemFour;
            RelativeLayout itemFour = ViewBindings.findChildViewById(rootView, id);
            if (itemFour == null) {
                break missingId;
            }

            id = ResourceIds.itemFive;
            RelativeLayout itemFive = ViewBindings.findChildViewById(rootView, id);
            if (itemFive == null) {
                break missingId;
            }

            id = ResourceIds.sectionFive;
            LinearLayout sectionFive = ViewBindings.findChildViewById(rootView, id);
            if (sectionFive == null) {
                break missingId;
            }

            id = ResourceIds.itemSix;
            RelativeLayout itemSix = ViewBindings.findChildViewById(rootView, id);
            if (itemSix == null) {
                break missingId;
            }

            id = ResourceIds.sectionSix;
            LinearLayout sectionSix = ViewBindings.findChildViewById(rootView, id);
            if (sectionSix == null) {
                break missingId;
            }

            id = ResourceIds.sectionSeven;
            LinearLayout sectionSeven = ViewBindings.findChildViewById(rootView, id);
            if (sectionSeven == null) {
                break missingId;
            }

            id = ResourceIds.groupOne;
            RadioGroup groupOne = ViewBindings.findChildViewById(rootView, id);
            if (groupOne == null) {
                break missingId;
            }

            id = ResourceIds.optionOne;
            RadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
            if (optionOne == null) {
                break missingId;
            }

            id = ResourceIds.optionTwo;
            RadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
            if (optionTwo == null) {
                break missingId;
            }

            id = ResourceIds.optionThree;
            RadioButton optionThree = ViewBindings.findChildViewById(rootView, id);
            if (optionThree == null) {
                break missingId;
            }

            id = ResourceIds.groupTwo;
            RadioGroup groupTwo = ViewBindings.findChildViewById(rootView, id);
            if (groupTwo == null) {
                break missingId;
            }

            id = ResourceIds.optionFour;
            RadioButton optionFour = ViewBindings.findChildViewById(rootView, id);
            if (optionFour == null) {
                break missingId;
            }

            id = ResourceIds.optionFive;
            RadioButton optionFive = ViewBindings.findChildViewById(rootView, id);
            if (optionFive == null) {
                break missingId;
            }

            id = ResourceIds.optionSix;
            RadioButton optionSix = ViewBindings.findChildViewById(rootView, id);
            if (optionSix == null) {
                break missingId;
            }

            id = ResourceIds.groupThree;
            RadioGroup groupThree = ViewBindings.findChildViewById(rootView, id);
            if (groupThree == null) {
                break missingId;
            }

            id = ResourceIds.optionSeven;
            RadioButton optionSeven = ViewBindings.findChildViewById(rootView, id);
            if (optionSeven == null) {
                break missingId;
            }

            id = ResourceIds.optionEight;
            RadioButton optionEight = ViewBindings.findChildViewById(rootView, id);
            if (optionEight == null) {
                break missingId;
            }

            // The switches, like every other view here, are required; removing any one from the
            // layout makes every bind of this layout throw.
            id = ResourceIds.switchOne;
            SwitchCompat switchOne = ViewBindings.findChildViewById(rootView, id);
            if (switchOne == null) {
                break missingId;
            }

            id = ResourceIds.switchTwo;
            SwitchCompat switchTwo = ViewBindings.findChildViewById(rootView, id);
            if (switchTwo == null) {
                break missingId;
            }

            id = ResourceIds.switchThree;
            SwitchCompat switchThree = ViewBindings.findChildViewById(rootView, id);
            if (switchThree == null) {
                break missingId;
            }

            id = ResourceIds.switchFour;
            SwitchCompat switchFour = ViewBindings.findChildViewById(rootView, id);
            if (switchFour == null) {
                break missingId;
            }

            id = ResourceIds.switchFive;
            SwitchCompat switchFive = ViewBindings.findChildViewById(rootView, id);
            if (switchFive == null) {
                break missingId;
            }

            id = ResourceIds.switchSix;
            SwitchCompat switchSix = ViewBindings.findChildViewById(rootView, id);
            if (switchSix == null) {
                break missingId;
            }

            id = ResourceIds.labelOne;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ResourceIds.labelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ResourceIds.labelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = ResourceIds.labelFour;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = ResourceIds.labelFive;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = ResourceIds.labelSix;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = ResourceIds.labelSeven;
            TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            id = ResourceIds.labelEight;
            TextView labelEight = ViewBindings.findChildViewById(rootView, id);
            if (labelEight == null) {
                break missingId;
            }

            id = ResourceIds.labelNine;
            TextView labelNine = ViewBindings.findChildViewById(rootView, id);
            if (labelNine == null) {
                break missingId;
            }

            id = ResourceIds.labelTen;
            TextView labelTen = ViewBindings.findChildViewById(rootView, id);
            if (labelTen == null) {
                break missingId;
            }

            id = ResourceIds.labelEleven;
            TextView labelEleven = ViewBindings.findChildViewById(rootView, id);
            if (labelEleven == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order exactly; same-typed
            // arguments in the wrong place are not caught by the compiler.
            return new SettingsBinding((LinearLayout) rootView, image, frame, sectionOne, sectionTwo, sectionThree, sectionFour, itemOne, itemTwo, itemThree, itemFour, itemFive, sectionFive, itemSix, sectionSix, sectionSeven, groupOne, optionOne, optionTwo, optionThree, groupTwo, optionFour, optionFive, optionSix, groupThree, optionSeven, optionEight, switchOne, switchTwo, switchThree, switchFour, switchFive, switchSix, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine, labelTen, labelEleven, toolbar);
        }
        // getResourceName turns id into its package:type/name form, so the message names the view
        // rather than a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

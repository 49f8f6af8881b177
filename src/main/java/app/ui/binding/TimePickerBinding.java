/*
 * Binds the time_picker layout under a LinearLayout root, including a nested ScheduleTasksBinding
 * for an included sub-layout. inflate creates the view tree and calls bind. bind resolves eight
 * ids in a fixed order, binds the included layout partway through, and throws a
 * NullPointerException naming the first absent id. Because the nested bind runs before
 * pickerFrame, timePicker and toolbar are looked up, a failure inside it surfaces before those
 * later views are checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class TimePickerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    public final ImageButton imageButton;

    public final FrameLayout contentFrame;

    /**
     * Holds the nested binding, not a view; its own root and fields come from
     * ScheduleTasksBinding.bind.
     */
    public final ScheduleTasksBinding includedLayout;

    public final FrameLayout pickerFrame;

    public final TimePicker timePicker;

    public final Toolbar toolbar;

    /**
     * Private, reached only through bind with all views and the nested binding already set.
     */
    private TimePickerBinding(LinearLayout rootView, Button firstButton, Button secondButton, ImageButton imageButton, FrameLayout contentFrame, ScheduleTasksBinding includedLayout, FrameLayout pickerFrame, TimePicker timePicker, Toolbar toolbar) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageButton = imageButton;
        this.contentFrame = contentFrame;
        this.includedLayout = includedLayout;
        this.pickerFrame = pickerFrame;
        this.timePicker = timePicker;
        this.toolbar = toolbar;
    }

    public static TimePickerBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first required view that is missing
        missingId: {
            // Field names and ids differ here: firstButton comes from the rightButton id and
            // secondButton from the saveButton id.
            id = R.id.rightButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if(firstButton == null) {
                break missingId;
            }
            id = R.id.saveButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if(secondButton == null) {
                break missingId;
            }
            // Third lookup: if rightButton and saveButton are present but image_button is absent,
            // the error names image_button even when later ids are also missing.
            id = R.id.image_button;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if(imageButton == null) {
                break missingId;
            }
            id = R.id.container;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if(contentFrame == null) {
                break missingId;
            }
            // The included layout is found by its include id and then handed whole to
            // ScheduleTasksBinding.bind. Any exception from that call propagates unchanged, since it
            // sits outside the missing-view check.
            id = R.id.includedLayout;
            // Fetched as a plain View since only its presence is checked here; its type is left to
            // ScheduleTasksBinding.bind.
            View view = ViewBindings.findChildViewById(rootView, id);
            if(view == null) {
                break missingId;
            }
            ScheduleTasksBinding includedLayout = ScheduleTasksBinding.bind(view);
            // id is reassigned only after the nested bind returns, so a later missing view is
            // reported by its own id.
            id = R.id.pickerFrame;
            FrameLayout pickerFrame = ViewBindings.findChildViewById(rootView, id);
            if(pickerFrame == null) {
                break missingId;
            }
            id = R.id.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if(timePicker == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if(toolbar == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root and throws ClassCastException otherwise.
            return new TimePickerBinding((LinearLayout) rootView, firstButton, secondButton, imageButton, contentFrame, includedLayout, pickerFrame, timePicker, toolbar);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TimePickerBinding inflate(LayoutInflater layoutInflater) {
        return TimePickerBinding.inflate(layoutInflater, null, false);
    }

    public static TimePickerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false so the layout root comes back; the parent, if any,
        // still supplies its layout params.
        View root = layoutInflater.inflate(R.layout.time_picker, viewGroup, false);
        if(attachToParent) {
            // Attached before bind, so a bind failure leaves the root in viewGroup; a null
            // viewGroup here throws NullPointerException.
            viewGroup.addView(root);
        }
        return TimePickerBinding.bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

/*
 * Shows a permission or notification prompt for one of nine numbered kinds (0 to 8) and reports or
 * acts on the user's answer. The kind given to the constructor picks the title through getTitleRes
 * and the four body texts through bindTexts, which runs after creation once the binding exists.
 * onBeforeCreate routes every button to onClick and a cancel to onCanceled. With a callback, the
 * positive button reports true and every other exit reports false. Without one, the positive
 * button opens the matching system settings screen through PermissionHelper. The neutral button
 * stores a never-show-again flag for the kind, and Companion.isNeverShowAgain reads that flag
 * back.
 */
package app.sleeptimer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ui.binding.DetailsBinding;
import app.core.BaseDialog;
import app.core.PermissionHelper;

import com.quavatia.app.screenoff.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionConfirmDialog extends BaseDialog implements DialogInterface.OnClickListener {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads the flag that the neutral button writes in onClick, keyed by the same type number,
         * so a caller can check it before building a dialog for that kind.
         */
        public final boolean isNeverShowAgain(Context context, int type) {
            return PermissionHelper.INSTANCE.isNeverShowAgain(context, type);
        }
    }

    /**
     * Kind of prompt, 0 to 8, which selects the texts, the title and the settings screen. Any
     * other value gets the default title and leaves the four body views as the layout has them.
     * With no callback, the positive button then does nothing but close.
     */
    private final int type;
    /**
     * When true, the buttons are Cancel, Allow and Never show again. When false, they are Cancel
     * and Confirm, and the never-show-again flag can't be set from this dialog.
     */
    private final boolean showCancel;
    /**
     * May be null. Then the positive button opens settings instead of reporting, and the other
     * exits report nothing.
     */
    private final Function1<Boolean, Unit> callback;

    public ActionConfirmDialog(Context context, int type, boolean showCancel, Function1<Boolean, Unit> callback) {
        super(context, 0, 2, null);
        this.type = type;
        this.showCancel = showCancel;
        this.callback = callback;
    }

    /**
     * Runs when the dialog is cancelled rather than closed by a button. It reports false, the same
     * as the negative button, then dismisses.
     */
    private static final void onCanceled(ActionConfirmDialog dialog, DialogInterface dialogInterface) {
        Function1<Boolean, Unit> callback = dialog.callback;
        if (callback != null) {
            callback.invoke(false);
        }
        dialogInterface.dismiss();
    }

    /**
     * Fills the title, subtitle, body and footer views for the kind. It must run after the binding
     * is created, which is why onAfterCreate calls it. Kinds 3 to 6 each have their own texts,
     * although onClick sends all four to the same notification settings screen.
     */
    private final void bindTexts() {
        DetailsBinding binding = (DetailsBinding) getBinding();
        switch (type) {
            case 0:
                binding.footerText.setText(R.string.write_settings_footer);
                binding.bodyText.setText(R.string.write_settings_body);
                binding.subtitleText.setText(R.string.write_settings_subtitle);
                binding.titleText.setText(R.string.write_settings_heading);
                break;
            case 1:
                binding.footerText.setText(R.string.accessibility_footer);
                binding.bodyText.setText(R.string.accessibility_body);
                binding.subtitleText.setText(R.string.accessibility_subtitle);
                binding.titleText.setText(R.string.accessibility_heading);
                break;
            case 2:
                binding.footerText.setText(R.string.device_admin_footer);
                binding.bodyText.setText(R.string.device_admin_body);
                binding.subtitleText.setText(R.string.device_admin_subtitle);
                binding.titleText.setText(R.string.device_admin_heading);
                break;
            case 3:
                binding.footerText.setText(R.string.first_notification_footer);
                binding.bodyText.setText(R.string.first_notification_body);
                binding.subtitleText.setText(R.string.first_notification_subtitle);
                binding.titleText.setText(R.string.first_notification_heading);
                break;
            case 4:
                binding.footerText.setText(R.string.second_notification_footer);
                binding.bodyText.setText(R.string.second_notification_body);
                binding.subtitleText.setText(R.string.second_notification_subtitle);
                binding.titleText.setText(R.string.second_notification_heading);
                break;
            case 5:
                binding.footerText.setText(R.string.third_notification_footer);
                binding.bodyText.setText(R.string.third_notification_body);
                binding.subtitleText.setText(R.string.third_notification_subtitle);
                binding.titleText.setText(R.string.third_notification_heading);
                break;
            case 6:
                binding.footerText.setText(R.string.fourth_notification_footer);
                binding.bodyText.setText(R.string.fourth_notification_body);
                binding.subtitleText.setText(R.string.fourth_notification_subtitle);
                binding.titleText.setText(R.string.fourth_notification_heading);
                break;
            case 7:
                binding.footerText.setText(R.string.exact_alarm_footer);
                binding.bodyText.setText(R.string.exact_alarm_body);
                binding.subtitleText.setText(R.string.exact_alarm_subtitle);
                binding.titleText.setText(R.string.exact_alarm_heading);
                break;
            case 8:
                binding.footerText.setText(R.string.full_screen_intent_footer);
                binding.bodyText.setText(R.string.full_screen_intent_body);
                binding.subtitleText.setText(R.string.full_screen_intent_subtitle);
                binding.titleText.setText(R.string.full_screen_intent_heading);
                break;
        }
    }

    /**
     * Unlike bindTexts, this has a default case, so an out-of-range type still gets a generic
     * title.
     */
    @Override
    protected Integer getTitleRes() {
        int res;
        switch (type) {
            case 0:
                res = R.string.write_settings_title;
                break;
            case 1:
                res = R.string.accessibility_title;
                break;
            case 2:
                res = R.string.device_admin_title;
                break;
            case 3:
                res = R.string.first_notification_title;
                break;
            case 4:
                res = R.string.second_notification_title;
                break;
            case 5:
                res = R.string.third_notification_title;
                break;
            case 6:
                res = R.string.fourth_notification_title;
                break;
            case 7:
                res = R.string.exact_alarm_title;
                break;
            case 8:
                res = R.string.full_screen_intent_title;
                break;
            default:
                res = R.string.permission_default_title;
                break;
        }
        return res;
    }

    /**
     * The casts to DetailsBinding in bindTexts rely on this being the binding type.
     */
    @Override
    protected DetailsBinding createBinding() {
        DetailsBinding inflate = DetailsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        bindTexts();
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        // All buttons share this dialog as listener, and onClick tells them apart by its which
        // argument.
        super.setButton(DialogInterface.BUTTON_NEGATIVE, super.getContext().getString(R.string.cancel), this);
        // Example: showCancel true gives three buttons (Cancel, Allow, Never show again), while
        // false gives two (Cancel, Confirm).
        if (showCancel) {
            super.setButton(DialogInterface.BUTTON_POSITIVE, super.getContext().getString(R.string.allow), this);
            super.setButton(DialogInterface.BUTTON_NEUTRAL, super.getContext().getString(R.string.never_show_again), this);
        } else {
            super.setButton(DialogInterface.BUTTON_POSITIVE, super.getContext().getString(R.string.confirm), this);
        }
        // A cancel does not pass through onClick, so this listener is what reports false in that
        // case.
        super.setOnCancelListener(dialogInterface -> onCanceled(this, dialogInterface));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Anything other than the neutral or positive button counts as the negative one.
        if (which != DialogInterface.BUTTON_NEUTRAL) {
            if (which != DialogInterface.BUTTON_POSITIVE) {
                if (callback != null) {
                    callback.invoke(false);
                }
            } else if (callback != null) {
                callback.invoke(true);
            } else {
                // Example: type 4 with no callback opens notification settings, exactly as types
                // 3, 5 and 6 do. An unlisted type matches no case.
                switch (type) {
                    case 0:
                        PermissionHelper.INSTANCE.openWriteSettings(getContext());
                        break;
                    case 1:
                        // A null launcher starts the settings screen directly.
                        PermissionHelper.INSTANCE.openAccessibilitySettings(getContext(), null);
                        break;
                    case 2:
                        PermissionHelper.INSTANCE.requestDeviceAdmin(getContext(), null);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        PermissionHelper.INSTANCE.openNotificationSettings(getContext());
                        break;
                    case 7:
                        PermissionHelper.INSTANCE.openExactAlarmSettings(getContext());
                        break;
                    case 8:
                        PermissionHelper.INSTANCE.openFullScreenIntentSettings(getContext());
                        break;
                }
            }
        } else {
            // Neutral button: remember not to show this prompt again.
            PermissionHelper.INSTANCE.setNeverShowAgain(getContext(), type, true);
            // After storing the flag, the caller still receives false, the same as a refusal.
            if (callback != null) {
                callback.invoke(false);
            }
        }
        // Reached by every button branch, so every button press closes the dialog.
        super.dismiss();
    }
}

/*
 * Shows a loading-style dialog with no title, whose message view is filled from setMessage each
 * time the dialog starts. Both cancel options are overridden to false, so closing it is left to
 * the code that opened it.
 */
package app.sleeptimer.dialog;

import android.content.Context;
import android.os.Bundle;

import app.ui.binding.LoadingBinding;
import app.core.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDialog extends BaseDialog {

    /**
     * Null until setMessage is called, and read only in onStart.
     */
    private String text;

    public MessageDialog(Context context) {
        super(context, 0, 2, null);
    }

    public final void setMessage(String message) {
        this.text = message;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected Integer getTitleRes() {
        return null;
    }

    @Override
    protected LoadingBinding createBinding() {
        LoadingBinding inflate = LoadingBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null or empty message leaves the layout's own text in place. A message set while the
        // dialog is showing appears only on its next start.
        if (text == null || text.length() == 0) {
            return;
        }
        ((LoadingBinding) getBinding()).messageText.setText(text);
    }
}

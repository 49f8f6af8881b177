/*
 * Fades the volume for schedule runs through VolumeFader and does nothing extra when a fade
 * completes.
 */
package com.quavatia.app.screenoff.scheduler;

import android.content.Context;

import app.core.VolumeFader;

public final class ScheduleVolumeFader extends VolumeFader {
    ScheduleVolumeFader(Context context) {
        super(context, true);
    }

    @Override
    public void onFadeComplete() {
    }
}

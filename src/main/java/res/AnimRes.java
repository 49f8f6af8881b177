package res;

import com.quavatia.app.screenoff.R;

/**
 * Animation resource ids, taken from the app's R.
 */
public final class AnimRes {
    private AnimRes() {}

    public static final int fade_in = R.anim.fade_in;
    public static final int ringing = R.anim.ringing;
}

package s1;

import com.quavatia.app.screenoff.R;

/**
 * Animation resource ids, taken from the app's R.
 */
public final class AnimRes {
    private AnimRes() {}

    public static final int fadeIn = R.anim.fade_in;
}

package res;

import com.quavatia.app.screenoff.R;

/**
 * Drawable resource ids (widget digit and unit images), taken from the app's R.
 */
public final class NotificationResources {
    private NotificationResources() {}

    public static final int digitOnes0 = R.drawable.digit_ones0;
    public static final int digitOnes1 = R.drawable.digit_ones1;
    public static final int digitOnes2 = R.drawable.digit_ones2;
    public static final int digitOnes3 = R.drawable.digit_ones3;
    public static final int digitOnes4 = R.drawable.digit_ones4;
    public static final int digitOnes5 = R.drawable.digit_ones5;
    public static final int digitOnes6 = R.drawable.digit_ones6;
    public static final int digitOnes7 = R.drawable.digit_ones7;
    public static final int digitOnes8 = R.drawable.digit_ones8;
    public static final int digitOnes9 = R.drawable.digit_ones9;
    public static final int digitSingle0 = R.drawable.digit_single0;
    public static final int digitSingle1 = R.drawable.digit_single1;
    public static final int digitSingle2 = R.drawable.digit_single2;
    public static final int digitSingle3 = R.drawable.digit_single3;
    public static final int digitSingle4 = R.drawable.digit_single4;
    public static final int digitSingle5 = R.drawable.digit_single5;
    public static final int digitSingle6 = R.drawable.digit_single6;
    public static final int digitSingle7 = R.drawable.digit_single7;
    public static final int digitSingle8 = R.drawable.digit_single8;
    public static final int digitSingle9 = R.drawable.digit_single9;
    public static final int digitTens0 = R.drawable.digit_tens0;
    public static final int digitTens1 = R.drawable.digit_tens1;
    public static final int digitTens2 = R.drawable.digit_tens2;
    public static final int digitTens3 = R.drawable.digit_tens3;
    public static final int digitTens4 = R.drawable.digit_tens4;
    public static final int digitTens5 = R.drawable.digit_tens5;
    public static final int digitTens6 = R.drawable.digit_tens6;
    public static final int digitTens7 = R.drawable.digit_tens7;
    public static final int digitTens8 = R.drawable.digit_tens8;
    public static final int digitTens9 = R.drawable.digit_tens9;
    public static final int timeoutEmpty = R.drawable.timeout_empty;
    public static final int timeoutUnit0 = R.drawable.timeout_unit0;
    public static final int timeoutUnit1 = R.drawable.timeout_unit1;
    public static final int timeoutUnit2 = R.drawable.timeout_unit2;
    public static final int timeoutUnitKo0 = R.drawable.timeout_unit_ko0;
    public static final int timeoutUnitKo1 = R.drawable.timeout_unit_ko1;
    public static final int timeoutUnitKo2 = R.drawable.timeout_unit_ko2;
}

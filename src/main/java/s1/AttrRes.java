package s1;

/**
 * Theme attribute ids, taken from the app's R.
 */
public final class AttrRes {
    private AttrRes() {}

    public static final int selectableItemBackground = androidx.appcompat.R.attr.selectableItemBackground;
}

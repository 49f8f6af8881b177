package app.res;

/**
 * Drawable resource ID.
 */
public abstract class ImageResIds {

    /**
     * Must match the drawable's ID in the compiled resource table.
     */
    public static int logoId = 2131230867;
}

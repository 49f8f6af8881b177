package app.savedstate;

public abstract class TagKeys {
    /**
     * Resource id used as the view tag key; setViewOwner stores the owner under it.
     */
    public static int viewTagKey = 2131297055;
}

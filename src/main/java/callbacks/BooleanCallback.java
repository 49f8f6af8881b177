package callbacks;

/**
 * Receives the outcome of a request that MainActivity makes for a tab, such as a permission page.
 */
public interface BooleanCallback {
    void onResult(boolean granted);
}

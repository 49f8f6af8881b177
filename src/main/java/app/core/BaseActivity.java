/*
 * Base activity that builds its layout from a view binding and lays content out edge to edge or,
 * on request, over the lock screen. onCreate sets the cutout mode, enables edge-to-edge, then
 * calls setupContent, which creates the binding, installs the toolbar and either the lock-screen
 * window setup or an insets listener. That listener pads the content view, the subclass's bottom
 * view and the app bar or toolbar by the system insets, while an offset listener fades the toolbar
 * as the app bar collapses. Toasts go through one field, so a new one cancels the previous.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    /**
     * Toolbar height from its layout params before any status-bar inset is added; 0 means not yet
     * captured, and setupContent resets it.
     */
    private int toolbarHeight;
    /**
     * The last toast shown, kept so it can be cancelled when a new one appears or dismissToast
     * runs.
     */
    private Toast toast;
    protected T binding;

    private final void applyCutoutMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Uses SHORT_EDGES on API 28 and 29 and ALWAYS from API 30, so content may draw into the
        // cutout area.
        getWindow().getAttributes().layoutInDisplayCutoutMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * Only the edge-to-edge path installs this listener; lock-screen activities skip it, so their
     * views get no inset padding.
     */
    private final void applyEdgeToEdge() {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, (insetsView, windowInsets) -> onApplyInsets(this, insetsView, windowInsets));
        }
    }

    /**
     * Pads views instead of consuming insets, so the returned insets pass on unchanged to child
     * views. The content view gets only left and right padding and the bottom view only bottom
     * padding, while the top inset goes to the app bar if present, otherwise to the toolbar.
     */
    private static final WindowInsetsCompat onApplyInsets(BaseActivity baseActivity, View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");
        Insets mandatoryInsets = windowInsets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
        Intrinsics.checkNotNullExpressionValue(mandatoryInsets, "getInsets(...)");
        // The bottom inset comes from the mandatory system gesture insets, falling back to the system-bar
        // bottom when that value is zero or less.
        int bottomInset = mandatoryInsets.bottom;
        // Example: a mandatory gesture bottom of 0 and a system-bar bottom of 126 give a bottom
        // padding of 126; a gesture bottom of 60 is used as is.
        if (bottomInset <= 0) {
            bottomInset = systemBars.bottom;
        }
        view.setPadding(systemBars.left, 0, systemBars.right, 0);
        View bottomView = baseActivity.getBottomView();
        if (bottomView != null) {
            bottomView.setPadding(0, 0, 0, bottomInset);
        }
        View appBarLayout = baseActivity.getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.setPadding(0, systemBars.top, 0, 0);
        } else {
            View toolbar = baseActivity.getToolbar();
            if (toolbar != null) {
                // Remember the toolbar's own height once, then grow it by the status bar inset.
                if (baseActivity.toolbarHeight == 0) {
                    baseActivity.toolbarHeight = toolbar.getLayoutParams().height;
                }
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.height = baseActivity.toolbarHeight + systemBars.top;
                toolbar.setPadding(0, systemBars.top, 0, 0);
            }
        }
        return windowInsets;
    }

    /**
     * Runs instead of the edge-to-edge listener when shouldShowOnLockScreen is true, so the window
     * appears above the keyguard, wakes the screen and keeps it on.
     */
    private final void setupLockScreenWindow() {
        // API 27+ uses setShowWhenLocked/setTurnScreenOn plus FLAG_KEEP_SCREEN_ON and
        // FLAG_ALLOW_LOCK_WHILE_SCREEN_ON. Older versions also add FLAG_SHOW_WHEN_LOCKED,
        // FLAG_TURN_SCREEN_ON and FLAG_DISMISS_KEYGUARD as window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // System bars are hidden and come back transiently on swipe.
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public final void dismissToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    protected abstract T createBinding();

    /**
     * Throws if read before setupContent has stored a binding; the trailing return is never
     * reached.
     */
    protected final T getBinding() {
        T viewBinding = this.binding;
        if (viewBinding != null) {
            return viewBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    /**
     * Subclasses with a collapsing app bar override this; null leaves the toolbar as the target of
     * the top inset and installs no fade listener.
     */
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    protected abstract View getBottomView();

    protected abstract Integer getTitleRes();

    protected abstract Toolbar getToolbar();

    /**
     * Called from onCreate after edge-to-edge is enabled. Overriders must still store a binding,
     * because onCreate reads getBinding right after this returns.
     */
    protected void setupContent(Bundle savedInstanceState) {
        beforeSetContent();
        setBinding(createBinding());
        setContentView(getBinding().getRoot());
        if (shouldShowOnLockScreen()) {
            setupLockScreenWindow();
        } else {
            applyEdgeToEdge();
        }
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // Reset so the insets listener captures the toolbar's height afresh for this setup.
            this.toolbarHeight = 0;
            Integer titleRes = getTitleRes();
            if (titleRes != null) {
                toolbar.setTitle(titleRes.intValue());
            }
            setSupportActionBar(toolbar);
            if (showsHomeAsUp()) {
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
        AppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((changedLayout, verticalOffset) -> onAppBarOffsetChanged(this, changedLayout, verticalOffset));
        }
    }

    /**
     * Re-runs onApplyInsets through a fresh insets dispatch on the content view; does nothing
     * before the content view exists.
     */
    public final void requestInsets() {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    protected final void setBinding(T viewBinding) {
        Intrinsics.checkNotNullParameter(viewBinding, "<set-?>");
        this.binding = viewBinding;
    }

    public final void showToastRes(int textResId, int duration) {
        String string = getString(textResId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        showToast(string, duration);
    }

    /**
     * Default-argument bridge. When bit 2 of the mask is set, duration becomes Toast.LENGTH_LONG; a
     * non-null last argument always throws.
     */
    public static void showToastDefault(BaseActivity baseActivity, String message, int duration, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showToast");
        }
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        baseActivity.showToast(message, duration);
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it cancels the previous
     * toast, so at most one toast from this activity is on screen.
     */
    public final void showToast(String message, int duration) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (AppUtils.Instance.isActivityDead(this)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        Toast newToast = Toast.makeText(this, message, duration);
        this.toast = newToast;
        if (newToast != null) {
            newToast.show();
        }
    }

    protected boolean shouldShowOnLockScreen() {
        return false;
    }

    protected boolean showsHomeAsUp() {
        return true;
    }

    // Fades the toolbar out as the app bar collapses.
    private static final void onAppBarOffsetChanged(BaseActivity baseActivity, AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The collapse fraction is scaled by 1.3 and squared, so alpha reaches 0 at about 77%
        // collapse. At half collapsed, alpha is 1 - 0.65² ≈ 0.58.
        // An app bar that cannot scroll (range 0) counts as expanded.
        float fraction = totalScrollRange == 0 ? 0.0f : (float) Math.abs(verticalOffset) / totalScrollRange;
        View toolbar = baseActivity.getToolbar();
        if (toolbar != null) {
            // At full collapse the fraction is 1, so 1 - 1.3² = -0.69, which coerceIn clamps to 0.
            toolbar.setAlpha(RangesKt.coerceIn(1.0f - ((float) Math.pow(fraction * 1.3f, 2.0d)), 0.0f, 1.0f));
        }
    }

    protected void beforeSetContent() {
    }

    /**
     * Same mask and marker rules as showToastDefault, but takes a string resource that
     * showToastRes resolves.
     */
    public static void showToastResDefault(BaseActivity baseActivity, int textResId, int duration, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showToast");
        }
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        baseActivity.showToastRes(textResId, duration);
    }

    /**
     * The bar appearance is set after setupContent because the controller is built on the binding
     * root, which only exists from then on. Status-bar icons are always light; navigation-bar
     * icons are dark unless the current configuration is in night mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyCutoutMode();
        EdgeToEdge.enable(this);
        setupContent(savedInstanceState);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), getBinding().getRoot());
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(!ThemeModePrefs.Instance.isDarkTheme(this));
    }
}

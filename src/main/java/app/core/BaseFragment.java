/*
 * Base fragment that inflates a view binding, pads its root for the system bars and the host's ad
 * area, and re-applies its theme when theme settings change. onCreateView creates the binding,
 * installs the insets listener, calls onViewReady and then applies the current theme. onResume
 * repeats the theme check and calls applyTheme only if the theme index or dark flag differs from
 * the cached pair. Most other methods forward to the hosting MainActivity, which is looked up once
 * and cached, and fall back to a no-op or a fixed default when the host is not a MainActivity.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.snackbar.Snackbar;
import com.quavatia.app.screenoff.MainActivity;

import app.ads.DarkModeHelper;
import app.ads.ThemeHelper;
import callbacks.BooleanCallback;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    private T binding;
    /**
     * Cached host, filled on the first successful lookup by getMainActivity.
     */
    private MainActivity mainActivity;
    /**
     * Theme index and dark flag last passed to applyTheme; -1 means no theme has been applied yet.
     */
    private int themeId = -1;
    private boolean darkMode;
    private boolean viewCreated;
    /**
     * Root bottom padding from the layout, captured on the first insets pass; -1 means not
     * captured.
     */
    private int basePaddingBottom = -1;

    /**
     * Returns null while the fragment is detached or hosted by another activity type, and does not
     * cache that null.
     */
    private final MainActivity getMainActivity() {
        if (this.mainActivity == null) {
            FragmentActivity activity = getActivity();
            if (!(activity instanceof MainActivity)) {
                activity = null;
            }
            if (activity != null) {
                this.mainActivity = (MainActivity) activity;
            }
        }
        return this.mainActivity;
    }

    /**
     * Reads the theme index and dark flag, stores them and applies them unconditionally, unlike
     * checkThemeChange.
     */
    private final void refreshTheme() {
        ThemeHelper.Companion companion = ThemeHelper.companion;
        this.themeId = companion.getThemeIndex(getContext());
        this.darkMode = DarkModeHelper.INSTANCE.isTemporaryPremiumActive(getContext());
        applyTheme(companion.isNightTheme(this.themeId), this.darkMode);
    }

    private final void setupInsetsListener() {
        View view = getRootView();
        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, (insetsView, windowInsets) -> onApplyInsets(this, insetsView, windowInsets));
        }
    }

    // Keeps the root's own bottom padding and adds the system bar inset plus the activity's bottom offset.
    private static final WindowInsetsCompat onApplyInsets(BaseFragment baseFragment, View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
        if (baseFragment.basePaddingBottom == -1) {
            baseFragment.basePaddingBottom = view.getPaddingBottom();
        }
        Insets systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemInsets, "getInsets(...)");
        MainActivity mainActivity = baseFragment.getMainActivity();
        view.setPadding(0, 0, 0, systemInsets.bottom + (mainActivity != null ? mainActivity.getAdHeight() : 0) + baseFragment.basePaddingBottom);
        return windowInsets;
    }

    /**
     * Skipped until a view has been created. After that it compares fresh values with the cached
     * pair, so applyTheme runs only on an actual change.
     */
    public final void checkThemeChange() {
        if (this.viewCreated) {
            ThemeHelper.Companion companion = ThemeHelper.companion;
            int themeIndex = companion.getThemeIndex(getContext());
            boolean isDark = DarkModeHelper.INSTANCE.isTemporaryPremiumActive(getContext());
            if (this.themeId == themeIndex && this.darkMode == isDark) {
                return;
            }
            this.themeId = themeIndex;
            this.darkMode = isDark;
            applyTheme(companion.isNightTheme(themeIndex), isDark);
        }
    }

    protected final void openPremiumScreen() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.openPremiumScreen();
        }
    }

    protected final void finishActivity() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.finish();
        }
    }

    protected abstract T createBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract void applyTheme(boolean isNightTheme, boolean isDarkMode);

    protected abstract View getRootView();

    /**
     * Null before onCreateView and after onDestroyView.
     */
    protected final T getBinding() {
        return this.binding;
    }

    /**
     * 0 when no MainActivity host is found.
     */
    protected final int getCurrentTab() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            return mainActivity.getCurrentTab();
        }
        return 0;
    }

    /**
     * Prefers the fragment's context, falls back to the given view's context, and returns null if
     * both are missing.
     */
    protected final Context getSafeContext(View view) {
        Context context = getContext();
        return context == null ? view != null ? view.getContext() : null : context;
    }

    /**
     * With no MainActivity host the activity is reported as destroyed, so callers treat it as
     * unusable.
     */
    protected final boolean isActivityDestroyed() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            return AppUtils.Instance.isActivityDead(mainActivity);
        }
        return true;
    }

    protected final boolean checkBluetoothPermission() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            return mainActivity.checkBluetoothPermission();
        }
        return false;
    }

    /**
     * Returns false without a MainActivity host, and in that case the callback is not passed on.
     */
    protected final boolean requestWithCallback(boolean flag, BooleanCallback callback) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            return mainActivity.requestWithCallback(flag, callback);
        }
        return false;
    }

    protected abstract void onViewReady(Bundle savedInstanceState);

    protected final void requestWriteSettingsAccess() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.requestWriteSettingsAccess();
        }
    }

    protected final void requestNotificationPermission() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.requestNotificationPermission();
        }
    }

    protected final void requestOverlayPermission() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.requestOverlayPermission();
        }
    }

    protected final void requestWriteSettings() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.requestWriteSettings();
        }
    }

    protected final void resetAppBar() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.resetAppBar();
        }
    }

    protected final void selectTab(int position) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.selectTab(position, true);
        }
    }

    /**
     * False when no MainActivity host is found, whatever screenOff is.
     */
    protected final boolean hasRequiredPermissions(boolean screenOff) {
        MainActivity mainActivity = getMainActivity();
        return mainActivity != null && mainActivity.hasRequiredPermissions(screenOff);
    }

    /**
     * Default-argument bridge: when bit 2 of the mask is set, the duration becomes
     * Snackbar.LENGTH_LONG.
     */
    public static void showSnackBarDefault(BaseFragment baseFragment, int textResId, int duration, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSnackBar");
        }
        if ((mask & 2) != 0) {
            duration = Snackbar.LENGTH_LONG;
        }
        baseFragment.showSnackBar(textResId, duration);
    }

    public final void showSnackBar(int textResId, int duration) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.showSnackBar(textResId, duration);
        }
    }

    protected final void showSnackBarText(String message, int duration) {
        Intrinsics.checkNotNullParameter(message, "message");
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.showSnackBarText(message, duration);
        }
    }

    /**
     * Same bridge for toasts: when bit 2 is set, the duration becomes Toast.LENGTH_LONG.
     */
    public static void showToastDefault(BaseFragment baseFragment, int messageResId, int duration, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showToast");
        }
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        baseFragment.showToastRes(messageResId, duration);
    }

    /**
     * Goes through the host's BaseActivity toast, which cancels any earlier toast and skips an
     * activity that is finishing or destroyed.
     */
    protected final void showToastRes(int messageResId, int duration) {
        BaseActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.showToastRes(messageResId, duration);
        }
    }

    public void onPostResume() {
    }

    public void onVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Reset so the padding of this new view is captured afresh rather than reusing a previous
        // view's value.
        this.basePaddingBottom = -1;
        this.binding = createBinding(inflater, container);
        this.viewCreated = true;
        // getRootView is called after the binding is stored, so a subclass can return a view from
        // it.
        setupInsetsListener();
        onViewReady(savedInstanceState);
        // Applied after onViewReady so the theme reaches the views the subclass has prepared.
        refreshTheme();
        T viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view; getBinding returns null from here on.
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches theme changes made while this fragment was not resumed.
        checkThemeChange();
    }
}

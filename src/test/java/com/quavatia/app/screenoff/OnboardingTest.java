/*
 * Tests the introduction screen. On the first launch the app starts it, the user pages four slides
 * with Next and finishes with Done, and after that the Onboarding hasSeen flag keeps the next
 * launch from showing it. Skip on a first run also sets the flag and shows a toast. When the
 * screen is opened with the from-menu extra, Skip reads as Close and leaves the flag as it was.
 * Views are found by the intro library's view tags and the pager's fragment tags rather than by
 * ids.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The introduction on first run and from the menu. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static View tagged(FragmentActivity activity, String tag) {
        // Searches the whole window, since the intro library's buttons and pager are tagged rather
        // than given ids in this app's layouts.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String slideTitle(FragmentActivity activity, int position) {
        // Lets a page change settle so that the slide's fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ViewPager2's fragment adapter tags each fragment "f" plus its item id, which here equals
        // the position.
        View slide = activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
        return ((TextView) slide.findViewWithTag("appintro_title")).getText().toString();
    }

    private Intent nextStarted() {
        // Each call removes one intent from the application's queue of started activities, and
        // returns null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private boolean seen() {
        return context.getSharedPreferences("Onboarding", 0).getBoolean("hasSeen", false);
    }

    @Test
    public void firstRunPagesFourSlidesAndDoneMarksThemSeenForTheNextStart() throws Exception {
        // No hasSeen flag is set yet, so the launcher activity starts the introduction.
        MainActivityTest.launch(context);
        Intent started = nextStarted();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity intro = Robolectric.buildActivity(OnboardingActivity.class, started).setup().visible().get();

        ViewPager2 pager = (ViewPager2) tagged(intro, "appintro_pager");
        assertEquals(4, pager.getAdapter().getItemCount());
        int[] titles = {R.string.onboarding_title_1, R.string.onboarding_title_2, R.string.onboarding_title_3, R.string.onboarding_title_4};
        for (int i = 0; i < 4; i++) {
            assertEquals(i, pager.getCurrentItem());
            assertEquals(context.getString(titles[i]), slideTitle(intro, i));
            // On the first three slides Done stays hidden and Next moves one slide on; the last
            // slide shows Done and hides Next.
            if (i < 3) {
                assertEquals(View.GONE, tagged(intro, "appintro_done").getVisibility());
                tagged(intro, "appintro_next").performClick();
            }
        }
        assertEquals(View.GONE, tagged(intro, "appintro_next").getVisibility());
        tagged(intro, "appintro_done").performClick();
        assertTrue(intro.isFinishing());
        assertTrue(seen());

        MainActivityTest.launch(context);
        // Drains every intent the second launch started and checks that none of them is the
        // introduction.
        for (Intent again = nextStarted(); again != null; again = nextStarted()) {
            assertFalse(again.getComponent() != null
                    && OnboardingActivity.class.getName().equals(again.getComponent().getClassName()));
        }
    }

    @Test
    public void skipFromTheMenuReadsCloseAndKeepsTheFlagButOnFirstRunMarksItAndSaysSo() throws Exception {
        // The from-menu extra changes the Skip button and what pressing it does.
        FragmentActivity fromMenu = Robolectric.buildActivity(OnboardingActivity.class,
                new Intent(context, OnboardingActivity.class).putExtra("INTENT_EXTRA_FROM_MENU", true)).setup().get();
        Button close = (Button) tagged(fromMenu, "appintro_skip");
        assertEquals(context.getString(R.string.onboarding_close), close.getText().toString());
        close.performClick();
        assertTrue(fromMenu.isFinishing());
        // A menu start leaves the flag unset and shows no toast.
        assertFalse(seen());
        assertNull(ShadowToast.getLatestToast());

        // With no extra this counts as a first run, so Skip both marks the introduction as seen
        // and says so in a toast.
        FragmentActivity firstRun = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        tagged(firstRun, "appintro_skip").performClick();
        assertTrue(firstRun.isFinishing());
        assertTrue(seen());
        assertEquals(context.getString(R.string.onboarding_skip_message), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric test of the refund list that opens from MainActivity. It writes refund ids to
 * Firestore's "refunds" collection, enables the developer menu so the menu item appears, and
 * builds RefundListActivity from the intent that MainActivity starts. It then checks the title
 * count, the row count and the search, which highlights a matching row in bold italic or else
 * shows a "Not Found" toast. DevMenu keeps a static state, so tearDown resets it by reflection.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.DevMenu;

/** The refund list that MainActivity's menu opens while the developer menu is on. */
@RunWith(RobolectricTestRunner.class)
public class RefundListTest {

    @After
    public void tearDown() {
        // Puts DevMenu's static state back to -1 so that the enabled menu does not carry over into
        // later tests in the same process.
        OlderScreensTest.resetStatic(DevMenu.class, "devMenuState", -1);
    }

    private static boolean isHighlighted(RecyclerView list, int position) {
        TextView label = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.label_text);
        // A row counts as highlighted only when its label's typeface is bold italic. A null
        // typeface means plain.
        return label.getTypeface() != null && label.getTypeface().getStyle() == Typeface.BOLD_ITALIC;
    }

    /**
     * Types the text, presses search, then idles the looper so the adapter has rebound its rows
     * before the caller inspects them.
     */
    private static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.searchField)).setText(text);
        activity.findViewById(R.id.searchButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsStoredIdsWithTheirCountAndASearchHighlightsTheMatchOrSaysNotFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Three documents with empty bodies: the list uses only their ids.
        for (String id : new String[] {"GPA.1111-AAAA", "GPA.2222-BBBB", "GPA.3333-CCCC"}) {
            FirebaseFirestore.getInstance().collection("refunds").document(id).set(new HashMap<String, Object>());
        }
        context.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
        ActivityController<? extends Activity> controller = MainActivityTest.start(context, true);
        Activity main = controller.get();
        // Before the developer menu is enabled, the refund item must be hidden.
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refund_list).isVisible());
        // Settings unlocks the developer menu; back from it, the same MainActivity shows the item.
        DevMenu.INSTANCE.enable(context);
        // Cycles the same activity through pause, stop, restart and resume, as returning from
        // another screen would. The menu is therefore rebuilt without creating a new MainActivity.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refund_list).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_refund_list);
        // The started intent is read from the application's shadow, not from the activity's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RefundListActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(RefundListActivity.class, started).setup().visible().get();
        ShadowLooper.idleMainLooper();

        // The title carries the number of stored ids, 3 here.
        assertEquals("Refunds (3)", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        search(activity, "2222");
        assertTrue(isHighlighted(list, 1));
        assertTrue(!isHighlighted(list, 0) && !isHighlighted(list, 2));

        // A second search moves the highlight: the old row is redrawn plain.
        search(activity, " 3333 ");
        // The padded query still matches the third row, so the search ignores the surrounding
        // spaces.
        assertTrue(isHighlighted(list, 2));
        assertTrue(!isHighlighted(list, 1));

        search(activity, "9999");
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        // A search with no match only shows the toast; the previous highlight stays on row 2.
        assertTrue(isHighlighted(list, 2));
    }
}

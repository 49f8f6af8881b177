// Stand-in for Google's play-services-oss-licenses menu screen (not served): a plain list of the libraries the app ships and the licence of each.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    /** Library name and licence name, one pair per library in the app. */
    private static final String[][] LIBRARIES = {
            {"AndroidX (Activity, AppCompat, Core, Fragment, Lifecycle, RecyclerView, Room, SQLite, ViewPager2 and others)", "Apache License 2.0"},
            {"Material Components for Android", "Apache License 2.0"},
            {"Kotlin Standard Library", "Apache License 2.0"},
            {"kotlinx.coroutines", "Apache License 2.0"},
            {"kotlinx.serialization", "Apache License 2.0"},
            {"Glide", "BSD, part MIT and Apache License 2.0"},
            {"Guava ListenableFuture", "Apache License 2.0"},
            {"Error Prone annotations", "Apache License 2.0"},
            {"JetBrains Java Annotations", "Apache License 2.0"},
            {"JSpecify", "Apache License 2.0"},
            {"Play In-App Update", "Play Core Software Development Kit Terms of Service"},
            {"Google Play services (Basement, Tasks)", "Android Software Development Kit License"},
    };

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(activityTitle != null ? activityTitle : "Open source licenses");

        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] library : LIBRARIES) {
            Map<String, String> row = new HashMap<>();
            row.put("name", library[0]);
            row.put("licence", library[1]);
            rows.add(row);
        }
        // The rows here have no click handler, whereas in the library tapping an entry opens that
        // library's licence text, and the list is fixed in code instead of read from licence data
        // generated at build time.
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "licence"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a list of apps supplied by AppCatalog and opens the store listing for a tapped row.
 * setupContent hides the progress bar and asks a new AppCatalog for apps, passing this activity as
 * the listener. onLoadStarted shows the bar and onEmpty hides it. onAppsLoaded stores the list,
 * hides the bar and attaches a new AppAdapter. The adapter reads the activity's apps field
 * directly for its count, its binding and its clicks, and each bound row carries its position as a
 * view tag so that onClick can find the item again.
 */
package com.quavatia.app.screenoff;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppCatalog;
import app.core.AppUtils;
import app.core.BaseActivity;
import app.ui.binding.ListProgressBinding;
import app.ui.binding.RelativeItemBinding;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AppListActivity extends BaseActivity implements AppCatalog.Listener {
    /**
     * Null until onAppsLoaded runs, and the adapter treats null as zero rows. Elements are cast to
     * AppCatalog.AppItem wherever they are read.
     */
    private ArrayList apps;

    /**
     * Returns early when AppUtils judges the activity dead, so a late catalogue callback does not
     * touch its views. Visibility is written only when it would change.
     */
    private final void hideProgressBar() {
        if (AppUtils.Instance.isActivityDead(this)) return;

        ListProgressBinding lb = (ListProgressBinding) getBinding();
        View pb = lb.progressBar;
        if (pb.getVisibility() != View.GONE) {
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on every call, so each onAppsLoaded replaces whatever adapter the
     * list had before.
     */
    private final void setupRecyclerView() {
        ListProgressBinding lb = (ListProgressBinding) getBinding();
        RecyclerView rv = lb.recyclerView;
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        rv.setAdapter(new AppAdapter());
    }

    /**
     * Shows the progress bar again. The start of a load is the only caller.
     */
    private final void showProgressBar() {
        // Uses the same dead-activity guard as hideProgressBar, so a load that starts after the
        // activity is gone leaves the views alone.
        if (AppUtils.Instance.isActivityDead(this)) return;

        ListProgressBinding lb = (ListProgressBinding) getBinding();
        View pb = lb.progressBar;
        if (pb.getVisibility() != View.VISIBLE) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList apps) {
        // The field is set before setupRecyclerView because the new adapter reads it as soon as it
        // is attached.
        this.apps = apps;

        hideProgressBar();
        setupRecyclerView();
    }

    @Override
    protected View getBottomView() {
        ListProgressBinding lb = (ListProgressBinding) getBinding();
        RecyclerView v = lb.recyclerView;
        // Kotlin's Intrinsics throws a NullPointerException naming "list" if the binding holds no
        // recycler view here.
        Intrinsics.checkNotNullExpressionValue(v, "list");
        return v;
    }

    @Override
    protected Toolbar getToolbar() {
        ListProgressBinding lb = (ListProgressBinding) getBinding();
        Toolbar tb = lb.toolbar;
        Intrinsics.checkNotNullExpressionValue(tb, "toolbar");
        return tb;
    }

    @Override
    protected Integer getTitleRes() {
        return Integer.valueOf(R.string.titleApps);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        ListProgressBinding lb = (ListProgressBinding) getBinding();
        View pb = lb.progressBar;
        // The bar starts hidden and only appears once the catalogue reports onLoadStarted.
        pb.setVisibility(View.GONE);

        AppCatalog catalog = new AppCatalog(this);
        // Results come back through this class's Listener callbacks: onLoadStarted, then either
        // onAppsLoaded or onEmpty.
        catalog.requestApps(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The toolbar's up arrow closes the screen and consumes the event. Every other item goes
        // to the base class.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadStarted() {
        this.showProgressBar();
    }

    @Override
    protected ListProgressBinding createBinding() {
        ListProgressBinding lb = ListProgressBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(lb, "inflate(...)");
        return lb;
    }

    @Override
    public void onEmpty() {
        this.hideProgressBar();
    }

    /**
     * An inner class, so it reads the outer apps field on each call rather than keeping its own
     * copy. One instance acts as the click listener for every row it creates.
     */
    private final class AppAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * Full edge padding in pixels. halfPadding is used between rows, so two neighbouring rows
         * together leave one full padding between their contents.
         */
        private final int padding;
        private final int halfPadding;

        AppAdapter() {
            // 16dp at density 2.0 gives 32px and halfPadding 16px.
            padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
            halfPadding = this.padding / 2;
        }

        /**
         * Clears both texts so that a recycled row does not keep showing the previous item's name
         * and description.
         */
        private final void bindEmptyItem(AppViewHolder holder) {
            RelativeItemBinding b = holder.getBinding();
            b.summaryText.setText("");
            b.titleText.setText("");
        }

        /**
         * Puts the item's name into summaryText and its description into titleText, using an empty
         * string for either one when it is null, and loads the icon with Glide. The root view is
         * tagged with the position only when an item exists, and padding is then set by the row's
         * place in the list.
         */
        public void bindItem(AppViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            RelativeItemBinding b = holder.getBinding();
            ArrayList apps = AppListActivity.this.apps;
            if (apps != null) {
                // position comes from RecyclerView and is below getItemCount, which is the size of
                // this same list.
                AppCatalog.AppItem appItem = (AppCatalog.AppItem)apps.get(position);
                if (appItem != null) {
                    View root = b.getRoot();
                    root.setTag(position);
                    if (appItem.getName() != null) {
                        b.summaryText.setText(appItem.getName());
                    } else {
                        b.summaryText.setText("");
                    }

                    if (appItem.getDesc() != null) {
                        b.titleText.setText(appItem.getDesc());
                    } else {
                        b.titleText.setText("");
                    }

                    if (Glide.with(AppListActivity.this).load(appItem.getIcon()).into(b.leftIconView) == null) {
                        this.bindEmptyItem(holder);
                    }

                } else {
                    this.bindEmptyItem(holder);
                }
            } else {
                this.bindEmptyItem(holder);
            }

            // With padding 32 and halfPadding 16, the first row gets 32 on top and 16 below, the
            // last row the reverse, and middle rows 16 on both sides. When the list has one row,
            // position 0 takes the first branch, so its bottom padding is only 16.
            if (position == 0) {
                b.getRoot().setPadding(this.padding, this.padding, this.padding, this.halfPadding);
            } else if(position == this.getItemCount() - 1) {
                b.getRoot().setPadding(this.padding, this.halfPadding, this.padding, this.padding);
            } else {
                b.getRoot().setPadding(this.padding, this.halfPadding, this.padding, this.halfPadding);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((AppViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            RelativeItemBinding b = RelativeItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(b, "inflate(...)");
            // Every row shares this adapter as its click listener. onClick tells rows apart by the
            // tag set in bindItem.
            b.getRoot().setOnClickListener(this);
            return new AppViewHolder(b);
        }

        @Override
        public int getItemCount() {
            ArrayList apps = AppListActivity.this.apps;
            // A list that has not loaded yet counts as zero rows, so the RecyclerView shows
            // nothing.
            return apps != null ? apps.size() : 0;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            // A missing tag or one that is not an Integer is ignored.
            Object tag = view.getTag();
            Integer index = tag instanceof Integer ? (Integer)tag : null;
            if (index != null) {
                int i = index.intValue();
                int itemCount = this.getItemCount();
                // Guards against a tag that no longer fits the current list, for example 5 when
                // only 3 apps are held.
                if (i < 0 || i >= itemCount) return;
                ArrayList apps = AppListActivity.this.apps;
                if (apps != null) {
                    AppCatalog.AppItem item = (AppCatalog.AppItem)apps.get(i);
                    if (item != null) {
                        // Opens the store listing for the item's package name through AppUtils.
                        AppUtils.Instance.openStoreListing(AppListActivity.this, item.getPackageName());
                    }
                }
            }
        }
    }

    /**
     * Keeps the row's binding so that binding a row does not have to look its views up again.
     */
    private static final class AppViewHolder extends RecyclerView.ViewHolder {
        private final RelativeItemBinding binding;

        public AppViewHolder(RelativeItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final RelativeItemBinding getBinding() {
            return this.binding;
        }
    }
}

/*
 * Shows FAQ entries supplied by FaqCatalog in a read-only list. setupContent hides the progress
 * bar and asks a new FaqCatalog for entries, passing this activity as the listener. onLoadStarted
 * shows the bar and onEmpty hides it. onFaqsLoaded stores the list, hides the bar and attaches a
 * new FaqAdapter, which reads the activity's faqs field for its count and its binding.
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

import app.ads.FaqCatalog;
import app.core.AppUtils;
import app.core.BaseActivity;
import app.ui.binding.ListProgressPanelBinding;
import app.ui.binding.TwoTextItemBinding;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FaqListActivity extends BaseActivity implements FaqCatalog.Listener {
    /**
     * Null until onFaqsLoaded runs, and the adapter treats null as zero rows. Elements are cast to
     * FaqCatalog.FaqItem when they are bound.
     */
    private ArrayList faqs;

    /**
     * Returns early when AppUtils judges the activity dead, and writes visibility only when it
     * would change.
     */
    private final void hideProgressBar() {
        if (AppUtils.Instance.isActivityDead(this)) return;

        ListProgressPanelBinding lpb = (ListProgressPanelBinding) getBinding();
        View pb = lpb.progressBar;
        if (pb.getVisibility() != View.GONE) {
            pb.setVisibility(View.GONE);
        }
    }

    private final void setupRecyclerView() {
        ListProgressPanelBinding lpb = (ListProgressPanelBinding) getBinding();

        RecyclerView rv = lpb.recyclerView;
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        // A new adapter is attached on every call, so each onFaqsLoaded replaces the previous one.
        rv.setAdapter(new FaqListActivity.FaqAdapter());
    }

    /**
     * Shows the progress bar again. The start of a load is the only caller.
     */
    private final void showProgressBar() {
        // Uses the same dead-activity guard as hideProgressBar.
        if (AppUtils.Instance.isActivityDead(this)) return;

        ListProgressPanelBinding lpb = (ListProgressPanelBinding) getBinding();

        View pb = lpb.progressBar;
        if (pb.getVisibility() != View.VISIBLE) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFaqsLoaded(ArrayList faqs) {
        // Stored before the adapter is built because the adapter reads this field directly.
        this.faqs = faqs;
        this.hideProgressBar();
        this.setupRecyclerView();
    }

    @Override
    public void onLoadStarted() {
        this.showProgressBar();
    }

    @Override
    public void onEmpty() {
        this.hideProgressBar();
    }

    @Override
    protected View getBottomView() {
        ListProgressPanelBinding lpb = (ListProgressPanelBinding) getBinding();

        RecyclerView v = lpb.recyclerView;
        Intrinsics.checkNotNullExpressionValue(v, "list");
        return v;
    }

    @Override
    protected Toolbar getToolbar() {
        ListProgressPanelBinding lpb = (ListProgressPanelBinding) getBinding();

        Toolbar tb = lpb.toolbar;
        Intrinsics.checkNotNullExpressionValue(tb, "toolbar");
        return tb;
    }

    @Override
    protected Integer getTitleRes() {
        return Integer.valueOf(R.string.titleFaqs);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // The bar starts hidden and is shown while the catalogue loads.
        super.setupContent(savedInstanceState);

        ListProgressPanelBinding lpb = (ListProgressPanelBinding) getBinding();

        View pb = lpb.progressBar;
        pb.setVisibility(View.GONE);

        // Results come back through this class's Listener callbacks: onLoadStarted, then either
        // onFaqsLoaded or onEmpty.
        FaqCatalog catalog = new FaqCatalog(this);
        catalog.requestFaqs(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The up arrow closes the screen and consumes the event. Other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ListProgressPanelBinding createBinding() {
        ListProgressPanelBinding p = ListProgressPanelBinding.inflate(getLayoutInflater());

        Intrinsics.checkNotNullExpressionValue(p, "inflate(...)");
        return p;
    }

    /**
     * No click listener is set on the rows, so tapping an entry does nothing.
     */
    private final class FaqAdapter extends RecyclerView.Adapter {
        private final int padding;
        private final int halfPadding;

        FaqAdapter() {
            // 18dp at density 1.5 gives 27px and halfPadding 13px after integer division.
            padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0F, getResources().getDisplayMetrics());
            halfPadding = this.padding / 2;
        }

        /**
         * Clears both texts so that a recycled row does not keep showing an earlier entry.
         */
        private final void bindEmptyItem(FaqViewHolder holder) {
            TwoTextItemBinding b = holder.getBinding();
            b.summaryText.setText("");
            b.titleText.setText("");
        }

        /**
         * Puts the entry's title into summaryText and its description into titleText, using an
         * empty string for either one when it is null. Padding is then set by the row's place in
         * the list.
         */
        public void bindItem(FaqViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            TwoTextItemBinding b = holder.getBinding();

            if (faqs != null) {
                FaqCatalog.FaqItem item =
                        (FaqCatalog.FaqItem)faqs.get(position);
                if (item != null) {
                    View root = b.getRoot();
                    root.setTag(position);
                    if (item.getTitle() != null) {
                        b.summaryText.setText(item.getTitle());
                    } else {
                        b.summaryText.setText("");
                    }

                    if (item.getDesc() != null) {
                        b.titleText.setText(item.getDesc());
                    } else {
                        b.titleText.setText("");
                    }
                } else {
                    this.bindEmptyItem(holder);
                }
            } else {
                this.bindEmptyItem(holder);
            }

            // With padding 27 and halfPadding 13, middle rows are separated by 13 plus 13, which
            // is 26px, one pixel less than the 27px at the outer edges. A single-row list takes
            // the first branch, so its bottom padding is 13.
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
            this.bindItem((FaqViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            TwoTextItemBinding b = TwoTextItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(b, "inflate(...)");
            return new FaqViewHolder(b);
        }

        @Override
        public int getItemCount() {
            ArrayList faqs = FaqListActivity.this.faqs;
            // A list that has not loaded yet counts as zero rows.
            return faqs != null ? faqs.size() : 0;
        }
    }

    /**
     * Keeps the row's binding so that binding a row does not have to look its views up again.
     */
    private static final class FaqViewHolder extends RecyclerView.ViewHolder {
        private final TwoTextItemBinding binding;

        public FaqViewHolder(TwoTextItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final TwoTextItemBinding getBinding() {
            return this.binding;
        }
    }
}

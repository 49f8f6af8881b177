/*
 * Loads every document id in the Firestore "refunds" collection once and lists them in a
 * RecyclerView with a search box. setupContent starts the query. On success the ids are copied
 * into refunds, the title shows the count and the adapter is attached; on failure an error dialog
 * appears. Either way the Firestore instance is terminated and the spinner hidden. A search from
 * the button or the keyboard's search action highlights and scrolls to the first id containing the
 * trimmed query, with selectedIndex shared between the search and row binding.
 */
package com.quavatia.app.screenoff

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppUtils
import app.core.BaseActivity
import app.ui.binding.IconTextItemBinding
import app.ui.binding.SearchListBinding
import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.firestore

class RefundListActivity : BaseActivity<SearchListBinding>() {

    /**
     * Stays null until the query succeeds; until then the adapter reports zero rows and a search
     * finds nothing.
     */
    private var refunds: ArrayList<String>? = null
    /**
     * -1 means no row is highlighted; searchAndScroll moves it and bindItem reads it.
     */
    private var selectedIndex = -1
    private var inputMethodManager: InputMethodManager? = null

    override fun getBottomView(): View = binding.recyclerView

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun getTitleRes(): Int = R.string.refund_list_title

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        // Hidden here so that showLoading, called from loadRefunds, is what makes it visible.
        binding.progressBar.visibility = View.GONE

        binding.searchField.setOnEditorActionListener { textView, action, event ->
            onEditorAction(textView, action, event)
        }
        inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        binding.searchButton.setOnClickListener(::onSearchClick)
        loadRefunds()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun onSearchClick(view: View) {
        searchAndScroll()
    }

    /**
     * Hides the keyboard, then finds the first id containing the trimmed query with a
     * case-sensitive match. For example, ids ["A12", "B12"] and the query " 12 " select index 0. A
     * blank query, an empty or unloaded list, or no match falls through to the "Not Found" toast.
     */
    private fun searchAndScroll() {
        val refundList = refunds
        val count = refundList?.size ?: 0
        inputMethodManager?.hideSoftInputFromWindow(binding.searchField.windowToken, 0)
        val query = binding.searchField.text?.toString()
        if (!query.isNullOrBlank() && count > 0) {
            val keyword = query.trim()
            for (i in 0 until (refundList!!.size)) {
                if (refundList[i].contains(keyword)) {
                    val oldSelected = selectedIndex
                    selectedIndex = i
                    val adapter = binding.recyclerView.adapter
                    if (adapter != null) {
                        // On the first search oldSelected is -1, so only the new row is rebound.
                        if (oldSelected >= 0) {
                            adapter.notifyItemChanged(oldSelected)
                        }
                        adapter.notifyItemChanged(selectedIndex)
                    }
                    binding.recyclerView.scrollToPosition(i)
                    dismissToast()
                    return
                }
            }
        }
        if (!AppUtils.Instance.isActivityDead(this)) {
            showToast("Not Found", Toast.LENGTH_SHORT)
        }
    }

    private fun loadRefunds() {
        showLoading()
        // The query is asynchronous; the listeners below run later on completion.
        val firestore: FirebaseFirestore = Firebase.firestore
        firestore
            .collection("refunds").get()
            .addOnSuccessListener { snapshot -> onRefundsLoaded(firestore, snapshot) }
            .addOnFailureListener { error -> onLoadError(firestore, error) }
    }

    private fun onRefundsLoaded(firestore: FirebaseFirestore, querySnapshot: QuerySnapshot) {
        // Only document ids are kept, in snapshot order; the field contents are not read.
        val count = querySnapshot.size()
        refunds = ArrayList(count)
        for (doc in querySnapshot) {
            refunds!!.add(doc.id)
        }
        // Runs on both the success and the failure path, so the activity holds no live Firestore
        // instance after one load.
        firestore.terminate()
        // The count fills the title's format argument, so a result of 12 documents passes 12.
        binding.toolbar.title = getString(R.string.refund_list_count_title, count)
        // The adapter is attached only after the data arrives, so no row is bound while the list
        // is still null.
        setupRecyclerView()
        hideLoading()
    }

    private fun onLoadError(firestore: FirebaseFirestore, it: Exception) {
        // A null exception message is replaced by "Unknown Error" inside showErrorDialog.
        showErrorDialog(it.message)
        firestore.terminate()
        hideLoading()
    }

    private fun onEditorAction(textView: TextView, id: Int, event: KeyEvent?): Boolean {
        // Only the search action is consumed; any other action returns false so the field's
        // default handling still runs.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            searchAndScroll()
            return true
        }
        return false
    }

    private fun showErrorDialog(message: String?) {
        // Skips the dialog when AppUtils reports the activity dead, since the Firestore callback
        // can arrive after the user has left.
        if (!AppUtils.Instance.isActivityDead(this)) {
            val builder = AlertDialog.Builder(
                this, R.style.AlertDialogTheme
            )
            builder.setTitle(R.string.error)
            builder.setMessage(message ?: "Unknown Error")
            builder.setNeutralButton(R.string.ok, null)
            builder.show()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@RefundListActivity)
            setHasFixedSize(true)
            adapter = newRefundAdapter()
        }
    }

    private fun showLoading() {
        // showLoading and hideLoading change visibility only when the activity is alive and the
        // bar is not already in the target state.
        if (!AppUtils.Instance.isActivityDead(this)) {
            val progressBar = binding.progressBar
            if (progressBar.visibility != View.VISIBLE) {
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    private fun hideLoading() {
        if (!AppUtils.Instance.isActivityDead(this)) {
            val progressBar = binding.progressBar
            if (progressBar.visibility != View.GONE) {
                progressBar.visibility = View.GONE
            }
        }
    }

    override fun createBinding(): SearchListBinding =
        SearchListBinding.inflate(layoutInflater)

    private fun newRefundAdapter() = RefundAdapter()

    /**
     * An inner class, so it reads refunds and calls bindItem on the enclosing activity directly,
     * with no copy of the data.
     */
    private inner class RefundAdapter() :
        RecyclerView.Adapter<RefundViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefundViewHolder =
            RefundViewHolder(IconTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = refunds?.size ?: 0

        override fun onBindViewHolder(holder: RefundViewHolder, position: Int) {
            bindItem(holder, position)
        }
    }

    private fun resetItem(holder: RefundViewHolder) {
        holder.binding.labelText.text = ""
    }

    /**
     * Both branches set the typeface and background, because a recycled holder would otherwise
     * keep the highlight from an earlier row. A null item only clears the label.
     */
    private fun bindItem(holder: RefundViewHolder, position: Int) {
        val item = refunds?.get(position)
        if (item != null) {
            holder.binding.labelText.text = item
            if (selectedIndex == position) {
                holder.binding.labelText.setTypeface(null, Typeface.BOLD_ITALIC)
                holder.binding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.highlight))
            } else {
                holder.binding.labelText.setTypeface(null, Typeface.NORMAL)
                holder.binding.root.setBackgroundColor(Color.TRANSPARENT)
            }
        } else {
            resetItem(holder)
        }
    }

    /**
     * Holds the row binding so bindItem can reach the label and root view.
     */
    private class RefundViewHolder(val binding: IconTextItemBinding) : RecyclerView.ViewHolder(binding.root)
}

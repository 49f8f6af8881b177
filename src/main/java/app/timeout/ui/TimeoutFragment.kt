/*
 * A fragment tab that lists the used timeout values in a grid and lets the user pick one as the
 * current screen-off timeout. When settings can be written, the list shows and the header hides.
 * Otherwise the header shows, and tapping a row scrolls back to it. onResume reloads the adapter,
 * registers a receiver for timeout-update broadcasts and refreshes the views, and onPause and
 * onDestroy unregister it. Picking a keep-on value first needs its overlay to start; any other
 * value stops the overlay before the new timeout is saved.
 */
package app.timeout.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavatia.app.screenoff.R
import util.BroadcastUtils
import app.ads.PermissionChecker
import app.ads.PremiumState
import app.ads.ScreenTimeoutController
import app.ads.TimeoutValueManager
import app.core.AppUtils
import app.core.BaseFragment
import app.core.Duration
import app.core.PermissionHelper
import app.ui.binding.FrameIconItemBinding
import app.ui.binding.SettingsTimeoutBinding
import com.quavatia.app.screenoff.FaqListActivity

class TimeoutFragment : BaseFragment<SettingsTimeoutBinding>(), View.OnClickListener {
    /**
     * Kept so the span count can change on configuration changes without rebuilding the list.
     */
    private var layoutManager: GridLayoutManager? = null
    private var adapter: TimeoutAdapter? = null
    /**
     * Non-null only while registered, that is from onResume to onPause.
     */
    private var receiver: TimeoutUpdateReceiver? = null

    /**
     * Uses 2 columns in multi-window mode or in any orientation other than landscape, including a
     * null configuration. It uses 3 only in landscape outside multi-window.
     */
    private fun getSpanCount(configuration: Configuration?): Int = if (AppUtils.Instance.isInMultiWindow(activity) || configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE) 2 else 3


    private fun openFaq() {
        val c=context?:return
        // With CLEAR_TOP, an FAQ activity already in the task is brought forward and the
        // activities above it are finished.
        startActivity(Intent(c, FaqListActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun registerReceiver() {
        // The null check keeps a second onResume from registering a second receiver.
        if (receiver == null) {
            val c=context?:return
            val r = TimeoutUpdateReceiver()
            val filter = IntentFilter()
            filter.addAction("com.quavatia.app.screenoff.screenofftimeout.ACTION_SCREEN_OFF_TIMEOUT_UPDATE")
            BroadcastUtils.registerReceiver(c, r, filter)
            receiver = r
        }
    }

    private fun setViewsVisible(visible: Boolean) {
        binding?.apply {
            if (visible) {
                if (listView.visibility != View.VISIBLE) listView.visibility =
                    View.VISIBLE
                if (headerLayout.visibility != View.GONE) headerLayout.visibility =
                    View.GONE
            } else {
                if (listView.visibility != View.GONE) listView.visibility =
                    View.GONE
                if (headerLayout.visibility != View.VISIBLE) headerLayout.visibility =
                    View.VISIBLE
            }
        }
    }

    private fun unregisterReceiver() {
        // Both onPause and onDestroy call this, so it can run when receiver is already null.
        BroadcastUtils.unregisterReceiver(context, receiver)
        receiver = null
    }

    private fun getTimeoutOfView(view: View): Int {
        // A missing tag, or one that is not a Duration, gives 0, which the row click ignores.
        return (view.getTag(R.id.timeoutTag) as? Duration)?.millis ?: 0
    }


    override fun onViewReady(savedInstanceState: Bundle?) {
        binding?.apply {
            closeButton.setOnClickListener(this@TimeoutFragment)
            contentLayout.setOnClickListener(this@TimeoutFragment)
            primaryButton.setOnClickListener(this@TimeoutFragment)
            // context is the fragment's own and may be null. The list then stays empty until
            // reload.
            adapter = TimeoutAdapter(context)
            layoutManager = GridLayoutManager(context, getSpanCount(resources.configuration))
            recyclerView.apply {
                layoutManager = this@TimeoutFragment.layoutManager
                setHasFixedSize(true)
                adapter = this@TimeoutFragment.adapter
            }
        }
    }

    override fun getRootView(): View? = binding?.frameContainer

    /**
     * Scrolls the tab back to its top, where the header asks for the write-settings permission.
     */
    private fun scrollToTop() {
        binding?.root?.smoothScrollTo(0, 0)
    }

    /**
     * Dark mode shows the tertiary button and hides the secondary one and the empty text. Light
     * mode swaps the buttons and calls onVisible to work out the empty text again.
     */
    override fun applyTheme(darkMode: Boolean, fromStart: Boolean) {
        binding?.apply {
            if (darkMode) {
                secondaryButton.apply {
                    setOnClickListener(null)
                    visibility = View.GONE
                }
                tertiaryButton.apply {
                    this.setOnClickListener(this@TimeoutFragment)
                    visibility = View.VISIBLE
                }
                emptyText.visibility = View.GONE
            } else {
                secondaryButton.apply {
                    this.setOnClickListener(this@TimeoutFragment)
                    visibility = View.VISIBLE
                }
                tertiaryButton.apply {
                    setOnClickListener(null)
                    visibility = View.GONE
                }
                onVisible()
            }
        }
    }

    override fun onVisible() {
        // With permission the message is hidden. Without it, the message shows only when
        // PremiumState returns one, and a null result leaves emptyText as it was.
        if (PermissionChecker.hasPermission(context)) {
            binding?.emptyText?.apply {
                visibility = View.GONE
            }
        } else {
            PremiumState.instance.getStatusMessage(context)?.let {
                binding?.emptyText?.apply {
                    text = it
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        // Ids not listed here are ignored. Grid rows use the adapter's own listener.
        when {
            id == R.id.resetButton -> {
                super.resetAppBar()
            }
            id == R.id.closeButton -> {
                super.requestWriteSettingsAccess()
            }
            id == R.id.saveButton -> {
                super.openPremiumScreen()
            }
            id == R.id.primaryButton -> {
                openFaq()
            }
            id == R.id.contentLayout -> {
                scrollToTop()
            }
        }
    }


    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Only the column count changes; the adapter and the layout manager are kept.
        layoutManager?.spanCount = getSpanCount(configuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Reloads before registering, so values changed while paused, when no receiver was
        // listening, are shown.
        adapter?.reload()
        registerReceiver()
        refreshState()
    }

    /**
     * Does nothing if no context can be obtained from listView.
     */
    fun refreshState() {
        getSafeContext(binding?.listView)?.let {
            if (PermissionHelper.canWriteSettings(it)) {
                setViewsVisible(true)
                // The maximum-timeout probe runs only while no maximum is stored; the list reloads
                // in the completion callback.
                if (ScreenTimeoutController.isMaxTimeoutUnset(it))
                    ScreenTimeoutController().restoreTimeouts(it) {
                        adapter?.reload()
                    }
            } else {
                setViewsVisible(false)
            }
        }
    }

    private inner class TimeoutAdapter(context: Context?) : RecyclerView.Adapter<TimeoutViewHolder>(), View.OnClickListener {
        /**
         * Null until loadTimeouts gets a context, and until then the item count is 0.
         */
        private var timeoutList: TimeoutValueManager.TimeoutValueList? = null
        /**
         * The row whose value equals this is drawn as selected.
         */
        private var selectedTimeout: Int = 0
        init {
            loadTimeouts(context)
        }

        fun loadTimeouts(context: Context?) {
            if (context != null) {
                val tm = TimeoutValueManager.getInstance()
                selectedTimeout = tm.getCurrentTimeout(context)
                timeoutList = tm.loadUsedTimeouts(context)
            }
        }

        fun reload() {
            // Returns early when the fragment is detached. Otherwise it also updates the timeout
            // widget, which the broadcast path does not do.
            val c=context?:return
            loadTimeouts(c)
            notifyDataSetChanged()
            AppUtils.Instance.updateTimeoutWidget(c)
        }

        fun bindTimeout(holder: TimeoutViewHolder, position: Int) {
            // Nothing is bound while the list is null.
            timeoutList?.let {
                val item = it.get(position)
                val binding = holder.binding
                val duration=binding.root.getTag(R.id.timeoutTag) as Duration
                duration.setMillis(binding.root.context, item)
                binding.labelText.apply {
                    text = duration.describe(context)
                }
                // Both branches set the state because holders are reused for other positions.
                if (item == selectedTimeout) {
                    binding.apply {
                        root.isSelected = true
                        iconView.visibility = View.VISIBLE
                    }
                } else {
                    binding.apply {
                        root.isSelected = false
                        iconView.visibility = View.GONE
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeoutViewHolder {
            val binding = FrameIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = TimeoutViewHolder(binding)
            binding.root.apply {
                // One Duration per row, reused on every bind. getTimeoutOfView reads its millis.
                setTag(R.id.timeoutTag, Duration())
                setOnClickListener(this@TimeoutAdapter)
            }
            return holder
        }

        override fun onBindViewHolder(holder: TimeoutViewHolder, position: Int) {
            bindTimeout(holder, position)
        }

        override fun getItemCount(): Int {
            return timeoutList?.size ?: 0
        }

        override fun onClick(view: View) {
            getSafeContext(view)?.let{ c->
                if (PermissionHelper.canWriteSettings(c)) {
                    val tm = TimeoutValueManager.getInstance()
                    val timeout = getTimeoutOfView(view)
                    // Ignores a 0 timeout from a row with no Duration, and also the value that is
                    // already current.
                    if (timeout > 0 && timeout != tm.getCurrentTimeout(c)) {
                        if (tm.isKeepOnTimeout(timeout)) {
                            // If the keep-on overlay cannot start, the user is sent to grant
                            // overlay permission and nothing is saved.
                            if (!tm.startKeepOnOverlay(c)) {
                                requestOverlayPermission()
                                showToastRes(R.string.keepOnOverlayFailed, Toast.LENGTH_LONG)
                                return
                            }
                        } else {
                            tm.stopKeepOnOverlay(c)
                        }
                        tm.saveCurrentTimeout(c, timeout)
                        // Saves first, then reloads so the selection mark and the widget follow
                        // the new value.
                        reload()
                    }
                } else {
                    scrollToTop()
                }
            }
        }
    }


    private class TimeoutViewHolder(val binding: FrameIconItemBinding) : RecyclerView.ViewHolder(binding.root)


    private inner class TimeoutUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // adapter is null before onViewReady. The list reloads with the broadcast's context
            // but, unlike reload, leaves the widget alone.
            if (intent?.action == "com.quavatia.app.screenoff.screenofftimeout.ACTION_SCREEN_OFF_TIMEOUT_UPDATE" && adapter != null) {
                adapter!!.loadTimeouts(context)
                adapter!!.notifyDataSetChanged()
            }
        }
    }


    /**
     * Inflates without the container, so the root is not attached to it and gets no layout params
     * from it.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsTimeoutBinding = SettingsTimeoutBinding.inflate(inflater)

    companion object {
    }
}

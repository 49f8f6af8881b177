/*
 * Fills the grid from TimeoutValueManager.loadUsedTimeouts and highlights the entry equal to
 * selectedTimeout. show stores the starting value and the listener. onStart replaces a missing
 * starting value with the manager's current timeout. A tap on an item either reports the timeout
 * and dismisses the dialog, or, for keep-on without overlay permission, asks the listener to clear
 * and leaves the dialog open.
 */
package app.sleeptimer.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.TimeoutValueManager
import app.core.BaseDialog
import app.core.PermissionHelper
import app.core.Duration
import app.ui.binding.FrameIconItemBinding
import app.ui.binding.ListBinding
import com.quavatia.app.screenoff.R

/**
 * Shows a two-column grid of timeouts. It reports the chosen timeout, a cancel, or a clear request
 * when keep-on is picked without overlay permission.
 */
class TimeoutDialog constructor(context: Context) :
    BaseDialog<ListBinding>(context, R.style.dialog_theme), DialogInterface.OnClickListener {
    interface TimeoutListener {
        fun onTimeoutSelected(timeout: Int)

        fun onCancelled()

        fun onClearRequested()
    }

    /**
     * The timeout in milliseconds. A value of 0 or less means none was given.
     */
    private var selectedTimeout = 0
    private var listener: TimeoutListener? = null

    protected override fun getTitleRes(): Int? {
        return R.string.screen_timeout
    }

    protected override fun createBinding(): ListBinding {
        return ListBinding.inflate(layoutInflater)
    }

    /**
     * Use this instead of plain show() so the listener and starting value are set before the
     * dialog appears.
     */
    fun show(timeoutMillis: Int, listener: TimeoutListener?) {
        this.selectedTimeout = timeoutMillis
        this.listener = listener
        super.show()
    }

    protected override fun onAfterCreate(savedInstanceState: Bundle?) {
        val list = binding.recyclerView
        val layoutManager = GridLayoutManager(list.context, 2)

        list.setLayoutManager(layoutManager)
        list.setHasFixedSize(true)
        list.setAdapter(TimeoutAdapter(list.context))
    }

    protected override fun onBeforeCreate(savedInstanceState: Bundle?) {
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this)
    }

    /**
     * Only the negative button is registered, so any click here counts as a cancel.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (listener != null) {
            listener!!.onCancelled()
        }
        super@TimeoutDialog.dismiss()
    }

    protected override fun onStart() {
        super.onStart()

        // Without this fallback, a missing value would match no entry and no item would be
        // highlighted.
        if (selectedTimeout <= 0) {
            selectedTimeout = TimeoutValueManager.getInstance().getCurrentTimeout(context)
        }
    }

    private class TimeoutViewHolder constructor(val binding: FrameIconItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class TimeoutAdapter constructor(context: Context?) :
        RecyclerView.Adapter<TimeoutViewHolder?>(), View.OnClickListener {
        /**
         * Stays null when no context is given, and the grid is then empty.
         */
        private var timeouts: TimeoutValueManager.TimeoutValueList? = null

        init {
            if (context != null) {
                timeouts = TimeoutValueManager.getInstance().loadUsedTimeouts(context)
            }
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeoutViewHolder {
            val binding =
                FrameIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The tag is created once per item view and reused across binds. bindTimeout sets its
            // timeout and onClick reads it back.
            binding.root.setTag(R.id.tag_screen_timeout, Duration())
            binding.root.setOnClickListener(this)
            return TimeoutViewHolder(binding)
        }

        public override fun onBindViewHolder(holder: TimeoutViewHolder, position: Int) {
            this.bindTimeout(holder, position)
        }

        override fun getItemCount(): Int {
            if (timeouts != null) {
                return timeouts!!.count()
            }
            return 0
        }

        override fun onClick(view: View) {
            // The cast holds because onCreateViewHolder attached a Duration and bindTimeout filled
            // it for this item.
            val duration = view.getTag(R.id.tag_screen_timeout) as Duration
            selectedTimeout = duration.millis

            val manager = TimeoutValueManager.getInstance()
            // selectedTimeout has already been updated, but this branch returns without
            // highlighting, notifying selection or dismissing.
            if (manager.isKeepOnTimeout(selectedTimeout)) {
                if (!PermissionHelper.canDrawOverlays(view.context)) {
                    if (listener != null) {
                        listener!!.onClearRequested()
                    }
                    return
                }
            }

            // Rebinds the items so the highlight moves to the tapped entry.
            notifyDataSetChanged()

            if (listener != null) {
                listener!!.onTimeoutSelected(selectedTimeout)
            }
            super@TimeoutDialog.dismiss()
        }

        private fun bindTimeout(holder: TimeoutViewHolder, position: Int) {
            if (this.timeouts == null) {
                return
            }

            val timeout = this.timeouts!![position]
            val binding = holder.binding
            val duration = binding.root.getTag(R.id.tag_screen_timeout) as Duration

            // Loads this position's milliseconds into the reused Duration. The label then comes
            // from that Duration.
            duration.setMillis(getContext(), timeout)
            binding.labelText.setText(duration.describe(getContext()))

            // The match is exact in milliseconds: a selectedTimeout of 30000 highlights only the
            // entry whose value is 30000.
            if (timeout == selectedTimeout) {
                binding.root.setSelected(true)
                binding.iconView.setVisibility(View.VISIBLE)
            } else {
                binding.root.setSelected(false)
                binding.iconView.setVisibility(View.GONE)
            }
        }
    }
}

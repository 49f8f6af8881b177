/*
 * Shows one list of timeout values as rows that can be dragged: the used timeouts when removable
 * is true, otherwise the unused ones. A long press starts a platform drag that carries the row
 * view as local state. TimeoutDragListener then moves the value from one adapter to another
 * through remove and select. selectedIds tracks values that are also keys of the map given to
 * setAvailable, and the listener learns the action and whether the moved value was tracked. A
 * click on the icon opens a confirmation dialog that deletes that row.
 */
package app.timeout.ui

import android.content.ClipData
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ads.PermissionChecker
import app.ads.TimeoutValueManager
import androidx.core.content.ContextCompat
import app.core.AppUtils
import app.core.Duration
import app.ui.binding.FrameImagePairBinding
import com.quavatia.app.screenoff.R

/**
 * listener may be null; its Boolean is true only when the affected value was tracked in
 * selectedIds.
 */
class ReorderableTimeoutAdapter(context: Context, private val removable: Boolean, private val listener: (
    (ListAction, Boolean) -> Unit)?) : RecyclerView.Adapter<ReorderableTimeoutAdapter.ReorderableViewHolder>(), View.OnLongClickListener, View.OnClickListener {
        /**
         * ADD comes from select, REMOVE from remove, and DELETE from the confirmed dialog.
         */
        enum class ListAction {
            ADD, REMOVE, DELETE
        }

        /**
         * Only the keys are read. This stays null until setAvailable gets a non-empty map.
         */
        private var availableTimeouts: Map<Int, *>? = null
        /**
         * Each key maps to itself, and insertion order is kept. It holds values of timeouts that
         * are also keys of availableTimeouts.
         */
        private val selectedIds = LinkedHashMap<Int, Int>()
        /**
         * Loaded once at construction, so later changes in TimeoutValueManager are not picked up
         * here.
         */
        var timeouts: TimeoutValueManager.TimeoutValueList

        init {
            timeouts = if (removable) {
                TimeoutValueManager.getInstance().getUsedTimeouts(context)
            } else {
                TimeoutValueManager.getInstance().getUnusedTimeouts(context)
            }
        }

        /**
         * Returns the removed value, or -1 when position is out of range, in which case the
         * listener is not called.
         */
        private fun applyChange(position: Int, action: ListAction): Int {
            // Example: with 3 entries, position 3 returns -1, and position 2 removes the last
            // entry.
            if (timeouts.size>position) {
                // removeAt returns the stored value, which is also the key used in selectedIds.
                val value = timeouts.removeAt(position)
                if (selectedIds.containsKey(value)) {
                    selectedIds.remove(value)
                    listener?.invoke(action, true)
                } else listener?.invoke(action, false)
                return value
            } else return -1
        }

        fun remove(position:Int):Int{
            return applyChange(position, ListAction.REMOVE)
        }

        private fun deleteAt(position:Int) {
            applyChange(position, ListAction.DELETE)
        }

        private fun showDeleteDialog(context: Context, position: Int) {
            if (!AppUtils.Instance.isContextDead(context)) {
                AlertDialog.Builder(context, R.style.dialogTheme).apply {
                    setTitle(R.string.deleteDialogTitle)
                    setMessage(R.string.deleteDialogMessage)
                    setPositiveButton(R.string.deleteDialogConfirm){dialog, _->
                        dialog.dismiss()
                        // position was captured when the dialog was built. applyChange does not
                        // notify, so the whole list is refreshed here.
                        deleteAt(position)
                        notifyDataSetChanged()
                    }
                    setNegativeButton(R.string.deleteDialogCancel){dialog, _->
                        dialog.dismiss()
                    }
                    show()
                }
            }
        }

        fun select(value: Int) {
            // The value is appended at the end whether or not it is available, and duplicates are
            // not checked.
            timeouts.add(value)
            if (availableTimeouts != null && availableTimeouts!!.containsKey(value)) {
                selectedIds.put(value, value)
                listener?.invoke(ListAction.ADD, true)
            }else listener?.invoke(ListAction.ADD, false)
        }

        val hasSelection: Boolean
            get() = !selectedIds.isEmpty()

        fun bindItem(holder: ReorderableViewHolder, position: Int) {
            val binding = holder.binding
            // Reuses the Duration that onCreateViewHolder stored in the tag, so each holder must
            // come from onCreateViewHolder or this cast fails.
            val duration = binding.root.getTag(R.id.timeoutTag) as Duration
            duration.setMillis(binding.root.context, timeouts[position])
            // TimeoutDragListener reads positionTag to find which entry is being dragged.
            binding.root.setTag(R.id.positionTag, position)
            val availabilityIconView = binding.secondIconView
            if (availableTimeouts != null && availableTimeouts!!.containsKey(duration.millis)) {
                availabilityIconView.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.available_icon))
            } else availabilityIconView.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.unavailable_icon))

            binding.labelText.apply {
                text = duration.describe(context)
            }

            // The delete icon is hidden for an unset duration and when permission is missing. In
            // the removable list it is also hidden while only one entry remains, so the last used
            // timeout cannot be deleted.
            binding.firstIconView.apply {
                if (duration.isUnset)visibility = View.GONE
                else if (removable) {
                    if (timeouts.size > 1) visibility = if(PermissionChecker.hasPermission(binding.root.context))View.VISIBLE
                    else View.GONE
                    else visibility = View.GONE
                } else visibility = if(PermissionChecker.hasPermission(binding.root.context))View.VISIBLE
                else View.GONE
                // onClick reads this tag as the position to delete.
                setTag(position)
            }
        }

        override fun onBindViewHolder(holder: ReorderableViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReorderableViewHolder {
            val binding = FrameImagePairBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.setTag(R.id.timeoutTag, Duration())
            val holder = ReorderableViewHolder(binding)
            binding.firstIconView.apply {
                this.setOnClickListener(this@ReorderableTimeoutAdapter)
            }
            binding.root.apply {
                setOnLongClickListener(this@ReorderableTimeoutAdapter)
                // Each row gets its own listener, so drops land on rows as well as on the lists.
                setOnDragListener(TimeoutDragListener())
            }
            return holder
        }

        fun setAvailable(available: Map<Int, *>?) {
            // A null or empty map is ignored and the earlier state is kept. Otherwise every
            // current timeout that is a key is added, and values already tracked are never removed
            // here.
            if (available != null && !available.isEmpty()) {
                availableTimeouts = available
                for (timeout in timeouts) {
                    if (availableTimeouts!!.containsKey(timeout)) selectedIds.put(timeout, timeout)
                }
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return timeouts.size
        }

        override fun onClick(view: View) {
            if (view.id == R.id.main_icon) {
                view.getTag()?.let {
                    if (it is Int) showDeleteDialog(view.context, it)
                }
            }
        }

        override fun onLongClick(view: View): Boolean {
            // A removable list with at most one entry shows a warning and consumes the press
            // without dragging, so its last timeout cannot be moved out.
            if(removable && timeouts.size<=1){
                if (!AppUtils.Instance.isContextDead(view.context)) Toast.makeText(view.context, R.string.lastTimeoutWarning, Toast.LENGTH_SHORT).show()
                return true
            }
            view.apply {
                // The clip data is empty. The row view itself is passed as local state, and the
                // drop handler uses its positionTag. Before API 24 the older startDrag is used.
                val data = ClipData.newPlainText("", "")
                val builder = View.DragShadowBuilder(this)
                if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N) startDragAndDrop(data, builder, this, 0)
                else startDrag(data, builder, this, 0)
            }
            return true
        }

        class ReorderableViewHolder(val binding: FrameImagePairBinding) : RecyclerView.ViewHolder(binding.root)
    }

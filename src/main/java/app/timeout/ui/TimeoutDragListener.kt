/*
 * Handles drops of a row dragged from one ReorderableTimeoutAdapter list into another. On
 * ACTION_DROP it finds the source list from the dragged view's parent and the target list from the
 * view that got the event. It moves the value with remove and then select, and refreshes both
 * adapters. For any event that is not a drop, a dragged view held as local state is set visible.
 */
package app.timeout.ui

import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavatia.app.screenoff.R

class TimeoutDragListener : View.OnDragListener {
        /**
         * Only true from the drop branch to the end of the same call, because it is reset on every
         * call.
         */
        private var dropHandled = false

        override fun onDrag(view: View?, dragEvent: DragEvent?): Boolean {
            if (dragEvent != null) {
                if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
                    dropHandled = true
                    // The local state is the row view passed by
                    // ReorderableTimeoutAdapter.onLongClick.
                    val draggedView = dragEvent.localState as? View
                    if (draggedView != null) {
                        val sourceParent = (draggedView.getParent() as? RecyclerView)
                        val targetId = view?.id
                        // Dropped on a list itself (in EditScreenOffTimeoutActivity the top list
                        // holds the unused timeouts, the bottom one the used) or on one of its items
                        val targetParent =
                            (if (targetId == R.id.topRecyclerView || targetId == R.id.bottomRecyclerView) {
                                view as? RecyclerView
                            } else {
                                (view?.getParent() as? RecyclerView)
                            })
                        if (targetParent != null) {
                            // A drop on the same list it came from is ignored, so there is no
                            // reordering within a list.
                            if (sourceParent != null && sourceParent !== targetParent) {
                                val sourceAdapter = (sourceParent.getAdapter() as? ReorderableTimeoutAdapter)
                                val targetAdapter = (targetParent.getAdapter() as? ReorderableTimeoutAdapter)
                                if (sourceAdapter != null && targetAdapter != null) {
                                    // This is the position written by bindItem the last time the
                                    // row was bound.
                                    val position = draggedView.getTag(R.id.positionTag) as Int
                                    // The value removed from the source list is added to the
                                    // target list; -1 means nothing was removed.
                                    val value = sourceAdapter.remove(position)
                                    if (value != -1) targetAdapter.select(value)
                                    // Both adapters are refreshed even when nothing was moved.
                                    sourceAdapter.notifyDataSetChanged()
                                    targetAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
            // Skipped only during the drop event itself. Every other event, such as drag ended,
            // makes the dragged row visible.
            if (!dropHandled && dragEvent != null && dragEvent.getLocalState() != null) {
                (dragEvent.getLocalState() as View).visibility = View.VISIBLE
            }
            dropHandled = false
            // Returning true for every event keeps this view receiving the rest of the drag's
            // events.
            return true
        }
    }

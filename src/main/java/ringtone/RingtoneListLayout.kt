package ringtone

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * A single-choice list of the device's sounds of one RingtoneManager type. A tap selects the sound,
 * plays it and tells the listener; reset clears the selection.
 */
class RingtoneListLayout(context: Context) : ListView(context), AdapterView.OnItemClickListener {
    interface Listener {
        fun onRingtoneChanged(which: Int, ringtone: RingtoneModel.Ringtone?)
    }

    private var type = 0
    private var ringtones: List<RingtoneModel.Ringtone> = emptyList()
    private var player: RingtonePlayer? = null
    private var listener: Listener? = null

    /** The checked sound, or null when nothing is checked. */
    val selectedRingtone: RingtoneModel.Ringtone?
        get() {
            return ringtones.getOrNull(checkedItemPosition)
        }

    init {
        choiceMode = CHOICE_MODE_SINGLE
        onItemClickListener = this
    }

    /**
     * Loads the sounds of type and checks the one whose uri is selectedUri, if it is in the list.
     */
    fun bind(type: Int, selectedUri: Uri?, player: RingtonePlayer, listener: Listener) {
        this.type = type
        this.player = player
        this.listener = listener
        ringtones = RingtoneModel.load(context, type)
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, ringtones.map { it.title })
        val index = if (selectedUri == null) -1 else ringtones.indexOfFirst { it.uri == selectedUri }
        if (index >= 0) {
            setItemChecked(index, true)
            setSelection(index)
        }
    }

    fun reset() {
        clearChoices()
        invalidateViews()
    }

    fun isSet(): Boolean {
        return selectedRingtone != null
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val ringtone = ringtones.getOrNull(position) ?: return
        player?.play(ringtone.uri)
        listener?.onRingtoneChanged(type, ringtone)
    }
}

/*
 * Shows a dialog with two swipeable pages and a volume seek bar, and reports the chosen ringtone
 * and volume to the listener when OK is pressed. Page 0 is a RingtoneListLayout of TYPE_RINGTONE
 * sounds and page 1 one of TYPE_ALARM sounds. As each page is bound it is stored in
 * primarySelector or secondarySelector, and later reads check primary first. show(schedule) clears
 * both selectors and loads the schedule's uri and volume. One lazily built RingtonePlayer is
 * shared by both lists and the seek-bar preview, and onStop stops it.
 */
package app.sleeptimer.dialog

import com.quavatia.app.screenoff.R
import com.quavatia.app.screenoff.scheduler.db.Schedule
import ringtone.RingtoneListLayout
import ringtone.RingtoneModel
import ringtone.RingtonePlayer
import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.BaseDialog
import app.ui.binding.PagerBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The listener may be null, in which case OK only dismisses the dialog.
 */
class RingtoneDialog(context: Context, private val listener: OnRingtoneSelectedListener?) :
    BaseDialog<PagerBinding>(context, R.style.dialog_theme),
    DialogInterface.OnClickListener, TabLayout.OnTabSelectedListener, RingtoneListLayout.Listener {
    interface OnRingtoneSelectedListener {
        /**
         * ringtone is null when neither page has a selection. volume is the seek bar progress
         * divided by 100.
         */
        fun onRingtoneSelected(ringtone: RingtoneModel.Ringtone?, volume: Float)
    }

    /**
     * Holds the schedule's uri, or null when it is absent or empty. Each page receives it on bind,
     * and selectedUri falls back to it.
     */
    private var defaultUri: Uri? = null
    /**
     * Page 0 (TYPE_RINGTONE), set on first bind. It stays null until the adapter binds that page.
     */
    private var primarySelector: RingtoneListLayout? = null
    /**
     * Page 1 (TYPE_ALARM). Like primarySelector, it stays null until bound.
     */
    private var secondarySelector: RingtoneListLayout? = null
    /**
     * The player is built on first access, which in practice is the first onStart.
     */
    private val lazyPlayer: Lazy<RingtonePlayer> = lazy { RingtonePlayer(context) }

    /**
     * Starts at full volume and is replaced by show(schedule).
     */
    private var volume = 1.0f
    /**
     * Checks primary first and then secondary. If the picked ringtone has a null uri, the result
     * is defaultUri, not the other page's pick.
     */
    private val selectedUri: Uri?
        get() {
            var selected: RingtoneModel.Ringtone? = primarySelector?.selectedRingtone
            if (selected == null) {
                selected = secondarySelector?.selectedRingtone
            }
            if (selected != null) {
                val uri = selected.uri
                if (uri != null) {
                    return uri
                }
            }
            return defaultUri
        }
    /**
     * There is no title; the tab strip takes its place.
     */
    protected override fun getTitleRes(): Int? {
        return null
    }

    /**
     * Selectors are cleared so onBindViewHolder binds fresh pages with this schedule's defaultUri.
     * It binds a page only while its selector is null; pages already bound by an earlier show are
     * bound again.
     */
    fun show(schedule: Schedule) {
        primarySelector = null
        secondarySelector = null
        // An empty stored string is treated the same as having no ringtone.
        defaultUri = schedule.ringtoneUri?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        volume = schedule.volume
        super.show()
        binding.pager.adapter?.notifyDataSetChanged()
    }

    private val player: RingtonePlayer
        get() {
            return lazyPlayer.value
        }

    protected override fun createBinding(): PagerBinding {
        return PagerBinding.inflate(layoutInflater)
    }

    protected override fun onAfterCreate(savedInstanceState: Bundle?) {
        this.setupTabs()
        bindSeekBar()
    }

    protected override fun onBeforeCreate(savedInstanceState: Bundle?) {
        // While the dialog has focus, the hardware volume keys change the alarm stream.
        setVolumeControlStream(AudioManager.STREAM_ALARM)
        // Both buttons route to onClick below.
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            context.getString(R.string.ok),
            this
        )
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this)
    }

    /**
     * Uses the same primary-then-secondary order as selectedUri but passes the Ringtone object
     * itself. Either button dismisses the dialog, but only OK notifies the listener.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            var selected: RingtoneModel.Ringtone? = primarySelector?.selectedRingtone
            if (selected == null) {
                selected = secondarySelector?.selectedRingtone
            }
            if (listener != null) {
                listener.onRingtoneSelected(selected, volume)
            }
        }
        super@RingtoneDialog.dismiss()
    }

    protected override fun onStart() {
        super.onStart()
        // The progress is volume × 100, so 0.35 becomes 35. Setting it from code runs
        // onProgressChanged with fromUser false, which only refreshes the icon.
        binding.seekBar.progress = (volume * 100).toInt()
        player.setVolume(volume)
    }

    protected override fun onStop() {
        super.onStop()
        // Stops any preview so it does not keep playing after the dialog is hidden.
        player.stop()
    }

    /**
     * which names the page that changed. A pick on the ringtone page calls reset on the alarm
     * page, and a pick on the alarm page resets the ringtone page.
     */
    override fun onRingtoneChanged(which: Int, ringtone: RingtoneModel.Ringtone?) {
        if (which == RingtoneManager.TYPE_RINGTONE) {
            if (secondarySelector != null) {
                secondarySelector!!.reset()
            }
        } else {
            if (primarySelector != null) {
                primarySelector!!.reset()
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        binding.pager.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Supplies the two pages. Each page is a full-size RingtoneListLayout.
     */
    private inner class RingtoneAdapter constructor() :
        RecyclerView.Adapter<RingtoneViewHolder?>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RingtoneViewHolder {
            // ViewPager2 accepts only pages that fill it.
            val page = RingtoneListLayout(context)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return RingtoneViewHolder(page)
        }

        /**
         * A page is bound only while its selector is null, so repeated binds of an already stored
         * page do nothing until show clears the selectors.
         */
        override fun onBindViewHolder(holder: RingtoneViewHolder, position: Int) {
            if (position == 0) {
                if (primarySelector == null) {
                    primarySelector = this.createSelector(holder, RingtoneManager.TYPE_RINGTONE)
                }
            } else {
                if (secondarySelector == null) {
                    secondarySelector =
                        this.createSelector(holder, RingtoneManager.TYPE_ALARM)
                }
            }
        }

        override fun getItemCount(): Int {
            // There is one page per tab title, so two pages.
            return TAB_TITLES.size
        }

        private fun createSelector(holder: RingtoneViewHolder, type: Int): RingtoneListLayout {
            // The cast holds because onCreateViewHolder always creates a RingtoneListLayout.
            val view = holder.itemView as RingtoneListLayout
            view.bind(type, defaultUri, player, this@RingtoneDialog)
            return view
        }
    }

    private class RingtoneViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * The order must match onBindViewHolder, where position 0 maps to TYPE_RINGTONE and any
         * other position to TYPE_ALARM.
         */
        private val TAB_TITLES = intArrayOf(
            R.string.tab_ringtone,
            R.string.tab_alarm
        )

        private fun setTabTitle(pager: ViewPager2, tab: TabLayout.Tab, index: Int) {
            val context = pager.context
            tab.text = context.getString(TAB_TITLES[index])
        }
    }

    private fun bindSeekBar() {
        val seekBar = binding.seekBar
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // A progress of 35 gives a volume of 0.35, and the player is updated at once.
                    volume = progress.toFloat() / 100
                    player.setVolume(volume)
                }
                // The icon reflects the volume field on every change, including changes made from
                // code.
                if (volume == 0f) {
                    binding.image.setImageResource(R.drawable.ic_notifications_off_black_24dp)
                } else {
                    binding.image.setImageResource(R.drawable.ic_notifications_active_black_24dp)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Plays a preview of selectedUri when the user releases the thumb and nothing is
            // already playing.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (!player.isPlaying) {
                    player.play(selectedUri)
                    seekBar?.postDelayed(
                        object : Runnable {
                            override fun run() {
                                // After 2000 ms the preview stops unless one of the pages reports
                                // isSet.
                                if (!hasRingtone()) {
                                    player.stop()
                                }
                            }
                        },
                        2000
                    )
                }
            }
        })
    }

    private fun setupTabs() {
        // The tabs themselves are made by the mediator below.
        val tabs = binding.tabLayout
        // Tapping a tab moves the pager through onTabSelected.
        tabs.setTabGravity(TabLayout.GRAVITY_FILL)
        tabs.addOnTabSelectedListener(this)
        val pager = binding.pager
        pager.setAdapter(RingtoneAdapter())
        // A limit equal to the page count lets both pages be created and bound when the dialog
        // shows, so both selectors exist before the user swipes.
        pager.setOffscreenPageLimit(TAB_TITLES.size)
        val mediator = TabLayoutMediator(
            binding.tabLayout, pager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                setTabTitle(
                    pager,
                    tab,
                    position
                )
            })
        // The mediator builds the tabs from the adapter's item count and keeps the tabs and pager
        // in step.
        mediator.attach()
    }

    /**
     * Returns true when at least one stored selector reports isSet. Null selectors count as not
     * set.
     */
    private fun hasRingtone(): Boolean {
        if ((primarySelector == null || !primarySelector!!.isSet())
            && (secondarySelector == null || !secondarySelector!!.isSet())
        ) {
            return false
        }
        return true
    }
}

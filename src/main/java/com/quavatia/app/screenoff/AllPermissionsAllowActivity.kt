/*
 * Shows a permission page whose mode comes from the "INTENT_EXTRA_TYPE" extra, which defaults to
 * 100. Only mode 100 shows the message and the permission info view; any other mode hides both. On
 * each resume it refreshes missing permissions through PermissionHelper and runs a circular reveal
 * on bottomFrame. In mode 100, once the info view reports nothing missing, the reveal collapses
 * instead, hides the frame and closes the page one second later. The second button stores a
 * never-show-again flag for the mode and closes; the first button closes without storing anything.
 */
package com.quavatia.app.screenoff

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import androidx.appcompat.widget.Toolbar
import app.core.BaseActivity
import app.core.PermissionHelper
import app.ui.binding.PermissionPageBinding
import com.quavatia.app.screenoff.widget.PermissionInfoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AllPermissionsAllowActivity : BaseActivity<PermissionPageBinding>(),
    PermissionInfoView.OnInfoViewEventListener {

    /**
     * Overwritten from the intent in handleIntent before anything reads it. The title, setupViews,
     * onConfirmClick and onResume all branch on it or pass it on.
     */
    private var type: Int = 100

    override fun createBinding(): PermissionPageBinding =
        PermissionPageBinding.inflate(layoutInflater)

    override fun getBottomView(): View = binding.bottomFrame

    override fun getToolbar(): Toolbar = binding.toolbar

    /**
     * Reads type, so handleIntent runs before super.setupContent, which reads the title.
     */
    override fun getTitleRes(): Int = if (type == 100) {
        R.string.all_permissions_title
    } else {
        R.string.permission_settings_title
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        // Must run before the title is read and before setupViews, which branches on type.
        handleIntent(intent)
        super.setupContent(savedInstanceState)
        setupViews()
        setupClickListeners()
    }

    private fun setupViews() = binding.run {
        val infoView = permissionInfoView
        infoView.setOnInfoViewEventListener(this@AllPermissionsAllowActivity)
        // In any other mode the info view is hidden, and onResume never asks it to refresh because
        // its type check fails first.
        if (type == 100) {
            messageText.text = getText(R.string.all_permissions_message)
            infoView.setDisplayOptions(2, R.color.permission_info_title, 14)
            infoView.setContentVisible(false)
            infoView.setExtraChecked(false)
        } else {
            messageText.visibility = View.GONE
            permissionInfoView.visibility = View.GONE
        }
    }

    /**
     * The circle is centred on bottomFrame's window location plus half its size, and its radius is
     * the larger side. For example, a 1080x300 frame at (0, 1500) gives centre (540, 1650) and
     * radius 1080, shrinking from 1080 to 0 when dismissing or growing from 0 to 1080 otherwise,
     * over 800 ms.
     */
    private fun animateReveal(dismiss: Boolean) = binding.run {
        val loc = IntArray(2)
        bottomFrame.getLocationInWindow(loc)

        // 获取可视高度
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)

        val centerX = loc[0] + bottomFrame.width / 2
        val centerY = loc[1] + bottomFrame.height / 2

        val fromRadius = bottomFrame.width.coerceAtLeast(bottomFrame.height).toFloat()
        val (startRadius, endRadius) = if (dismiss) {
            fromRadius to 0f
        } else {
            0f to fromRadius
        }

        val animator = ViewAnimationUtils.createCircularReveal(
            bottomFrame, centerX, centerY, startRadius, endRadius
        )
        animator.duration = 800
        // Only the collapsing run gets a listener; the expanding run leaves every visibility as it
        // was.
        if (dismiss) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    contentLayout.visibility = View.VISIBLE
                    secondButton.visibility = View.GONE
                    dividerView.visibility = View.GONE
                }

                // Ends the dismiss sequence: the frame stays gone and the activity closes after
                // the delay in scheduleFinish.
                override fun onAnimationEnd(animation: Animator) {
                    bottomFrame.visibility = View.GONE
                    scheduleFinish()
                }
            })
        }
        animator.start()
    }

    private fun scheduleFinish() {
        // Runs on the main dispatcher, so finish is called on the UI thread after a 1000 ms wait.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000L)
            finish()
        }
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent or an absent extra both leave the mode at 100.
        type = intent?.getIntExtra("INTENT_EXTRA_TYPE", 100)
            ?: 100
    }

    private fun setupClickListeners() = binding.run {
        secondButton.setOnClickListener(::onConfirmClick)
        firstButton.setOnClickListener(::onCancelClick)
    }

    /**
     * The flag is keyed by the current mode, so each mode records its own choice.
     */
    private fun onConfirmClick(view: View) {
        PermissionHelper.setNeverShowAgain(this, type, true)
        finish()
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onResume() {
        super.onResume()
        // Runs before the info view is asked to refresh, so the view reads the updated missing
        // set.
        PermissionHelper.refreshMissingPermissions(this)

        // Only type 100 lists permissions, so only it closes itself once none is missing.
        val allGranted = type == 100 && binding.permissionInfoView.refreshPermissions()
        // Posting defers the reveal until bottomFrame has been laid out, so its width and height
        // are not read as 0. The Boolean above becomes the dismiss flag.
        binding.bottomFrame.post { animateReveal(allGranted) }
    }

    companion object {
    }

    override fun onInfoClick(view: View, requestCode: Int) {
        // Only request codes 3, 4 and 5 open a settings screen; any other code is ignored.
        when (requestCode) {
            3 -> PermissionHelper.openNotificationSettings(view.context)
            4 -> PermissionHelper.openExactAlarmSettings(view.context)
            5 -> PermissionHelper.openFullScreenIntentSettings(view.context)
        }
    }
}

package com.quavatia.app.screenoff.qsetting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Icon
import app.core.Duration
import com.quavatia.app.screenoff.R

/**
 * Quick-settings tile icons. The screen-off and sleep-timer icons are drawables; the timeout icons
 * are drawn from the Duration as white text on a transparent bitmap, which the tile tints.
 */
class TileIcons {
    companion object {
        // Shown for an unset Duration: the keep-on value and Int.MAX_VALUE.
        private const val UNSET_TEXT = "\u221E"

        fun screenOffIcon(context: Context): Icon =
            Icon.createWithResource(context, R.drawable.tile_icon_screen_off)

        fun sleepTimerRunningIcon(context: Context): Icon =
            Icon.createWithResource(context, R.drawable.tile_icon_sleep_timer_running)

        fun sleepTimerStoppedIcon(context: Context): Icon =
            Icon.createWithResource(context, R.drawable.tile_icon_sleep_timer_stopped)

        /**
         * The amount above its short unit, for example "30" over "s".
         */
        fun screenTimeoutIcon(context: Context, screenTimeout: Duration): Icon {
            val size = iconSize(context)
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val value = screenTimeout.valueText
            if (screenTimeout.isUnset || value == null) {
                drawCentered(canvas, UNSET_TEXT, size * 0.8f, size / 2f, size)
            } else {
                drawCentered(canvas, value, size * 0.55f, size * 0.4f, size)
                drawCentered(canvas, screenTimeout.unitShortName ?: "", size * 0.35f, size * 0.8f, size)
            }
            return Icon.createWithBitmap(bitmap)
        }

        /**
         * The amount alone, as large as the icon allows; the tile label still names the unit.
         */
        fun screenTimeoutLargeTextIcon(context: Context, screenTimeout: Duration): Icon {
            val size = iconSize(context)
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val value = screenTimeout.valueText
            val text = if (screenTimeout.isUnset || value == null) UNSET_TEXT else value
            drawCentered(canvas, text, size * 0.85f, size / 2f, size)
            return Icon.createWithBitmap(bitmap)
        }

        // 24dp, the size of a tile icon.
        private fun iconSize(context: Context): Int =
            Math.max(24, (24f * context.resources.displayMetrics.density).toInt())

        /**
         * Draws text centred horizontally with its vertical centre at centerY, shrunk to fit the
         * width.
         */
        private fun drawCentered(canvas: Canvas, text: String, textSize: Float, centerY: Float, size: Int) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = textSize
            val width = paint.measureText(text)
            if (width > size) {
                paint.textSize = textSize * size / width
            }
            val baseline = centerY - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(text, size / 2f, baseline, paint)
        }
    }
}

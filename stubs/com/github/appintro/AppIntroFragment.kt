// Stand-in for AppIntro's slide fragment (com.github.appintro, not served): a title, an image and a description on a coloured background, built in code.
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val args = requireArguments()
    val context = requireContext()
    val padding = (24 * resources.displayMetrics.density).toInt()

    val title = TextView(context)
    title.tag = TAG_TITLE
    title.text = args.getCharSequence(ARG_TITLE)
    title.textSize = 28f
    title.gravity = Gravity.CENTER
    // The text is always white in this stub, while the library's createInstance also takes title
    // and description colour resources, which are missing here.
    title.setTextColor(Color.WHITE)

    val image = ImageView(context)
    image.tag = TAG_IMAGE
    image.scaleType = ImageView.ScaleType.FIT_CENTER
    val imageDrawable = args.getInt(ARG_IMAGE_DRAWABLE)
    if (imageDrawable != 0) {
      image.setImageResource(imageDrawable)
    }

    val description = TextView(context)
    description.tag = TAG_DESCRIPTION
    description.text = args.getCharSequence(ARG_DESCRIPTION)
    description.textSize = 16f
    description.gravity = Gravity.CENTER
    description.setTextColor(Color.WHITE)

    // The bottom padding keeps the description clear of the buttons.
    val root = LinearLayout(context)
    root.orientation = LinearLayout.VERTICAL
    root.setPadding(padding, padding, padding, padding * 3)
    val backgroundColorRes = args.getInt(ARG_BACKGROUND_COLOR_RES)
    if (backgroundColorRes != 0) {
      root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
    }
    root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    root.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    root.addView(description, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return root
  }

  companion object {
    internal const val TAG_TITLE = "appintro_title"
    internal const val TAG_IMAGE = "appintro_image"
    internal const val TAG_DESCRIPTION = "appintro_description"

    private const val ARG_TITLE = "title"
    private const val ARG_DESCRIPTION = "description"
    private const val ARG_IMAGE_DRAWABLE = "imageDrawable"
    private const val ARG_BACKGROUND_COLOR_RES = "backgroundColorRes"

    @JvmStatic
    fun createInstance(
      title: CharSequence? = null,
      description: CharSequence? = null,
      @DrawableRes imageDrawable: Int = 0,
      @ColorRes backgroundColorRes: Int = 0
    ): AppIntroFragment {
      val fragment = AppIntroFragment()
      val args = Bundle()
      args.putCharSequence(ARG_TITLE, title)
      args.putCharSequence(ARG_DESCRIPTION, description)
      args.putInt(ARG_IMAGE_DRAWABLE, imageDrawable)
      args.putInt(ARG_BACKGROUND_COLOR_RES, backgroundColorRes)
      fragment.arguments = args
      return fragment
    }
  }
}

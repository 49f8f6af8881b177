// Stand-in for AppIntro's page transformer types (com.github.appintro, not served): only Parallax, which moves a slide's title, image and description at their own speeds.
package com.github.appintro

import android.view.View
import androidx.viewpager2.widget.ViewPager2

sealed class AppIntroPageTransformerType {

  class Parallax(
    val titleParallaxFactor: Double = 1.0,
    val imageParallaxFactor: Double = -1.0,
    val descriptionParallaxFactor: Double = 2.0
  ) : AppIntroPageTransformerType()
}

internal fun AppIntroPageTransformerType.toPageTransformer(): ViewPager2.PageTransformer =
  when (this) {
    is AppIntroPageTransformerType.Parallax ->
      ViewPager2.PageTransformer { page, position ->
        if (position > -1 && position < 1) {
          shift(page, AppIntroFragment.TAG_TITLE, position, titleParallaxFactor)
          shift(page, AppIntroFragment.TAG_IMAGE, position, imageParallaxFactor)
          shift(page, AppIntroFragment.TAG_DESCRIPTION, position, descriptionParallaxFactor)
        }
      }
  }

private fun shift(page: View, tag: String, position: Float, parallaxFactor: Double) {
  page.findViewWithTag<View>(tag)?.translationX = (-position * (page.width / parallaxFactor)).toFloat()
}

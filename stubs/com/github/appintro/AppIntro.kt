// Stand-in for AppIntro's base activity (com.github.appintro, not served): pages the added slides in a ViewPager2, with skip, next and done buttons built in code.
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

abstract class AppIntro : AppCompatActivity() {

  private val fragments = ArrayList<Fragment>()
  private lateinit var pager: ViewPager2
  private lateinit var skipButton: Button
  private lateinit var nextButton: Button
  private lateinit var doneButton: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    pager = ViewPager2(this)
    // A fixed id, so that the pager and its slides' fragments are restored after a recreation.
    pager.id = PAGER_ID
    pager.tag = "appintro_pager"
    pager.adapter = SlideAdapter()
    pager.registerOnPageChangeCallback(
      object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          updateButtons()
        }
      }
    )
    skipButton = newButton("SKIP", "appintro_skip") { onSkipPressed(currentFragment()) }
    nextButton = newButton("NEXT", "appintro_next") { pager.currentItem = pager.currentItem + 1 }
    doneButton = newButton("DONE", "appintro_done") { onDonePressed(currentFragment()) }

    // The buttons lie over the bottom of the slides: skip on the left, next or done on the right.
    val bar = LinearLayout(this)
    bar.orientation = LinearLayout.HORIZONTAL
    bar.addView(skipButton)
    bar.addView(View(this), LinearLayout.LayoutParams(0, 0, 1f))
    bar.addView(nextButton)
    bar.addView(doneButton)
    // Unlike the library's AppIntro, which shows progress dots by default, this stub builds no
    // page indicator.
    val root = FrameLayout(this)
    root.fitsSystemWindows = true
    root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    root.addView(
      bar,
      FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    )
    setContentView(root)
    updateButtons()
  }

  protected fun addSlide(fragment: Fragment) {
    fragments.add(fragment)
    pager.adapter?.notifyItemInserted(fragments.size - 1)
    updateButtons()
  }

  protected fun setSkipText(@StringRes skipResId: Int) {
    skipButton.setText(skipResId)
  }

  protected fun setTransformer(appIntroTransformer: AppIntroPageTransformerType) {
    pager.setPageTransformer(appIntroTransformer.toPageTransformer())
  }

  protected open fun onSkipPressed(currentFragment: Fragment?) {}

  protected open fun onDonePressed(currentFragment: Fragment?) {}

  private fun currentFragment(): Fragment? = fragments.getOrNull(pager.currentItem)

  private fun newButton(label: String, buttonTag: String, onClick: () -> Unit): Button {
    val button = Button(this, null, android.R.attr.borderlessButtonStyle)
    button.text = label
    button.tag = buttonTag
    button.setTextColor(Color.WHITE)
    button.setOnClickListener { onClick() }
    return button
  }

  /**
   * The last slide shows done in place of next and skip.
   */
  private fun updateButtons() {
    val isLastSlide = pager.currentItem >= fragments.size - 1
    skipButton.visibility = if (isLastSlide) View.GONE else View.VISIBLE
    nextButton.visibility = if (isLastSlide) View.GONE else View.VISIBLE
    doneButton.visibility = if (isLastSlide) View.VISIBLE else View.GONE
  }

  private inner class SlideAdapter : FragmentStateAdapter(this@AppIntro) {
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
  }

  private companion object {
    const val PAGER_ID = 0x0a110001
  }
}

/*
 * Base activity for the app's screens. It wraps the context with ViewPump so fonts apply, hooks up
 * the toolbar after every setContentView(layoutId) call, and tints the status bar from
 * colorPrimaryDark on Lollipop and newer. It also maps the Up arrow to back and offers a
 * press-back-twice-to-exit helper.
 */
package com.chad.kalenderhijriyah.base

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.helper.VersionHelper

import io.github.inflationx.viewpump.ViewPumpContextWrapper

open class BaseActivity : AppCompatActivity() {

    /**
     * True only during the two-second window that follows a first back press in
     * closeWhenBackPressedTwice.
     */
    private var backButtonHasBeenClickedOnce = false

    /**
     * The layout must contain a view with id toolbar that is a Toolbar, or the cast throws.
     */
    fun setupToolbar() {
        findViewById<View>(R.id.toolbar).run {

            setSupportActionBar(this as Toolbar)

            if (VersionHelper.sdk() >= Build.VERSION_CODES.LOLLIPOP) {
                init21()
            }
        }
    }
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    fun setDisplayHome(enable: Boolean) {
        supportActionBar?.run {
            setHomeButtonEnabled(enable)
            setDisplayHomeAsUpEnabled(enable)
        }
    }

    /**
     * Writes to the custom toolbarTitle TextView, not the action bar title, and does nothing if
     * the layout has no such view.
     */
    fun setTitle(text: String) {
        findViewById<TextView>(R.id.toolbarTitle)?.also {
            it.text = text
        }
    }

    /**
     * Only this layout-id overload calls setupToolbar, so setContentView(View) leaves the toolbar
     * unset.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setupToolbar()
    }

    //menu item
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow behaves the same as the system back button.
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets the status bar color on API 21 and newer.
     */
    open fun setStatusBarColor(window: Window, color: Int) {
        if (VersionHelper.sdk() >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = color
            }
        }
    }

    /**
     * Colors the status bar with the theme's colorPrimaryDark.
     */
    open fun init21() {
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
        setStatusBarColor(
            window,
            typedValue.data
        )
    }

    /**
     * The first call sets the flag and shows a toast, and a second call within 2000 ms finishes
     * the activity. For example, presses at 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms
     * only show the toast twice.
     */
    protected fun closeWhenBackPressedTwice() {
        if (backButtonHasBeenClickedOnce) {
            finish()
            return
        }
        backButtonHasBeenClickedOnce = true

        Toast.makeText(this, getString(R.string.press_back_twice_to_exit), Toast.LENGTH_SHORT).show()

        Handler().postDelayed({ backButtonHasBeenClickedOnce = false }, 2000)
    }

}

/*
 * Full-screen onboarding that walks through notification-policy slides in a ViewPager backed by
 * NotificationViewPageAdapter, with a worm dot indicator following the pager. Next moves forward
 * one page. On the last page it opens the system notification-policy access settings on API 23 and
 * up, then runs Skip. Skip sets NOTIFICATION_REQUEST_CODE as the result code and finishes.
 * onPageSelected switches the Next label on the last page.
 */
package br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseActivity

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_notification_policy.*

class NotificationPolicyActivity : BaseActivity<NotificationPolicyController>(),
        NotificationPolicyView, ViewPager.OnPageChangeListener {

    // Assigned in initialize before the page listener is registered, because onPageSelected reads
    // its count.
    private lateinit var myViewPagerAdapter: NotificationViewPageAdapter

    override fun createController(): NotificationPolicyController =
            NotificationPolicyController(this)

    override fun getActivityLayout(): Int = R.layout.activity_notification_policy


    override fun bindModel(realm: Realm) {}
    override fun unbindModel(realm: Realm) {}

    override var showHomeAsUpEnabled: Boolean = false
    override fun hasToolbar(): Boolean = false

    override fun initialize() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.backgroundDark)
            val decorView = window.decorView
            decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Runs after the block above, so the status bar ends up transparent instead of
        // backgroundDark, with content drawn beneath it.
        changeStatusBarColor()
        myViewPagerAdapter = NotificationViewPageAdapter()
        viewPager!!.adapter = myViewPagerAdapter
        viewPager!!.addOnPageChangeListener(this)
        worm_dots_indicator!!.setViewPager(viewPager)
        worm_dots_indicator.isClickable = false
        skip_button.setOnClickListener {
            setResult(NOTIFICATION_REQUEST_CODE)
            finish()
        }
        next_button.setOnClickListener {
            // With two pages, from page 0 current is 1 and the pager advances. From page 1 current
            // is 2, which is not below the count, so the else branch runs.
            val current: Int = viewPager.currentItem + 1
            if (current < myViewPagerAdapter.count) {
                viewPager.currentItem = current
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                    startActivityForResult(intent, 0)
                }
                // Reuses the Skip handler, so the result is set and the activity finishes right
                // after the settings screen is launched. Below API 23 only this step runs.
                skip_button.performClick()
            }
        }

    }

    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {

        // For example, with a count of 2, index 1 shows lets_go and index 0 shows next.
        if (position == myViewPagerAdapter.count - 1) {
            next_button!!.text = getString(R.string.lets_go)
        } else {
            next_button!!.text = getString(R.string.next)
        }
    }

    companion object {
        /**
         * Passed to setResult as the result code, not used as a request code in this activity.
         */
        const val NOTIFICATION_REQUEST_CODE = 1000
    }
}

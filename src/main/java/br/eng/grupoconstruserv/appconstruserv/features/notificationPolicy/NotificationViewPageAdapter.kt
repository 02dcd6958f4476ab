package br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import br.eng.grupoconstruserv.appconstruserv.R

import com.bumptech.glide.Glide

/**
 * Two fixed pages; their order follows data and getCount returns its size.
 */
class NotificationViewPageAdapter : PagerAdapter() {
    // Declaring the Array List that will hold the slider data
    private val data = arrayListOf(
            PageConfig(R.string.notification_slide1_text, R.drawable.ic_notification_policy),
            PageConfig(R.string.notification_slide2_text, R.drawable.ic_notification_policy_permission)
    )
    private var layoutInflater: LayoutInflater? = null

    // override the count method and provide the size of the slider items.
    override fun getCount(): Int {
        return data.size
    }

    // override isViewFromObject method and return view equal to object
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // each page to its key.
        return view === `object`
    }

    // override instantiateItem method to inflate the particular layout for each slider and add it to the view
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater =
                container.context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val view: View = layoutInflater!!.inflate(R.layout.notification_policy_item, container, false)
        container.addView(view)
        val config = data[position]
        // The image resource is loaded by Glide into the page's ImageView.
        Glide.with(container.context!!)
                .load(config.imageRes)
                .into(view.findViewById<ImageView>(R.id.notificationImage))
        view.findViewById<TextView>(R.id.notificationMessage).setText(config.messageRes)
        return view
    }

    // override view pager destroyItem method and remove the added object
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This cast holds because instantiateItem always returns a View.
        container.removeView(`object` as View)
    }

    private data class PageConfig(var messageRes: Int, var imageRes: Int)
}

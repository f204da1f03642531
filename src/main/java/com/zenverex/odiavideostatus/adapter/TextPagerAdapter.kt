/*
 * Pages through text messages, one page per map, each showing that map's "text_message" value.
 * instantiateItem inflates text_row_pager, adds it to the ViewPager and returns the view itself as
 * the page key. isViewFromObject compares that key by identity. destroyItem removes the same view
 * and needs its root to be a RelativeLayout.
 */
package com.zenverex.odiavideostatus.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenverex.odiavideostatus.R
import java.util.ArrayList
import java.util.HashMap

class TextPagerAdapter(private val context: Context, private val icon: ArrayList<HashMap<String, String>>) : PagerAdapter() {

    override fun getCount(): Int = icon.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: View, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.text_row_pager, container as ViewGroup, false)

        val textView = view.findViewById(R.id.textview) as TextView

        // A map without this key shows an empty text view.
        textView.text = icon[position]["text_message"]

        (container as ViewPager).addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as RelativeLayout)
    }
}

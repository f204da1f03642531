/*
 * Feeds a RecyclerView of related videos and inserts an ad row at every fifth position after the
 * first. The constructor builds a padded list with empty maps at the ad positions, so adapter
 * positions index items directly. Binding and click handling each repeat the position % adInterval
 * test to tell ad rows from video rows. Each holder owns one AdMob banner, which loads on ad rows
 * and falls back to a Facebook rectangle if it fails. Tapping a video row opens DetailActivity
 * with that row's fields and finishes the host, so context must be an Activity.
 */
package com.zenverex.odiavideostatus.adapter

import android.content.Context
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenverex.odiavideostatus.R
import com.zenverex.odiavideostatus.activity.DetailActivity
import com.zenverex.odiavideostatus.utilsfile.AdManager
import com.bumptech.glide.Glide
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import java.util.ArrayList
import java.util.HashMap

class RelatedVideosAdapter(private val context: Context, private val videoData: ArrayList<HashMap<String, String>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * After init this is the padded list, one entry per adapter position, not the list passed in.
     */
    private var items = ArrayList<HashMap<String, String>>()
    private val adInterval = 5
    /**
     * Fixed at construction; later changes to videoData do not change the row count.
     */
    private val itemCount: Int

    override fun getItemCount(): Int = itemCount

    init {

        items = videoData
        // Five videos come before the first ad and four between ads. For example, 12 videos give
        // 11 / 4 = 2 ads and 14 rows, with ads at positions 5 and 10; 14 videos give 3 ads.
        val adCount = (items.size - 1) / (adInterval - 1)

        // Empty input gives (0 - 1) / 4 = 0 ads, because integer division truncates toward zero,
        // so there are no rows. 9 videos give 2 ads and 11 rows, with ads at positions 5 and 10,
        // so the list ends on an ad.
        itemCount = items.size + adCount

        var size = 0
        val list = ArrayList<HashMap<String, String>>()

        // Every adInterval-th position (except the first) gets an empty entry that is shown as an ad
        (0 until itemCount).forEach { i ->
            if (i % adInterval == 0 && i != 0)
            {
                list.add(HashMap())
            }
            else
            {
                // size never passes items.size, because adCount was sized so that the non-ad
                // positions equal the number of videos.
                list.add(items[size])
                size++
            }
        }

        items = list
    }

    /**
     * viewType is ignored; one layout serves both row kinds, and binding toggles which half is
     * visible.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder =
            createVideoHolder(group, i)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindVideoHolder(holder as ViewHolder, i)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleLabel: TextView = itemView.findViewById(R.id.lblTitle) as TextView
        val thumbnail: ImageView = itemView.findViewById(R.id.image) as ImageView
        val dataLayout: RelativeLayout = itemView.findViewById(R.id.layoutData) as RelativeLayout
        val adLayout: RelativeLayout = itemView.findViewById(R.id.layoutAdv) as RelativeLayout
        /**
         * One banner per holder; AdMob allows its size and unit id to be set only once, so they
         * are set here rather than on each bind.
         */
        val adView: com.google.android.gms.ads.AdView = com.google.android.gms.ads.AdView(context)

        init {

            adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE)

            adView.setAdUnitId(AdManager.admobAdUnitId)

            adLayout.addView(adView)

            itemView.setOnClickListener {
                // Ad rows hold empty placeholders and open nothing.
                if (adapterPosition % adInterval == 0 && adapterPosition != 0) return@setOnClickListener
                val intent = Intent(context, DetailActivity::class.java)
                intent.putExtra("VideoLink", items[adapterPosition]["VideoLink"])
                intent.putExtra("VideoName", items[adapterPosition]["VideoName"])
                intent.putExtra("view", items[adapterPosition]["view"])
                intent.putExtra("download", items[adapterPosition]["download"])
                intent.putExtra("videoId", items[adapterPosition]["videoId"])
                context.startActivity(intent)
                (context as Activity).finish()
            }
        }
    }

    open fun bindVideoHolder(holder: ViewHolder, position: Int) {

        // This test must stay the same as the one in the init loop and the click listener, or ad
        // placeholders would be bound or clicked as videos.
        if (position%adInterval==0 && (position != 0)) {

            holder.adLayout.visibility = View.VISIBLE
            holder.dataLayout.visibility = View.GONE

            holder.adLayout.removeAllViews()
            // Re-adding the holder's banner puts it back after an earlier fallback replaced it
            // with a Facebook view.
            holder.adLayout.addView(holder.adView)

            // Each bind replaces the listener, so a failure only affects the row the holder shows
            // now.
            holder.adView.setAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad(errorCode: Int) {

                    holder.adLayout.removeAllViews()

                    val adView = AdView(context, AdManager.fbPlacementIdFive, AdSize.RECTANGLE_HEIGHT_250)
                    holder.adLayout.addView(adView)
                    adView.loadAd()
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdOpened() {
                }

                override fun onAdClosed() {
                }
            })

            val adRequest = AdRequest.Builder().build()
            holder.adView.loadAd(adRequest)
        }
        else {

            // Video rows hide the ad container, but the banner stays attached to it for when the
            // holder is reused as an ad row.
            holder.adLayout.visibility = View.GONE
            holder.dataLayout.visibility = View.VISIBLE

            holder.titleLabel.text = items[position]["VideoName"]

            Glide.with(context).load(items[position]["VideoImage"]).into(holder.thumbnail)
        }
    }

    open fun createVideoHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.row_latest, parent, false)
        return ViewHolder(view)
    }
}

/*
 * Shows the same live play-by-play rows as the list adapter, but in a RecyclerView through
 * BaseAdapter. onCreateViewHolder inflates the shared item_adapter_card_live_bb layout, and
 * onBindViewHolder fills the logo, time, scores and text straight from items[position]. HL and AL
 * are the logo URLs for team types "1" and "2".
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.BBLiveCardVoData

class BBLiveCardRvAdapter(
    internal var context: Context?, internal var items: List<BBLiveCardVoData>,
    internal var HL: String,
    internal var AL: String
) : BaseAdapter<BBLiveCardRvAdapter.RecyclerviewHolder>() {

    private var itemClickConsumer: List<BBLiveCardVoData>? = null

    /**
     * Passes the context on to BaseAdapter's mContext. A null context throws here at construction,
     * before any row is bound.
     */
    init {
        mContext = context!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        return RecyclerviewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_adapter_card_live_bb,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        //主客隊類型(1:主隊 2:客隊)
        val type = items[position].teamType
        // Type "1" loads the HL logo and "2" loads AL. Any other type leaves whatever image the
        // view already holds.
        when (type) {
            "1" -> {
                UrlImageViewHelper.setUrlDrawable(holder.itemView.findViewById<ImageView>(R.id.ivType), HL)
            }
            "2" -> {
                UrlImageViewHelper.setUrlDrawable(holder.itemView.findViewById<ImageView>(R.id.ivType), AL)
            }
        }
        //時間
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = items[position].time
        //分數
        holder.itemView.findViewById<TextView>(R.id.tvAwayScores).text =
            items[position].scores.split("-")?.get(0)?.trim()?.toInt()?.toString()
        // Uses the same parsing as the list adapter: the part before "-" is the away score and the
        // part after it is the home score, each trimmed and read as an integer. A non-numeric part
        // or a missing "-" throws.
        holder.itemView.findViewById<TextView>(R.id.tvHomeScores).text =
            items[position].scores.split("-")?.get(1)?.trim()?.toInt()?.toString()
        //內容
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = items[position].liveData
    }



    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setViewHolder(bbLiveCardLvAdapter: BBLiveCardLvAdapter, position: Int) {

        }
    }
}

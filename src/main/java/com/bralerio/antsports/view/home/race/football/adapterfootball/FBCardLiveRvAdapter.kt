/*
 * Shows football matches as RecyclerView cards. onBindViewHolder passes the item at each position
 * to RecyclerviewHolder.setViewHolder, which fills in the names, run time, scores and team logos.
 * It then wires the card's llayout click to itemClickListener with that item. Each team's scores
 * arrive as one comma-separated string and are split into fields by position; the first and fifth
 * fields of both teams are merged into styled text. Clicks are ignored until
 * setOnItemClickListener has supplied a listener.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.tools.MySpannableString

class FBCardLiveRvAdapter(context: Context, items: List<DataItemFootball>) : BaseAdapter<FBCardLiveRvAdapter.RecyclerviewHolder>() {
    internal var context: Context = context
    internal var items: List<DataItemFootball> = items
    private var mOnItemClickListener: OnItemClickListener? = null

    init {
        // Also stores the context in BaseAdapter's mContext; the holder's Glide and
        // MySpannableString calls read this adapter's own context field.
        mContext = context
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_fb_all, parent, false)
        return RecyclerviewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val item = items[position]
        holder.setViewHolder(items[position], position)
        items[position].gameID
        // The listener is attached again on every bind and captures item, so a recycled card
        // reports the match it currently shows, not the one it first showed.
        holder.itemView.findViewById<LinearLayout>(R.id.llayout).setOnClickListener { itemClickListener?.onItemClick(item) }
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    var itemClickListener: IOnItemClickListener<DataItemFootball>? = null
    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<DataItemFootball>) {
        this.itemClickListener = itemClickListener
    }

    interface IOnItemClickListener<T> {
        fun onItemClick(item: T)
    }

    inner class RecyclerviewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {}

        /**
         * Both homeScores and awayScores must split into at least five comma-separated fields;
         * fewer throws IndexOutOfBoundsException at bind time. Example: homeScores "2,0,1,3,5" and
         * awayScores "1,0,0,2,4" give H2 "1", H3 "3", HA0 "2-1" and HA4 "5 角球4".
         */
        fun setViewHolder(data: DataItemFootball, position: Int) {
            itemView.findViewById<TextView>(R.id.tvCompetitionName).text = data.competitionName
            itemView.findViewById<TextView>(R.id.tvHomeTeamName).text = data.homeTeamName
            itemView.findViewById<TextView>(R.id.tvAwayTeamName).text = data.awayTeamName
            itemView.findViewById<TextView>(R.id.tvRoundName).text = data.roundName
            itemView.findViewById<TextView>(R.id.tvGameRunTime).text = data.gameRunTime

            val homeScoreList = data.homeScores.split(",")
            val homeScoreR = homeScoreList[0]
            itemView.findViewById<TextView>(R.id.tvRaceScoreH2).text = homeScoreList[2]
            itemView.findViewById<TextView>(R.id.tvRaceScoreH3).text = homeScoreList[3]
            val homeScoreC = homeScoreList[4]

            val awayScoreList = data.awayScores.split(",")
            val awayScoreR = awayScoreList[0]
            itemView.findViewById<TextView>(R.id.tvRaceScoreA2).text = awayScoreList[2]
            itemView.findViewById<TextView>(R.id.tvRaceScoreA3).text = awayScoreList[3]
            val awayScoreC = awayScoreList[4]

            itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text = MySpannableString(context, "$homeScoreR${"-"}$awayScoreR")
            itemView.findViewById<TextView>(R.id.tvRaceScoreHA4).text = MySpannableString(context, "$homeScoreC ${"角球"}$awayScoreC")

            // items[position] is the same item that onBindViewHolder passes in as data. The
            // cross-fade plays each time a logo loads into a bound or rebound card.
            Glide.with(context).load(items[position].homeLogo).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.icHome))
            Glide.with(context).load(items[position].awayLogo).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.icAway))
        }
    }
}

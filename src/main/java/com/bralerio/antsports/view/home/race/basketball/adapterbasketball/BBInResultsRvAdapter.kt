/*
 * Shows basketball games as rows with team names, logos, round name, five per-team score fields,
 * total and margin, and a favorite star. onBindViewHolder decides whether the star is visible and
 * which field icon to show, and attaches click handlers; RecyclerviewHolder.setViewHolder fills
 * text, scores and logos from the item. Taps on the row body and on the star both go to one
 * IOnItemClickListener: the Boolean is true for the row and false for the star, and the String
 * carries the attention flag for star taps. The adapter itself never writes isAttention; it only
 * swaps the star image, leaving any data change to the listener.
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Date

import unnamed.DataItemBasketball
import unnamed.DateUtil

class BBInResultsRvAdapter(context: Context, items: List<DataItemBasketball>) :
    BaseAdapter<BBInResultsRvAdapter.RecyclerviewHolder>() {
    internal var items: List<DataItemBasketball>
    internal var context: Context
    var itemClickListener: IOnItemClickListener<DataItemBasketball, Boolean, String>? = null
    var selectedPos: Int = 0
    /**
     * clickEvent hands out this subject typed as Observable, so callers can subscribe but cannot
     * emit.
     */
    private val clickSubject = PublishSubject.create<String>()
    val clickEvent: Observable<String>
        get() = clickSubject

    /**
     * Boolean and String here are type parameter names that shadow the Kotlin types; the field and
     * setter bind them to the real ones.
     */
    interface IOnItemClickListener<T, Boolean, String> {
        fun onItemClick(t: T, b: Boolean, favoriteS: String)
    }

    init {
        this.context = context
        this.items = items
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        return RecyclerviewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adapter_race_bb_inresults, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Listeners are reattached on every bind, so a recycled holder reports this position's item
     * and not the one it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val dataItem = items[position]
        holder.setViewHolder(items[position], position)

        // The star is hidden for games whose date compares at or before what DateUtil.getYesterday
        // returns for now, and for rows whose round name is one of the five listed states.
        // Otherwise it is set visible again, which also resets a recycled row.
        if (dataItem.gameDate.compareTo(DateUtil.getYesterday(Date())) <= 0 || items[position].roundname == "完场"
            || items[position].roundname == "待定" || items[position].roundname == "延期"
            || items[position].roundname == "推迟" || items[position].roundname == "取消")
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility =
                View.INVISIBLE
        else holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility = View.VISIBLE

        // A lineup of 1 picks the filled field icon; any other value picks the empty one.
        if (items[position].lineup == 1) Glide.with(context)
            .load(R.drawable.ic_icon_field).into(holder.itemView.findViewById(R.id.btnField))
        else
            Glide.with(context)
                .load(R.drawable.ic_icon_field_no).into(holder.itemView.findViewById(R.id.btnField))

        val itemViewKey = items[position].gameID

        // A row body tap sends TRUE and an empty string, which tells the listener it is not a
        // favorite toggle.
        holder.itemView.findViewById<LinearLayout>(R.id.llayout)
            .setOnClickListener { view ->
                if (itemClickListener != null) itemClickListener!!.onItemClick(
                    dataItem,
                    java.lang.Boolean.TRUE,
                    ""
                )
            }

        // The star flips on screen based on the current flag: "0" animates to the selected star,
        // and any other value loads the unselected one. The listener then gets FALSE and the flag
        // as it was before the tap, since nothing here updates isAttention.
        holder.favoriteButton.setOnClickListener { view ->
            if (dataItem.isAttention == "0") {
                animateStar(holder.favoriteButton, R.drawable.ic_favorite_selected_b)
            } else {
                Glide.with(context)
                    .load(R.drawable.ic_favorite_unselected_b)
                    .into(holder.favoriteButton as ImageView)
            }
            if (itemClickListener != null) itemClickListener!!.onItemClick(
                dataItem,
                java.lang.Boolean.FALSE,
                dataItem.isAttention
            )
        }
    }

    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<DataItemBasketball, Boolean, String>) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Inner, so it can reach the adapter's context and items.
     */
    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val favoriteButton: ImageButton

        init {
            favoriteButton = itemView.findViewById<View>(R.id.btnFavorite) as ImageButton
        }

        fun setViewHolder(dataItemBasketball: DataItemBasketball, position: Int) {
            itemView.findViewById<TextView>(R.id.tvCompetitionName)
                .text = dataItemBasketball.competitionName
            itemView.findViewById<TextView>(R.id.tvHomeTeamName)
                .text = dataItemBasketball.homeTeamName
            itemView.findViewById<TextView>(R.id.tvAwayTeamName)
                .text = dataItemBasketball.awayTeamName
            itemView.findViewById<TextView>(R.id.tvRoundName).text = dataItemBasketball.roundname
            itemView.findViewById<TextView>(R.id.tvGameRunTime)
                .text = dataItemBasketball.gameRunTime
            // Only "1" shows the selected star; any other value, including empty, shows the
            // unselected one.
            if (dataItemBasketball.isAttention == "1") {
                Glide.with(context)
                    .load(R.drawable.ic_favorite_selected_b).into(favoriteButton)
            } else {
                Glide.with(context)
                    .load(R.drawable.ic_favorite_unselected_b)
                    .into(favoriteButton)
            }
            // Scores arrive as one comma-separated string that needs at least five numeric fields;
            // fewer fields throw on indexing, and a non-number throws in toInt. Trimming with it
            // <= ' ' drops spaces and control characters.
            val homesplit = dataItemBasketball.homeScores.split(",")

            val h0 = homesplit[0].trim { it <= ' ' }
            val h1 = homesplit[1].trim { it <= ' ' }
            val h2 = homesplit[2].trim { it <= ' ' }
            val h3 = homesplit[3].trim { it <= ' ' }
            val h4 = homesplit[4].trim { it <= ' ' }

            // The total is the sum of the five fields, e.g. "20, 25,18,22,0" gives 85.
            val h5 =
                homesplit[0].trim { it <= ' ' }.toInt() + homesplit[1].trim { it <= ' ' }
                    .toInt() + homesplit[2].trim { it <= ' ' }
                    .toInt() + homesplit[3].trim { it <= ' ' }
                    .toInt() + homesplit[4].trim { it <= ' ' }.toInt()

            itemView.findViewById<TextView>(R.id.tvH0).text = h0
            itemView.findViewById<TextView>(R.id.tvH1).text = h1
            itemView.findViewById<TextView>(R.id.tvH2).text = h2
            itemView.findViewById<TextView>(R.id.tvH3).text = h3
            itemView.findViewById<TextView>(R.id.tvH4).text = h4

            val awaysplit = dataItemBasketball.awayScores.split(",")

            val a0 = awaysplit[0].trim { it <= ' ' }
            val a1 = awaysplit[1].trim { it <= ' ' }
            val a2 = awaysplit[2].trim { it <= ' ' }
            val a3 = awaysplit[3].trim { it <= ' ' }
            val a4 = awaysplit[4].trim { it <= ' ' }
            val a5 =
                awaysplit[0].trim { it <= ' ' }.toInt() + awaysplit[1].trim { it <= ' ' }
                    .toInt() + awaysplit[2].trim { it <= ' ' }
                    .toInt() + awaysplit[3].trim { it <= ' ' }
                    .toInt() + awaysplit[4].trim { it <= ' ' }.toInt()

            itemView.findViewById<TextView>(R.id.tvA0).text = a0
            itemView.findViewById<TextView>(R.id.tvA1).text = a1
            itemView.findViewById<TextView>(R.id.tvA2).text = a2
            itemView.findViewById<TextView>(R.id.tvA3).text = a3
            itemView.findViewById<TextView>(R.id.tvA4).text = a4

            itemView.findViewById<TextView>(R.id.tvRaceBasketballScoreH0).text = h5.toString()
            itemView.findViewById<TextView>(R.id.tvRaceBasketballScoreA0).text = a5.toString()
            // Removing the minus sign gives the absolute margin: home 85 and away 90 make -5,
            // shown as 5, while the total line shows 175.
            var difference = (h5 - a5).toString()
            difference = difference.replace("-", "")
            itemView.findViewById<TextView>(R.id.tvRaceScoreSubtract).text = "差 $difference"
            itemView.findViewById<TextView>(R.id.tvRaceScoreTotal)
                .text = "总 " + (h5 + a5).toString()

            // A non-empty logo URL is loaded through UrlImageViewHelper; an empty one clears the
            // image and sets the default icon as the background.
            if (this@BBInResultsRvAdapter.items[position].homeLogo.length > 0) {
                UrlImageViewHelper.setUrlDrawable(
                    itemView.findViewById<View>(R.id.icHome) as ImageView,
                    this@BBInResultsRvAdapter.items[position].homeLogo
                )
            } else {
                itemView.findViewById<ImageView>(R.id.icHome).setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.icHome)
                    .setBackgroundResource(R.drawable.ic_icon_default)
            }

            if (this@BBInResultsRvAdapter.items[position].awayLogo.length > 0) {
                UrlImageViewHelper.setUrlDrawable(
                    itemView.findViewById<View>(R.id.icAway) as ImageView,
                    this@BBInResultsRvAdapter.items[position].awayLogo
                )
            } else {
                itemView.findViewById<ImageView>(R.id.icAway).setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.icAway)
                    .setBackgroundResource(R.drawable.ic_icon_default)
            }

            itemView.findViewById<TextView>(R.id.tvGameTime).text = dataItemBasketball.gameTime

        }
    }

    /**
     * Swaps in the given drawable sized to the button, then scales the button up to 1.6 times and
     * back on both axes together over 500 ms.
     */
    private fun animateStar(button: ImageButton, drawableId: Int) {
        val drawable = ContextCompat.getDrawable(button.context, drawableId)
        drawable?.setBounds(0, 0, button.width, button.height)

        // 替换图标
        button.setImageDrawable(drawable)

        // 缩放动画
        val animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 1.6f, 1f)
        val scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 1.6f, 1f)
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 500
        animatorSet.start()
    }
}

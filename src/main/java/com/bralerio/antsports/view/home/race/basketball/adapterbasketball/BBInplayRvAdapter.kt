/*
 * Binds a list of in-play basketball games to RecyclerView rows, one item_adapter_race_bb_inplay
 * layout per game. onBindViewHolder first lets the holder's setViewHolder fill in the texts, the
 * per-period and total scores, the logos and the favourite icon. It then sets the favourite
 * button's visibility, the lineup icon and the click handlers. Row taps and favourite taps both go
 * to the one listener in onItemClickListener, and the Boolean argument tells them apart. The
 * adapter never changes an item's isAttention, so the star only stays correct if the caller
 * updates the data and rebinds.
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Date

import kotlinx.android.synthetic.main.item_adapter_race_bb_inplay.view.*

import unnamed.DataItemBasketball
import unnamed.DateUtil

class BBInplayRvAdapter(context: Context, internal var items: List<DataItemBasketball>) :
    BaseAdapter<BBInplayRvAdapter.RecyclerviewHolder>() {

    internal var context: Context = context
    var selectedPos = 0

    private var onItemClickListener: IOnItemClickListener<DataItemBasketball, Boolean, String>? = null


    private val clickSubject = PublishSubject.create<String>()
    /**
     * Read-only Observable view of clickSubject: subscribers can listen but cannot push values.
     * Because PublishSubject replays nothing, they get only what is emitted after they subscribe.
     */
    val clickEvent = clickSubject as Observable<String>

    /**
     * Also stores the constructor context in mContext, so both fields hold the same Context.
     */
    init {
        mContext = context
    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val favoriteButton: ImageButton = itemView.findViewById<View>(R.id.btnFavorite) as ImageButton
        fun setViewHolder(item: DataItemBasketball, position: Int) {
            itemView.tvCompetitionName.text = item.competitionName
            itemView.tvHomeTeamName.text = item.homeTeamName
            itemView.tvAwayTeamName.text = item.awayTeamName
            itemView.tvRoundName.text = item.roundname
            itemView.tvGameRunTime.text = item.gameRunTime

            // Only the exact string "1" shows the selected star; any other value, including an
            // empty one, shows the unselected star.
            if (item.isAttention == "1") {

                Glide.with(context).load(R.drawable.ic_favorite_selected_b).into(favoriteButton)
            } else {
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(favoriteButton)
            }


            // Scores arrive as a comma-separated list of five period scores
            val homeScore = item.homeScores
            // Each split must give at least five parts or the indexing throws
            // IndexOutOfBoundsException. Parts are only trimmed, so "10, 12" yields "10" and "12".
            val homeScore1: String =
                homeScore.split(",").toTypedArray()[0].trim()
            val homeScore2: String =
                homeScore.split(",").toTypedArray()[1].trim()
            val homeScore3: String =
                homeScore.split(",").toTypedArray()[2].trim()
            val homeScore4: String =
                homeScore.split(",").toTypedArray()[3].trim()
            val homeScore5: String =
                homeScore.split(",").toTypedArray()[4].trim()

            // Sums the same five parts after toInt, so a part that is not an integer, including an
            // empty one, throws NumberFormatException. Example: "20,25,18,22,0" totals 85.
            val homeScoreTotal =
                (homeScore.split(",").toTypedArray()[0].trim()
                    .toInt() + homeScore.split(",").toTypedArray()[1].trim()
                    .toInt() + homeScore.split(",").toTypedArray()[2].trim()
                    .toInt() + homeScore.split(",").toTypedArray()[3].trim()
                    .toInt() + homeScore.split(",").toTypedArray()[4].trim()
                    .toInt())

            itemView.tvH0.text = homeScore1
            itemView.tvH1.text = homeScore2
            itemView.tvH2.text = homeScore3
            itemView.tvH3.text = homeScore4
            itemView.tvH4.text = homeScore5

            val awayScore = item.awayScores
            val awayScore1 =
                awayScore.split(",").toTypedArray()[0].trim()
            val awayScore2 =
                awayScore.split(",").toTypedArray()[1].trim()
            val awayScore3 =
                awayScore.split(",").toTypedArray()[2].trim()
            val awayScore4 =
                awayScore.split(",").toTypedArray()[3].trim()
            val awayScore5 =
                awayScore.split(",").toTypedArray()[4].trim()

            // Same five-part rule as the home list. Example: "19,21,24,20,0" totals 84, one less
            // than the home total of 85.
            val awayScoreTotal =
                (awayScore.split(",").toTypedArray()[0].trim()
                    .toInt() + awayScore.split(",").toTypedArray()[1].trim()
                    .toInt() + awayScore.split(",").toTypedArray()[2].trim()
                    .toInt() + awayScore.split(",").toTypedArray()[3].trim()
                    .toInt() + awayScore.split(",").toTypedArray()[4].trim()
                    .toInt())

            itemView.tvA0.text  = awayScore1
            itemView.tvA1.text  = awayScore2
            itemView.tvA2.text  = awayScore3
            itemView.tvA3.text  = awayScore4
            itemView.tvA4.text  = awayScore5


            itemView.tvRaceBasketballScoreH0.text = homeScoreTotal.toString()
            itemView.tvRaceBasketballScoreA0.text = awayScoreTotal.toString()

            // Absolute score difference between the two teams
            var ecg = (homeScoreTotal - awayScoreTotal)
            // The sign is dropped by deleting the minus character from the text: with totals 85
            // and 90, ecg is -5, strEcg is "-5" and the label shows 5.
            val strEcg = ecg.toString()
            val jinzheng: String = strEcg.replace("-", "")
            itemView.tvRaceScoreSubtract.text = "差 $jinzheng"

            itemView.tvRaceScoreTotal.text = "总 " + (homeScoreTotal + awayScoreTotal).toString()

            if (items[position].homeLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(
                    itemView.icHome,
                    items[position].homeLogo
                )
            } else {
                // Clearing the image keeps a recycled row from showing the previous game's logo;
                // the default icon goes in as the background, not as the image.
                itemView.icHome.setImageDrawable(null)
                itemView.icHome.setBackgroundResource(R.drawable.ic_icon_default)
            }

            if (items[position].awayLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(
                    itemView.icAway,
                    items[position].awayLogo
                )
            } else {
                itemView.icAway.setImageDrawable(null)
                itemView.icAway.setBackgroundResource(R.drawable.ic_icon_default)
            }

            itemView.tvGameTime.text  = item.gameTime

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_bb_inplay, parent, false)
        return RecyclerviewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Runs on every bind, recycled holders included, so each visibility, icon and listener set
     * here replaces what the previous game left on the view.
     */
    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val item = items[position]
        holder.setViewHolder(items[position], position)

        // No favourite button for past, finished, undecided, postponed or cancelled games
        if (item.gameDate <= DateUtil.getYesterday(Date()) || items[position].roundname == "完场" || items[position].roundname == "待定" || items[position].roundname == "延期"|| items[position].roundname == "推迟"|| items[position].roundname == "取消"){
            // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned whether or
            // not it shows.
            holder.itemView.btnFavorite.visibility = View.INVISIBLE
        } else {
            holder.itemView.btnFavorite.visibility = View.VISIBLE
        }

        // Only a lineup value of exactly 1 shows the field icon; every other value shows the
        // no-field icon.
        if (items[position].lineup == 1) {
            Glide.with(context).load(R.drawable.ic_icon_field).into(holder.itemView.btnField)
        } else {
            Glide.with(context).load(R.drawable.ic_icon_field_no).into(holder.itemView.btnField)
        }


        var gameID = items[position].gameID
        // A row tap passes true and an empty string. With no listener set, the tap does nothing.
        holder.itemView.llayout.setOnClickListener {
            onItemClickListener?.onItemClick(item, true, "")

        }

        // Only isAttention "0" plays the star animation; any other value reloads the unselected
        // icon. The listener then gets false plus the isAttention value from before the tap,
        // because this handler does not change it.
        holder.favoriteButton.setOnClickListener {
            if (item!!.isAttention == "0") {
                animateStar(holder.favoriteButton, R.drawable.ic_favorite_selected_b)
            } else {
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(holder.favoriteButton)
            }
            onItemClickListener?.onItemClick(item, false, item!!.isAttention)
        }

    }


    /**
     * Inside this interface, Boolean and String are type parameters that shadow the Kotlin types;
     * the adapter binds them to kotlin.Boolean and kotlin.String.
     */
    interface IOnItemClickListener<T, Boolean, String> {
        fun onItemClick(t: T, b: Boolean, favoriteS: String)
    }

    fun getItemClickListener( ): IOnItemClickListener<DataItemBasketball, Boolean, String>? {
        return onItemClickListener
    }

    /**
     * Accepts null to remove the listener. setOnItemClickListener writes the same field but takes
     * only non-null values, and the last call wins.
     */
    fun setItemClickListener(
        delayItemClickListener: IOnItemClickListener<DataItemBasketball, Boolean, String>?,
    ) {
        this.onItemClickListener = delayItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: IOnItemClickListener<DataItemBasketball, Boolean, String> ) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Sets the drawable directly rather than through Glide, then scales the button from 1 to 1.6
     * and back to 1 on both axes together over 500 ms. A null drawable skips the bounds and clears
     * the image.
     */
    private fun animateStar(button: ImageButton, drawableId: Int) {
        val drawable: Drawable? = ContextCompat.getDrawable(button.context, drawableId)
        if (drawable != null) {
            drawable.setBounds(0, 0, button.width, button.height)
        }
        button.setImageDrawable(drawable)
        val animatorSet = AnimatorSet()
        val scaleUpX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 1.6f, 1f)
        val scaleUpY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 1.6f, 1f)
        animatorSet.playTogether(scaleUpX, scaleUpY)
        animatorSet.duration = 500
        animatorSet.start()
    }

}

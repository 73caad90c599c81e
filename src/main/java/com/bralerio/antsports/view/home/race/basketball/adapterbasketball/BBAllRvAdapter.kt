/*
 * Binds a list of basketball games into RecyclerView rows, choosing between an early-stage layout
 * and a score layout from each game's roundname. onCreateViewHolder inflates a layout by view
 * type. onBindViewHolder fills the row through RecyclerviewHolder.setViewHolder, then sets
 * favorite visibility, the lineup icon and the click handlers. Row taps and favorite taps both go
 * to itemClickListener and are told apart by the Boolean argument. updateNewList replaces the list
 * and redraws every row.
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.annotation.SuppressLint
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

class BBAllRvAdapter(
    context: Context,
    items: List<DataItemBasketball>
) : BaseAdapter<BBAllRvAdapter.RecyclerviewHolder>() {


    internal var context: Context
    internal var items: List<DataItemBasketball>
    /**
     * Holds only the type computed by the latest getItemViewType call, so it says nothing about
     * any particular row.
     */
    var ITEM_TITLE_INEARLY: Int = 0
    var itemClickListener: IOnItemClickListener<DataItemBasketball, Boolean, String>? = null
    var selectedPos: Int = 0

    private val clickSubject = PublishSubject.create<String>()!!
    val clickEvent: Observable<String> = clickSubject



    init {
        mContext = context
        this.items = items
        this.context = context
    }

    /**
     * Type 1 (pending, not started, postponed) inflates the early-stage layout without score
     * fields; every other status is type 0. The result is also stored in ITEM_TITLE_INEARLY.
     */
    override fun getItemViewType(position: Int): Int {

        if(items[position].roundname == "待定" || items[position].roundname == "未开赛" || items[position].roundname == "推迟"){
            ITEM_TITLE_INEARLY = 1
        }
        else{
            ITEM_TITLE_INEARLY = 0
        }
        return ITEM_TITLE_INEARLY
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {

        val holder: RecyclerviewHolder

        if(viewType == 1) {
            holder = RecyclerviewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_bb_inearly, parent, false))
        }else{
            holder = RecyclerviewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_bb_all, parent, false))

        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun animateStar(button: ImageButton, drawableId: Int) {
        val drawable = ContextCompat.getDrawable(button.context, drawableId)?.apply {
            // width and height are read at click time, after layout, so the drawable bounds match
            // the drawn button.
            setBounds(0, 0, button.width, button.height) // 这里确保 Drawable 大小适配
        }
        button.setImageDrawable(drawable)

        // 定义动画
        val scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 1.6f, 1f)
        // Each axis goes 1 to 1.6 and back to 1 over 500 ms, so the star grows by 60% and returns
        // to normal size.
        val scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 1.6f, 1f)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 500
            start()
        }
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val item = items[position]
        holder.setViewHolder(items[position], position)

        // The favorite button is hidden when gameDate is not after DateUtil.getYesterday(Date()),
        // or when the round is finished, pending, delayed, postponed or cancelled.
        if(item.gameDate <= DateUtil.getYesterday(Date()) || items[position].roundname == "完场" || items[position].roundname == "待定" || items[position].roundname == "延期" || items[position].roundname == "推迟" || items[position].roundname == "取消"){
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility = View.INVISIBLE
        } else {
            // 回收的 ViewHolder 可能先前被隱藏
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility = View.VISIBLE
        }

        // lineup 1 shows the filled field icon, and any other value shows the no-lineup icon.
        if (items[position].lineup == 1 ){
            Glide.with(context).load(R.drawable.ic_icon_field).into(holder.itemView.findViewById(R.id.btnField))
        } else{
            Glide.with(context).load(R.drawable.ic_icon_field_no).into(holder.itemView.findViewById(R.id.btnField))
        }

        items[position].gameID

        holder.itemView.findViewById<LinearLayout>(R.id.llayout).setOnClickListener{
            // Row taps pass true and an empty favorite string.
            itemClickListener?.onItemClick(item, true, "")
        }
        holder.favoriteButton.setOnClickListener {

            // The star shows the state being switched to: "0" animates to the selected star, and
            // any other value resets it to unselected. item.isAttention is not changed here, so
            // the listener receives the value from before the tap, and the list must be refreshed
            // for rebinds to show the new state.
            if (item.isAttention == "0") {
                animateStar(holder.favoriteButton, R.drawable.ic_favorite_selected_b)
            }else{
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(holder.favoriteButton)
            }

            itemClickListener?.onItemClick(item, false, item.isAttention)
        }
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<DataItemBasketball, Boolean, String>) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Boolean and String here are type parameters, not the Kotlin types; the adapter binds them to
     * the real Boolean and String.
     */
    interface IOnItemClickListener<T, Boolean, String> {
        fun onItemClick(t: T, b: Boolean, favoriteS: String)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateNewList(newList : List<DataItemBasketball>) {
        this.items = newList
        // Every row is redrawn because no diff is computed, and the adapter keeps a reference to
        // newList rather than a copy.
        this.notifyDataSetChanged()
    }


    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val favoriteButton: ImageButton = itemView.findViewById(R.id.btnFavorite)

        fun setViewHolder(dataItemBasketball: DataItemBasketball, position: Int) {

            itemView.findViewById<TextView>(R.id.tvCompetitionName).text = dataItemBasketball.competitionName
            itemView.findViewById<TextView>(R.id.tvHomeTeamName).text = dataItemBasketball.homeTeamName
            itemView.findViewById<TextView>(R.id.tvAwayTeamName).text = dataItemBasketball.awayTeamName
            // Only "1" shows the selected star; any other value, including "0" or empty, shows it
            // unselected.
            if (dataItemBasketball.isAttention == "1") {
                Glide.with(context).load(R.drawable.ic_favorite_selected_b).into(this.favoriteButton)
            }else{
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(this.favoriteButton)
            }

            // An empty logo URL clears the image and sets the default background icon, so a
            // recycled row does not show the previous team's logo.
            if(items[position].homeLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(itemView.findViewById(R.id.icHome), items[position].homeLogo)
            }else{
                itemView.findViewById<ImageView>(R.id.icHome).setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.icHome).setBackgroundResource(R.drawable.ic_icon_default)
            }
            if(items[position].awayLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(itemView.findViewById(R.id.icAway), items[position].awayLogo)
            }else{
                itemView.findViewById<ImageView>(R.id.icAway).setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.icAway).setBackgroundResource(R.drawable.ic_icon_default)
            }

            itemView.findViewById<TextView>(R.id.tvGameTime).text = dataItemBasketball.gameTime

            // Type 0 rows carry the score fields.
            if(itemViewType == 0) {

                // itemViewType is the holder's own type, fixed when it was created, so this branch
                // matches the layout inflated in onCreateViewHolder.
                itemView.findViewById<TextView>(R.id.tvRoundName).text = dataItemBasketball.roundname
                itemView.findViewById<TextView>(R.id.tvGameRunTime).text = dataItemBasketball.gameRunTime

                // homeScores must split into at least five comma-separated integers. Fewer parts
                // throw an index error and non-numeric parts make toInt throw. For example, "20,
                // 25,18,22,0" shows 20, 25, 18, 22 and 0 with a total of 85.
                val hscore = dataItemBasketball.homeScores.split(",")
                val h0 = hscore[0].trim().toString()
                val h1 = hscore[1].trim().toString()
                val h2 = hscore[2].trim().toString()
                val h3 = hscore[3].trim().toString()
                val h4 = hscore[4].trim().toString()
                val hsum = hscore[0].trim().toString().toInt() + hscore[1].trim().toString().toInt() + hscore[2].trim().toString().toInt() + hscore[3].trim().toString().toInt() + hscore[4].trim().toString().toInt()

                itemView.findViewById<TextView>(R.id.tvH0).text = h0
                itemView.findViewById<TextView>(R.id.tvH1).text = h1
                itemView.findViewById<TextView>(R.id.tvH2).text = h2
                itemView.findViewById<TextView>(R.id.tvH3).text = h3
                itemView.findViewById<TextView>(R.id.tvH4).text = h4
                val ascore = dataItemBasketball.awayScores.split(",")
                val a0 = ascore[0].trim().toString()
                val a1 = ascore[1].trim().toString()
                val a2 = ascore[2].trim().toString()
                val a3 = ascore[3].trim().toString()
                val a4 = ascore[4].trim().toString()
                // awayScores has the same five-integer precondition as homeScores.
                val asum = ascore[0].trim().toString().toInt() + ascore[1].trim().toString().toInt() + ascore[2].trim().toString().toInt() + ascore[3].trim().toString().toInt() + ascore[4].trim().toString().toInt()

                itemView.findViewById<TextView>(R.id.tvA0).text = a0
                itemView.findViewById<TextView>(R.id.tvA1).text = a1
                itemView.findViewById<TextView>(R.id.tvA2).text = a2
                itemView.findViewById<TextView>(R.id.tvA3).text = a3
                itemView.findViewById<TextView>(R.id.tvA4).text = a4
                itemView.findViewById<TextView>(R.id.tvRaceBasketballScoreH0).text = hsum.toString()
                itemView.findViewById<TextView>(R.id.tvRaceBasketballScoreA0).text = asum.toString()

                // The absolute difference comes from stripping the minus sign. With hsum 85 and
                // asum 92, the difference is "-7", shown as "差 7", and the total shows as "总 177".
                val negative = (hsum - asum).toString()
                itemView.findViewById<TextView>(R.id.tvRaceScoreSubtract).text  = "差 " + negative.replace("-","")
                itemView.findViewById<TextView>(R.id.tvRaceScoreTotal).text     = "总 " + (hsum + asum)

            }else{
                // Early-stage rows show only roundname, because their layout has no score fields.
                itemView.findViewById<TextView>(R.id.tvRoundName).text = dataItemBasketball.roundname
            }
        }
    }
}

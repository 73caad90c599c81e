/*
 * Lists football matches in a RecyclerView, choosing one of two row layouts by each match's
 * roundName. getItemViewType returns 1 for pending, not-started or postponed matches, and 0
 * otherwise. onCreateViewHolder inflates the layout for that type, and onBindViewHolder first
 * calls the holder's setViewHolder to fill names, logos and scores. It then sets the favorite,
 * field and card icons and wires the row and star taps to the single IOnItemClickListener. Type 0
 * rows parse homeScores and awayScores as comma-separated fields indexed up to 6, so those strings
 * need at least seven fields.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.tools.MySpannableString

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Date

import unnamed.DateUtil

/**
 * Takes the match list as given and reads it by position on every bind, so the list must not
 * change size without the adapter being notified.
 */
class FBAllRvAdapter(internal var context: Context, internal var items: List<DataItemFootball>) : BaseAdapter<FBAllRvAdapter.RecyclerviewHolder>() {

    /**
     * Rewritten by getItemViewType on every call. Binding reads the holder's own view type, since
     * this holds whatever the most recent getItemViewType call stored.
     */
    var ITEM_TITLE_INEARLY: Int = 0
    /**
     * Copies the constructor's context into BaseAdapter's mContext so the base class holds the
     * same context this adapter uses for Glide.
     */
    init {
        mContext = context
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int ): RecyclerviewHolder {
        // Must stay in step with getItemViewType: 1 gets the inearly layout, and any other value
        // falls through to the full layout.
        if (viewType == 1) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_fb_inearly, parent, false)
            return RecyclerviewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_fb_all, parent, false)
            return RecyclerviewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {

        val s= items[position]
        // Runs before the icon and listener code below, which reuses the same holder views.
        holder.setViewHolder(items[position], position)

        // 過期隱藏關注
        if (s.gameDate <= DateUtil.getYesterday(Date()) || items[position].roundName == "完场"  ||items[position].roundName == "待定" || items[position].roundName == "延期" || items[position].roundName == "推迟" || items[position].roundName == "取消") {
            // Reached when gameDate compares at or before DateUtil.getYesterday(Date()), or when
            // roundName is one of five listed states, so finished, pending, postponed or cancelled
            // matches cannot be followed.
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility = View.VISIBLE
        }

        // 依陣容顯示球場圖示
        if (items[position].lineup == 1) {
            // Only a lineup value of exactly 1 shows the field icon; 0 or any other number shows
            // the "no" icon.
            Glide.with(context).load(R.drawable.ic_icon_field).into(holder.itemView.findViewById<ImageView>(R.id.btnField))
        } else {
            Glide.with(context).load(R.drawable.ic_icon_field_no).into(holder.itemView.findViewById<ImageView>(R.id.btnField))
        }



        // 顯示紅黃牌
        if (holder.itemViewType == 0) {
            // Splits on commas and trims each field. For example, "2, 1, 0, 3, 5, 0, 0" gives
            // homeS[2] "0", so the home red card icon is hidden, and homeS[3] "3", so the yellow
            // icon stays.
            val homeS = items[position].homeScores.split(",").map { it.trim() }
            // Gated on the holder's own view type, so type 1 rows never split their score strings
            // and need not carry four fields.
            val awayS = items[position].awayScores.split(",").map { it.trim() }

            // Fields 2 and 3 hold the red and yellow card counts shown in tvRaceScoreH2/H3.
            holder.itemView.findViewById<ImageView>(R.id.icRedH2).visibility = if (homeS[2].toString()=="0") View.INVISIBLE else View.VISIBLE
            // The trimmed text is compared with "0" exactly, so an empty field or "00" still
            // leaves the icon visible.
            holder.itemView.findViewById<ImageView>(R.id.icYellowH3).visibility = if (homeS[3].toString()=="0") View.INVISIBLE else View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.icRedA2).visibility = if (awayS[2].toString()=="0") View.INVISIBLE else View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.icYellowA3).visibility = if (awayS[3].toString()=="0") View.INVISIBLE else View.VISIBLE
        }

        val gameS= items[position].gameID
        // 跳頁
        holder.itemView.findViewById<LinearLayout>(R.id.llayout).setOnClickListener {
            // A row tap passes true and an empty string, which lets the listener tell it apart
            // from a star tap.
            itemClickListener?.onItemClick(s, true , "")
        }
        // 書籤
        holder.favoriteButton.setOnClickListener {
            // Only "0" counts as not followed here, so it plays the selected-star pulse; any other
            // value, including "1", shows the unselected star at once.
            if (s.isAttention == "0") {
                animateStar(holder.favoriteButton, R.drawable.ic_favorite_selected_b)
            } else {
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(holder.favoriteButton)
            }
            // The adapter does not change isAttention, so the listener receives the value from
            // before the tap and has to decide the new state itself.
            itemClickListener?.onItemClick(s, false , s.isAttention)
        }
    }

    private fun animateStarJson(button: ImageButton) {
        val animationView = LottieAnimationView(button.context)
        animationView.layoutParams = RelativeLayout.LayoutParams(button.width, button.height)

        val animationFilePath = loadAnimationJsonFile(button.context)
        animationView.setAnimation(animationFilePath)

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // 动画开始时的回调
            }

            override fun onAnimationEnd(animation: Animator) {
                button.setImageDrawable(animationView.drawable)
                // 动画结束时的回调
            }

            override fun onAnimationCancel(animation: Animator) {
                // 动画被取消时的回调
            }

            override fun onAnimationRepeat(animation: Animator) {
                // 动画重复时的回调
            }
        })

        animationView.playAnimation()
    }

    private fun loadAnimationJsonFile(context: Context): String? {
        return try {
            val inputStream = context.assets.open("starClickBB.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Swaps the image before the pulse starts, so the new star is the one that grows and shrinks.
     */
    private fun animateStar(button: ImageButton, newImageResource: Int) {
        // 取得新的drawable
        val newDrawable = ContextCompat.getDrawable(button.context, newImageResource)

        // drawable不为null时设定边界
        newDrawable?.setBounds(0, 0, button.width, button.height)

        // 设置新的drawable
        button.setImageDrawable(newDrawable)

        // 创建动画效果
        val scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 1.6f, 1f)
        // Both axes run through 1, 1.6 and back to 1 together, so the button reaches 1.6 times its
        // size halfway through and ends at its normal size.
        val scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 1.6f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        // The 500 ms applies to the whole set, so both scale animations finish at the same time.
        animatorSet.duration = 500

        // 启动动画
        animatorSet.start()
    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, while every other view is found again with findViewById on
         * each bind.
         */
        val favoriteButton: ImageButton = itemView.findViewById(R.id.btnFavorite)

        /**
         * Reads the same item both through dataItemFootball and through items[position], since
         * onBindViewHolder passes items[position] for both; itemViewType here is the holder's own
         * type.
         */
        fun setViewHolder(dataItemFootball: DataItemFootball, position: Int) = itemView.run {
                findViewById<TextView>(R.id.tvCompetitionName).setText(dataItemFootball.competitionName)
                findViewById<TextView>(R.id.tvHomeTeamName).setText(dataItemFootball.homeTeamName)
                findViewById<TextView>(R.id.tvAwayTeamName).setText(dataItemFootball.awayTeamName)

                // Only "1" draws the selected star; "0" or any other value draws the unselected
                // one.
                if (dataItemFootball.isAttention=="1")
                    Glide.with(this@FBAllRvAdapter.context).load(R.drawable.ic_favorite_selected_b).into(favoriteButton)
                else
                    Glide.with(this@FBAllRvAdapter.context).load(R.drawable.ic_favorite_unselected_b).into(favoriteButton)
                if (items[position].homeLogo.isNotEmpty())
                    Glide.with(this@FBAllRvAdapter.context).load(items[position].homeLogo).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageView>(R.id.icHome))
                else {
                    // Clearing cancels any Glide load still pending from the holder's previous
                    // item before the default background is set.
                    Glide.with(this@FBAllRvAdapter.context).clear(findViewById<ImageView>(R.id.icHome))
                    findViewById<ImageView>(R.id.icHome).setBackgroundResource(R.drawable.ic_icon_default)
                }

                if (items[position].awayLogo.isNotEmpty())
                    Glide.with(this@FBAllRvAdapter.context).load(items[position].awayLogo).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageView>(R.id.icAway))
                else {
                    Glide.with(this@FBAllRvAdapter.context).clear(findViewById<ImageView>(R.id.icAway))
                    findViewById<ImageView>(R.id.icAway).setBackgroundResource(R.drawable.ic_icon_default)
                }

                findViewById<TextView>(R.id.tvGameTime).setText(dataItemFootball.gameTime)




                if (itemViewType == 0){
                    findViewById<TextView>(R.id.tvGameRunTime).setText(dataItemFootball.gameRunTime)
                    findViewById<TextView>(R.id.tvRoundName).setText(dataItemFootball.roundName)

                    // Fields 2 and 3 go to their text views as split, untrimmed, while the other
                    // fields are trimmed before use.
                    val arrHomeScores = dataItemFootball.homeScores.split(",")
                    val itemHomeScores_0 = arrHomeScores[0].trim().toString()
                    val itemHomeScores_1 = arrHomeScores[1].trim().toString() //上半場
                    findViewById<TextView>(R.id.tvRaceScoreH2).setText(arrHomeScores[2])
                    findViewById<TextView>(R.id.tvRaceScoreH3).setText(arrHomeScores[3])
                    // Field 4 ends up after the corner label in tvRaceScoreHA4.
                    val itemHomeScores_4 = arrHomeScores[4].trim().toString()
                    val itemHomeScores_5 = arrHomeScores[5].trim().toString() //加時
                    val itemHomeScores_6 = arrHomeScores[6].trim().toString() //點球

                    val arrAwayScores = dataItemFootball.awayScores.split(",")
                    val itemAwayScores_0 = arrAwayScores[0].trim().toString()
                    val itemAwayScores_1 = arrAwayScores[1].trim().toString()
                    findViewById<TextView>(R.id.tvRaceScoreA2).setText(arrAwayScores[2])
                    findViewById<TextView>(R.id.tvRaceScoreA3).setText(arrAwayScores[3])
                    val itemAwayScores_4 = arrAwayScores[4].trim().toString()
                    val itemAwayScores_5 = arrAwayScores[5].trim().toString()
                    val itemAwayScores_6 = arrAwayScores[6].trim().toString()

                    when (dataItemFootball.roundName){
                        "完场" ->{
                            //比分
                            //如果有加時賽 顯示加時之後比分
                            val it0Home = Integer.parseInt(itemHomeScores_0.trim().toString()) + Integer.parseInt(itemHomeScores_5.trim().toString())
                            // For a finished match the main score is field 0 plus field 5; for
                            // example, home "2" and "1" with away "2" and "0" shows "3-2". A
                            // non-numeric field makes Integer.parseInt throw
                            // NumberFormatException.
                            val it0Away = Integer.parseInt(itemAwayScores_0.trim().toString()) + Integer.parseInt(itemAwayScores_5.trim().toString())
                            val s : String = MySpannableString(this@FBAllRvAdapter.context, "${it0Home}-${it0Away}").toString()
                            findViewById<TextView>(R.id.tvRaceScoreHA0).setText(s)
                        }
                        "上半场" ->{
                            val c = "${itemHomeScores_0.trim().toString()}-${itemAwayScores_0.trim().toString()}" //上半場比分
                            val s : String = MySpannableString(this@FBAllRvAdapter.context, c).toString()
                            findViewById<TextView>(R.id.tvRaceScoreHA0).setText(s)
                        }
                        "加时赛" ->{
                            val c = "${itemHomeScores_5.trim().toString()}-${itemAwayScores_5.trim().toString()}" //加時比分
                            val s : String = MySpannableString(this@FBAllRvAdapter.context, c).toString()
                            findViewById<TextView>(R.id.tvRaceScoreHA0).setText(s)
                        }
                        "点球决战" ->{
                            //比分
                            val c = "${itemHomeScores_0.trim().toString()}-${itemAwayScores_0.trim().toString()}\n(${itemHomeScores_6.trim().toString()}-${itemAwayScores_6.trim().toString()})"
                            // Puts the field 0 score on one line and the penalty field 6 below it
                            // in parentheses, for example "1-1" over "(4-3)".
                            val s : String = MySpannableString(this@FBAllRvAdapter.context, c).toString()
                            findViewById<TextView>(R.id.tvRaceScoreHA0).setText(s)
                        }
                        else -> {
                            // Every other round name, including live second halves, shows field 0
                            // only.
                            val c = "${itemHomeScores_0.trim().toString()}-${itemAwayScores_0.trim().toString()}"
                            val s : String = MySpannableString(this@FBAllRvAdapter.context, c).toString()
                            findViewById<TextView>(R.id.tvRaceScoreHA0).setText(s)
                        }
                    }
                    // With home fields 1 and 4 set to "1" and "5" and away fields set to "0" and
                    // "3", this builds "半 1 - 0    角 5 - 3".
                    val scoreTime4 ="半 ${itemHomeScores_1} - ${itemAwayScores_1}"+"    角 ${itemHomeScores_4} - ${itemAwayScores_4}"
                    val q = MySpannableString(this@FBAllRvAdapter.context, scoreTime4 )
                    findViewById<TextView>(R.id.tvRaceScoreHA4).text = q
                }
                else {
                    // Type 1 rows get only the round name and no run time or scores, matching
                    // their split-free bind.
                    findViewById<TextView>(R.id.tvRoundName).setText(dataItemFootball.roundName)
                }
            }

    }

    /**
     * Stays null until setOnItemClickListener is called, and the ?. calls turn taps before then
     * into no-ops.
     */
    private var itemClickListener: IOnItemClickListener<DataItemFootball, Boolean, String>? = null

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        // For example, "未开赛" gives 1 and "完场" gives 0. "待定" and "推迟" also hide the favorite button
        // in onBindViewHolder, while "未开赛" keeps it unless the date check hides it.
        ITEM_TITLE_INEARLY = if (items[position].roundName == "待定" || items[position].roundName == "未开赛" || items[position].roundName == "推迟") 1 else 0
        return ITEM_TITLE_INEARLY
    }

    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<DataItemFootball, Boolean, String>) {
        // Replaces any earlier listener, so only one receives both row and star taps.
        this.itemClickListener = itemClickListener
    }

    interface IOnItemClickListener<T, Boolean, String> {
        /**
         * gvTag is true for a row tap and false for a star tap; favoriteS is empty for a row tap
         * and holds isAttention for a star tap.
         */
        fun onItemClick(item: DataItemFootball, gvTag: Boolean, favoriteS: String)
    }

    private val clickSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * click event
     */
    val clickEvent: Observable<String> = clickSubject


}

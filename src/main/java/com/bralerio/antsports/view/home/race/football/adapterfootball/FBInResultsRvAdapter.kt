/*
 * Binds a list of football match results into RecyclerView rows, showing teams, round, time,
 * logos, card icons, a lineup icon, a favorite star and scores parsed from comma-separated home
 * and away score strings. onCreateViewHolder inflates each row, and onBindViewHolder first lets
 * RecyclerviewHolder.setViewHolder fill the texts and images, then sets favorite visibility, card
 * icons and click handlers on that same row. Row taps and favorite taps both go out through
 * itemClickListener, with a Boolean telling a detail tap (true) from a favorite tap (false). The
 * adapter never changes an item's isAttention itself; a tap only changes the star image.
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

import java.io.InputStream
import java.util.Date

import kotlin.text.Charsets

import unnamed.DateUtil

class FBInResultsRvAdapter(context: Context, items: List<DataItemFootball>) : BaseAdapter<FBInResultsRvAdapter.RecyclerviewHolder>() {
    internal var context: Context
    internal var items: List<DataItemFootball>
    var selectedPos = 0
    init{
        this.context  = context
        this.items = items
        // The same context is also handed to mContext, which BaseAdapter declares, while this
        // adapter's own context field is what Glide and MySpannableString use.
        mContext = context
    }

    //Defining ItemClick event interfaces
    interface IOnItemClickListener<in T, in B, in S>{
        /**
         * T is the row item, B is true for a row tap and false for a favorite tap, and S is an
         * empty string on row taps or the item's isAttention value on favorite taps.
         */
        fun onItemClick(item: T, isDetail: B, favoriteS: S)
    }
    var itemClickListener: IOnItemClickListener<DataItemFootball, Boolean, String>? = null
    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<DataItemFootball, Boolean, String>) {
        this.itemClickListener = itemClickListener
    }
    private val clickSubject = PublishSubject.create<String>()
    val clickEvent: Observable<String> = clickSubject

    /**
     * Every row uses one layout, so viewType is ignored; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_adapter_race_fb_inresults, parent, false)
        return RecyclerviewHolder(rowView)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Holders are reused, so each visibility choice below sets both VISIBLE and INVISIBLE, and
     * listeners are replaced on every bind, so nothing from the row a holder showed before carries
     * over.
     */
    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val item = items[position]
        holder.setViewHolder(items[position], position)

        // 已結束、延期或取消的比賽隱藏我的最愛按鈕
        if (item.gameDate <= DateUtil.getYesterday(Date()) || items[position].roundName == "完场" || items[position].roundName == "待定" || items[position].roundName == "延期" || items[position].roundName == "推迟" || items[position].roundName == "取消") {
            // The date test uses <= against DateUtil.getYesterday(Date()), so a match dated
            // yesterday or earlier also hides the button even when its round name is none of those
            // listed.
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility = View.VISIBLE
        }
        //根據lineup資訊顯示球場狀態
        if (items[position].lineup == 1) {
            // 有首發名單圖標
            Glide.with(context).load(R.drawable.ic_icon_field).into(holder.itemView.findViewById<ImageView>(R.id.btnField))
        } else {
            // 無首發名單圖標
            Glide.with(context).load(R.drawable.ic_icon_field_no).into(holder.itemView.findViewById<ImageView>(R.id.btnField))
        }

        //從字串解析出紅黃牌數目，並顯示
        val homeObj = items[position].homeScores.split(",")
        val awayObj = items[position].awayScores.split(",")
        // The strings are split on commas, so indexes 2 and 3 are the trimmed red and yellow card
        // fields. For example, "1,0,0,2,5,0,0" gives '0' at index 2 and '2' at index 3. Fewer
        // than four fields throws.
        holder.itemView.findViewById<ImageView>(R.id.icRedH2).visibility = if (homeObj.get(2).trim() == "0") View.INVISIBLE else View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.icYellowH3).visibility = if (homeObj.get(3).trim() == "0") View.INVISIBLE else View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.icRedA2).visibility = if (awayObj.get(2).trim() == "0") View.INVISIBLE else View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.icYellowA3).visibility = if (awayObj.get(3).trim() == "0") View.INVISIBLE else View.VISIBLE

        // click a row go detail page
        holder.itemView.findViewById<LinearLayout>(R.id.llayout).setOnClickListener{
            // item is captured for this bind, so a tap reports the row's data as bound; the empty
            // string fills the unused favorite slot.
            itemClickListener?.onItemClick(item, true, "")
       }
        val favoriteItem = items[position]

        // 我的最愛 按鈕
        holder.favoriteButton.setOnClickListener {
            // 未關注時播放動畫，已關注時換回未選圖示
            if (favoriteItem.isAttention == "0") {
                // Only "0" counts as not yet favorited here, while setViewHolder shows the
                // selected star only for "1"; for any other value the star shows unselected and a
                // tap loads unselected again.
                animateStar(holder.favoriteButton, R.drawable.ic_favorite_selected_b)
            } else {
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(holder.favoriteButton)
            }
            // isAttention is sent as it was before the tap, so "0" means the user is adding a
            // favorite; the star matches on later binds only if the receiver updates the item.
            itemClickListener?.onItemClick(favoriteItem, false, favoriteItem.isAttention)
        }
    }
    // 動畫函數 (Lottie)
    private fun animateStarJson(button: ImageButton) {
        // Builds a separate LottieAnimationView sized to the button's current width and height,
        // plays the asset animation on it, and when it ends copies that view's drawable onto the
        // button.
        val favoriteButton2 = LottieAnimationView(button.context)
        favoriteButton2.layoutParams = RelativeLayout.LayoutParams(
            button.width,
            button.height
        )
        // 讀取 json 檔案內容
        favoriteButton2.setAnimation(loadAnimationJsonFile(this.context))
        favoriteButton2.addAnimatorListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                button.setImageDrawable(favoriteButton2.drawable)
            }
            override fun onAnimationCancel(animation: Animator) { }
            override fun onAnimationRepeat(animation: Animator) { }
        })
        favoriteButton2.playAnimation()
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; on any
     * exception it prints the trace and returns null.
     */
    private fun loadAnimationJsonFile(context: Context): String? {
        var result: String? = null
        val file = "starClickBB.json"
        try {
            val inputStream: InputStream = context.assets.open(file)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            result = String(buffer ,Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }
    // 動畫函數
    private fun animateStar(button: ImageButton, drawableId: Int) {
        val favoriteButton2 = button
        // The new drawable is set at once, with bounds set to the button's current size, before
        // the pulse starts.
        favoriteButton2.setImageDrawable(ContextCompat.getDrawable(favoriteButton2.context, drawableId)?.apply {
            setBounds(0, 0, favoriteButton2.width, favoriteButton2.height)
        })

        // Animate the button
        val animatorSet = AnimatorSet()
        // Each axis goes 1 to 1.6 and back to 1 over the 500 ms set below, so the star peaks 60%
        // larger halfway through and ends at normal size; both axes run together, so it keeps its
        // proportions.
        val scaleX = ObjectAnimator.ofFloat(favoriteButton2, "scaleX", 1f, 1.6f, 1f)
        val scaleY = ObjectAnimator.ofFloat(favoriteButton2, "scaleY", 1f, 1.6f, 1f)
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 500
        animatorSet.start()
    }
    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The class is inner so it can reach the adapter's context and items; favoriteButton is
         * found once per holder, while the other views are looked up on every bind.
         */
        val favoriteButton: ImageButton = itemView.findViewById(R.id.btnFavorite)

        /**
         * item drives the texts, scores and star, while position is only used to read
         * items[position] for the two logos.
         */
        fun setViewHolder(item: DataItemFootball, position : Int) {
            itemView.findViewById<TextView>(R.id.tvCompetitionName).text = item.competitionName
            itemView.findViewById<TextView>(R.id.tvHomeTeamName).text = item.homeTeamName
            itemView.findViewById<TextView>(R.id.tvAwayTeamName).text = item.awayTeamName

            itemView.findViewById<TextView>(R.id.tvRoundName).text = item.roundName
            itemView.findViewById<TextView>(R.id.tvGameRunTime).text = item.gameRunTime
            itemView.findViewById<TextView>(R.id.tvGameTime).text = item.gameTime

            // 我的最愛圖示顯示 (使用 Glide)
            if (item.isAttention == "1") Glide.with(context).load(R.drawable.ic_favorite_selected_b).into(favoriteButton)
                else Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(favoriteButton)

            // 分割比分字串結果
            // 主隊紀錄
            val parts: List<String> = item.homeScores.split(",")
            val p1 = parts[0].trim()  //进球
            val p2 = parts[1].trim()  //半场进球
            // The card fields are shown as raw text without trim, unlike the other fields.
            itemView.findViewById<TextView>(R.id.tvRaceScoreH2).text = parts[2]
            itemView.findViewById<TextView>(R.id.tvRaceScoreH3).text = parts[3]
            val p5 = parts[4].trim()  //角球
            val p6 = parts[5].trim()  //加时进球
            val p7 = parts[6].trim()  //点球

            // 客队紀錄
            val parts2: List<String> = item.awayScores.split(",")
            val p12 = parts2[0].trim()  //进球
            val p13 = parts2[1].trim()  //半场进球
            itemView.findViewById<TextView>(R.id.tvRaceScoreA2).text = parts2[2]     //红牌
            itemView.findViewById<TextView>(R.id.tvRaceScoreA3).text = parts2[3]    //黄牌
            val p15 = parts2[4].trim()  //角球
            val p16 = parts2[5].trim()  //加时进球
            val p17 = parts2[6].trim()  //点球

            // 依比賽階段顯示比分
            when (item.roundName) {
                "完场" -> {
                    val theHomeScore: Int = p1.trim().toInt() + p6.trim().toInt()
                    val theAwayScore: Int = p12.trim().toInt() + p16.trim().toInt()

                    val spanText: String = MySpannableString(context, "$theHomeScore-$theAwayScore").toString()
                    itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text = spanText
                }
                "上半场" -> {
                    val spanText: String = MySpannableString(context, "$p1-$p12").toString()
                    itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text = spanText
                }
                "加时赛" -> {
                    val spanText: String = MySpannableString(context, "$p6-$p16").toString()
                    itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text = spanText
                }
                "点球决战" -> {
                    val spanText: String = MySpannableString(context, "$p1-$p12" + "\n(" + "$p7-$p17" + ")").toString()
                    itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text = spanText
                }
                else -> {
                    val spanText: String = MySpannableString(context, "$p1-$p12").toString()
                    itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text = spanText
                }
            }

            // With the sample strings above, this line reads "半 1 - 0    角 5 - 3", built from the
            // half-time and corner fields.
            val spanText4 = MySpannableString(context, "半 $p2 - $p13" + "    " + "角 $p5 - $p15")
            itemView.findViewById<TextView>(R.id.tvRaceScoreHA4).text = spanText4

            //填入主隊圖像
            if(items[position].homeLogo.length > 0)
                // A non-empty URL loads with a cross-fade. For an empty one, Glide's request on
                // the view is cleared first, so a recycled row's earlier logo load cannot land
                // later, and then the default icon is set as the background.
                Glide.with(context).load(items[position].homeLogo).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.icHome))
            else {
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.icHome))
                itemView.findViewById<ImageView>(R.id.icHome).setBackgroundResource(R.drawable.ic_icon_default)
            }
            //填入客隊圖像
            if(items[position].awayLogo.length > 0)
                Glide.with(context).load(items[position].awayLogo).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.icAway))
            else {
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.icAway))
                itemView.findViewById<ImageView>(R.id.icAway).setBackgroundResource(R.drawable.ic_icon_default)
            }

            // 比賽時間
            itemView.findViewById<TextView>(R.id.tvGameTime).text = item.gameTime
        }
    }

}

/*
 * Renders a RecyclerView list of live football matches: each row shows team names, round, times,
 * logos, a score summary, card icons and a favorite star. onCreateViewHolder inflates a row, and
 * onBindViewHolder calls RecyclerviewHolder.setViewHolder to fill in the text, then sets button
 * visibility, the field icon, the card icons and the click handlers. Row and star taps go to
 * itemClickListener, which tells them apart by its Boolean argument. Both homeScores and
 * awayScores are comma-separated strings that are read by field index. Those indexes are fixed by
 * position, so the order of the fields in the data must not change.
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

class FBInplayRvAdapter(context: Context, items: List<DataItemFootball>) : BaseAdapter<FBInplayRvAdapter.RecyclerviewHolder>() {

    /**
     * getItemCount and every bind read this list, so a replacement list shows only after
     * RecyclerView is told to rebind.
     */
    internal var items = items
    internal var context = context
    private val clickSubject = PublishSubject.create<String>()
    /**
     * Callers get the subject through getClickEvent typed only as Observable, so they can
     * subscribe but cannot call onNext through that reference.
     */
    private val clickEvent = clickSubject as Observable<String>
    var itemClickListener: IOnItemClickListener<DataItemFootball, Boolean, String>? = null

    init {
        mContext = context
    }

    /**
     * Declared inner so that binding can read the adapter's context and items directly.
     */
    inner class RecyclerviewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val favoriteButton:ImageButton= itemView.findViewById(R.id.btnFavorite)
        /**
         * The position argument is used to read items again for the logos, so it must index the
         * same element as dataItemFootball.
         */
        fun setViewHolder(dataItemFootball: DataItemFootball,position:Int) {
            itemView.findViewById<TextView>(R.id.tvCompetitionName).text=dataItemFootball.competitionName
            itemView.findViewById<TextView>(R.id.tvHomeTeamName).text=dataItemFootball.homeTeamName
            itemView.findViewById<TextView>(R.id.tvAwayTeamName).text=dataItemFootball.awayTeamName
            itemView.findViewById<TextView>(R.id.tvRoundName).text=dataItemFootball.roundName
            itemView.findViewById<TextView>(R.id.tvGameRunTime).text=dataItemFootball.gameRunTime
            itemView.findViewById<TextView>(R.id.tvGameTime).text=dataItemFootball.gameTime
            // Only the exact value "1" shows the selected star; any other value, including
            // null-like text, shows the unselected one.
            if (dataItemFootball.isAttention=="1"){
                Glide.with(context).load(R.drawable.ic_favorite_selected_b).into(favoriteButton)
            }else{
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(favoriteButton)
            }

            // Both score strings must split into at least seven fields, or an index out of bounds
            // error is thrown. Fields 2 and 3 go to the text views untrimmed, while the others are
            // trimmed.
            val homeScores= dataItemFootball.homeScores.split(",")
            val htHomeScore =homeScores[0].trim().toString()
            val round23HomeScore =homeScores[1].trim().toString()
            itemView.findViewById<TextView>(R.id.tvRaceScoreH2).text=homeScores[2]
            itemView.findViewById<TextView>(R.id.tvRaceScoreH3).text=homeScores[3]
            val at2HomeScore =homeScores[4].trim().toString()
            val at3HomeScore =homeScores[5].trim().toString()
            val ftHomeScore =homeScores[6].trim().toString()

            val awayScores= dataItemFootball.awayScores.split(",")
            val htAwayScore =awayScores[0].trim().toString()
            val round23AwayScore =awayScores[1].trim().toString()
            itemView.findViewById<TextView>(R.id.tvRaceScoreA2).text=awayScores[2]
            itemView.findViewById<TextView>(R.id.tvRaceScoreA3).text=awayScores[3]
            val at2AwayScore =awayScores[4].trim().toString()
            val at3AwayScore =awayScores[5].trim().toString()
            val ftAwayScore =awayScores[6].trim().toString()

            // The main score is chosen by round name. For example, on "完场" it is field 0 plus
            // field 5 for each side: home "1,0,0,0,0,2,0" and away "0,0,0,0,0,1,0" give "3-1".
            // "点球决战" adds field 6 on a second line, and all other rounds show field 0.
            when(dataItemFootball.roundName){
                "完场"->{
                    // Only this branch parses numbers, so a non-numeric field 0 or 5 throws
                    // NumberFormatException here.
                    itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text=MySpannableString(context,"${htHomeScore.trim().toInt()+at3HomeScore.trim().toInt()}-${htAwayScore.trim().toInt()+at3AwayScore.trim().toInt()}").toString()
                    }
                "上半场"->{itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text=MySpannableString(context,"$htHomeScore-$htAwayScore").toString()}
                "加时赛"->{itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text=MySpannableString(context,"$at3HomeScore-$at3AwayScore").toString()}
                "点球决战"->{itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text=MySpannableString(context,"$htHomeScore-$htAwayScore\n($ftHomeScore-$ftAwayScore)").toString()}
                else->{itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text=MySpannableString(context,"$htHomeScore-$htAwayScore").toString()}
            }
            // Shows fields 1 and 4 of each side behind their labels, whatever the round.
            itemView.findViewById<TextView>(R.id.tvRaceScoreHA4).text=MySpannableString(context,"半 ${round23HomeScore} - ${round23AwayScore}    角 ${at2HomeScore} - ${at2AwayScore}")


            if (items[position].homeLogo.isNotEmpty()){
                Glide.with(context)
                    .load(items[position].homeLogo)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById(R.id.icHome))
            }else{
                // Clearing first cancels any logo load still pending for this recycled view, so an
                // old team's logo cannot arrive after the default is set.
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.icHome))
                itemView.findViewById<ImageView>(R.id.icHome).setBackgroundResource(R.drawable.ic_icon_default)
            }

            if (items[position].awayLogo.isNotEmpty()){
                Glide.with(context)
                    .load(items[position].awayLogo)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById(R.id.icAway))
            }else{
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.icAway))
                itemView.findViewById<ImageView>(R.id.icAway).setBackgroundResource(R.drawable.ic_icon_default)
            }
            itemView.findViewById<TextView>(R.id.tvGameTime).text=dataItemFootball.gameTime

        }
    }



    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val itemRowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adapter_race_fb_inplay, parent, false)
        return RecyclerviewHolder(itemRowView)
    }

    override fun getItemCount(): Int = items.size

    fun getClickEvent(): Observable<String> {
        return clickEvent
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val dataItemFootball = items[position]

        holder.setViewHolder(items[position],position)
        // The favorite star is hidden when gameDate compares at or before DateUtil.getYesterday,
        // or when the round is one of five listed values. INVISIBLE keeps the star's space, so the
        // row layout does not shift.
        if (dataItemFootball.gameDate<= (DateUtil.getYesterday(Date()))  ||  items[position].roundName=="完场"|| items[position].roundName=="待定"|| items[position].roundName=="延期"|| items[position].roundName=="推迟"  || items[position].roundName=="取消"){
            holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility=View.INVISIBLE }
        else holder.itemView.findViewById<ImageButton>(R.id.btnFavorite).visibility=View.VISIBLE
        // Only lineup equal to 1 shows the filled field icon.
        if (items[position].lineup==1){
            Glide.with(context).load(R.drawable.ic_icon_field).into(holder.itemView.findViewById(R.id.btnField))
        }else{
            Glide.with(context).load(R.drawable.ic_icon_field_no).into(holder.itemView.findViewById(R.id.btnField))
        }


        // The strings are split on commas and each field trimmed, so indexes 2 and 3 are fields 2
        // and 3. For example, "1,0,2,1" gives "2" at index 2.
        val homeCards= items[position].homeScores.split(",").map { it.trim() }
        val awayCards= items[position].awayScores.split(",").map { it.trim() }
        // The card icons are hidden when the matching field is "0", and shown otherwise.
        if (homeCards[2].toString()=="0") holder.itemView.findViewById<ImageView>(R.id.icRedH2).visibility=View.INVISIBLE else holder.itemView.findViewById<ImageView>(R.id.icRedH2).visibility=View.VISIBLE
        if (homeCards[3].toString()=="0") holder.itemView.findViewById<ImageView>(R.id.icYellowH3).visibility=View.INVISIBLE else holder.itemView.findViewById<ImageView>(R.id.icYellowH3).visibility=View.VISIBLE
        if (awayCards[2].toString()=="0") holder.itemView.findViewById<ImageView>(R.id.icRedA2).visibility=View.INVISIBLE else holder.itemView.findViewById<ImageView>(R.id.icRedA2).visibility=View.VISIBLE
        if (awayCards[3].toString()=="0") holder.itemView.findViewById<ImageView>(R.id.icYellowA3).visibility=View.INVISIBLE else holder.itemView.findViewById<ImageView>(R.id.icYellowA3).visibility=View.VISIBLE

        items[position].gameID
        // A row tap reports true with an empty string, while a star tap reports false with the
        // attention value.
        holder.itemView.findViewById<LinearLayout>(R.id.llayout).setOnClickListener { itemClickListener?.onItemClick(dataItemFootball,true,"") }
        // The handler reads isAttention when it runs and never changes it, so the listener
        // receives the value from before the tap. The listener must update the item and rebind, or
        // the next tap repeats the same branch.
        holder.favoriteButton.setOnClickListener {
            if (dataItemFootball.isAttention=="0"){
                animateStar(holder.favoriteButton,R.drawable.ic_favorite_selected_b)
            }else{
                Glide.with(context).load(R.drawable.ic_favorite_unselected_b).into(holder.favoriteButton)
            }
            itemClickListener?.onItemClick(dataItemFootball,false,dataItemFootball.isAttention)
        }
    }

    /**
     * Here Boolean and String are type parameter names, not the Kotlin types; the listener field
     * binds them to the real Boolean and String.
     */
    interface IOnItemClickListener<T,Boolean,String> { fun onItemClick(item: T, b:Boolean, favoriteS:String) }
    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<DataItemFootball, Boolean, String>){
        this.itemClickListener=itemClickListener
    }

    /**
     * Builds a Lottie view sized to the button and plays the animation text from
     * loadAnimationJsonFile. When the animation ends, the button takes over the view's drawable.
     */
    private fun animateStarJson(button: ImageButton) {
        val lottieAnimationView = LottieAnimationView(button.context)
        lottieAnimationView.layoutParams = RelativeLayout.LayoutParams(button.width, button.height)
        lottieAnimationView.setAnimation(loadAnimationJsonFile(context))
        lottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                button.setImageDrawable(lottieAnimationView.drawable)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        lottieAnimationView.playAnimation()
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On any
     * exception it prints the stack trace and returns null.
     */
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

    private fun animateStar(button: ImageButton, drawableId: Int) {
        // Set the drawable immediately
        val drawable = ContextCompat.getDrawable(button.context, drawableId)
        // The bounds match the button's current measured size, which is zero if the button has not
        // been laid out yet.
        drawable?.setBounds(0, 0, button.width, button.height)
        button.setImageDrawable(drawable)

        // Create scale animations
        val animatorSet = AnimatorSet()
        // Each axis goes from 1.0 to 1.6 and back to 1.0, so the star ends at its normal size.
        val scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 1.6f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 1.6f, 1.0f)

        // Combine animations
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 500 // Animation duration in milliseconds

        // Start animation
        animatorSet.start()
    }




}

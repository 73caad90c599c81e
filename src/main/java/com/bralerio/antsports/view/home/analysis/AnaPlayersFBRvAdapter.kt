/*
 * Binds a ranked list of player statistics to RecyclerView rows, and the `type` key given at
 * construction decides which single statistic fills the value column. onCreateViewHolder inflates
 * item_adapter_ana_players_fb. onBindViewHolder hands the item at that position to the inner
 * ViewHolder, which reads the adapter's context and type directly because it is an inner class.
 * Each row fills rank, name and team text, loads the player picture through Glide and then writes
 * the chosen statistic. Taps go to an optional OnItemClickListener, and nothing happens on a tap
 * until one is set through setOnItemClickListener or the public property.
 */
package com.bralerio.antsports.view.home.analysis

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.imageview.ShapeableImageView
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaPlayersInfoVoData

/**
 * Rows read data by index. Assigning a new list or type does not refresh the rows by itself, since
 * these properties have plain setters, so the owner has to notify the adapter afterwards.
 */
class AnaPlayersFBRvAdapter(
    var context: Context,
    var data: List<AnaPlayersInfoVoData>,
    var type: String
) : RecyclerView.Adapter<AnaPlayersFBRvAdapter.ViewHolder>() {

    /**
     * Callback for a tapped row. It receives the bound AnaPlayersInfoVoData item rather than its
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(data: AnaPlayersInfoVoData)
    }

    /**
     * Stays null until a caller sets it. While it is null, the safe call in onBindViewHolder
     * ignores row taps.
     */
    var itemClickListener: OnItemClickListener? = null

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself. Holders
     * are reused across positions, so setViewHolder has to overwrite every view it touches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_ana_players_fb, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setViewHolder(data[position])
        // The click handler is replaced on every bind, so a recycled row reports the item for the
        // position it was last bound to, looked up in data when the tap happens.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(data[position]) }
    }

    /**
     * Same effect as assigning itemClickListener directly. A later call replaces the earlier
     * listener.
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Reads straight from data, so an index outside 0 until data.size throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): AnaPlayersInfoVoData {
        return data[position]
    }

    /**
     * SetTextI18n is suppressed because the value text is built by concatenation and toString
     * rather than from string resources.
     */
    @SuppressLint("SetTextI18n")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * `type` keys are case-sensitive and must match exactly, for example "redcards" but
         * "yellowCards". A key outside the branches below leaves the value text as inflated or as
         * last bound. "goals" shows goals with penalties in brackets, so totalGoals 12 and penalty
         * 3 reads "12 (3)".
         */
        fun setViewHolder(data: AnaPlayersInfoVoData) {
            // Every view is looked up again by id on each bind. The rank comes from the item
            // itself, not from the adapter position.
            itemView.findViewById<TextView>(R.id.tvRank).text = data.rank.toString()
            // A null player or team name shows "-" so a recycled row never keeps text from an
            // earlier player.
            itemView.findViewById<TextView>(R.id.tvPlayerName).text = data.playerName ?: "-"
            itemView.findViewById<TextView>(R.id.tvTeamShortName).text = data.shortTeamName ?: "-"
            // Glide is only asked to load when the URL string is non-empty. Otherwise the image
            // view is cleared so a recycled row does not keep the previous picture.
            if (data.playerLOGO.isNotEmpty()) {
                // The cross-fade animates the new drawable in over whatever the view currently
                // shows.
                Glide.with(context).load(data.playerLOGO)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ShapeableImageView>(R.id.icPlayersLogo))
            } else {
                Glide.with(context).clear(itemView.findViewById<ShapeableImageView>(R.id.icPlayersLogo))
            }

            // The value column depends on which statistic this list ranks
            when (type) {
                "goals" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.totalGoals.toString() + " (" + data.penalty + ")"
                "assists" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.assists.toString()
                "yellowCards" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.yellowCards.toString()
                "redcards" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.redcards.toString()
                "minutesPlayed" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.minutesPlayed.toString()
                "shots" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.shots.toString()
                "saves" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.saves.toString()
                "dribblesucc" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.dribblesucc.toString()
                "dribble" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.dribble.toString()
                "shotsOnTarget" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.shotsOnTarget.toString()
                "wasFouled" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.wasFouled.toString()
                "tackles" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.tackles.toString()
                "passes" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.passes.toString()

                "passesaccuracy" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.passesaccuracy.toString()
                "crossesAccuracy" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.crossesAccuracy.toString()
                "longBallsAccuracy" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.longBallsAccuracy.toString()
                "interceptions" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.interceptions.toString()
                "clearances" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.clearances.toString()
                "fouls" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.fouls.toString()
                "penalty" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.penalty.toString()
                "offsides" ->
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text =
                        data.offsides.toString()

            }
        }
    }
}

/*
 * Binds bench players into RecyclerView rows, one inflated item per Bench entry. onBindViewHolder
 * copies name, shirt number and position into their text views with no empty checks, so an empty
 * value simply shows blank text. It then picks the logo source: a non-empty URL is loaded by Glide
 * with a cross-fade, and an empty one clears the view and falls back to a default background.
 * Every bind looks the views up again with findViewById.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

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
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.Bench

class FBLineUpBenchRvAdapter(internal var context: Context, internal var items: List<Bench>) : BaseAdapter<FBLineUpBenchRvAdapter.RecyclerviewHolder>()  {


    init {
        // Gives the base adapter its mContext from the constructor argument.
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val contactView    = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_lineup_fb_bench, parent, false)
        return RecyclerviewHolder(contactView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        var item=items[position]

        holder.itemView.findViewById<TextView>(R.id.tvPlayerName).text=item.playerName


        holder.itemView.findViewById<TextView>(R.id.tvShirtNumber).text=item.shirtNumber

        holder.itemView.findViewById<TextView>(R.id.tvPosition).text=item.position


        when(item.logo.length){
            0-> {
                // Clearing first cancels a pending Glide request left from the row's previous
                // item, so that image cannot replace the default afterwards.
                Glide.with(context).clear(holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo))
                holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo).setBackgroundResource(R.drawable.ic_liveup_default_fb)
            }
            else->{
                // Glide.with(context) ties the request to the adapter's context, not to the row
                // view.
                Glide.with(context)
                    .load(item.logo)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo))

            }
        }

    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



        fun setViewHolder(bench: Bench, position: Int) {


        }
    }



}

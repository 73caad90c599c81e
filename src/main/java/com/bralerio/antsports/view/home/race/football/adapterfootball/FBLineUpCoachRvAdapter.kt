/*
 * Binds coaches into RecyclerView rows, one inflated item per CoachItem. onBindViewHolder writes
 * the coach's name and then loads the logo through Glide, or shows a default background when the
 * logo URL is empty. Views are looked up by id on each bind.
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
import com.bralerio.antsports.model.home.CoachItem
import com.bralerio.antsports.model.home.Starting

class FBLineUpCoachRvAdapter(internal var context: Context, internal var items: List<CoachItem>) : BaseAdapter<FBLineUpCoachRvAdapter.RecyclerviewHolder>()  {


    init {
        // Passes the constructor context to the base adapter's mContext field.
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val contactView    = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_lineup_fb_coach, parent, false)
        return RecyclerviewHolder(contactView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        var item=items[position]

        // The coach layout uses the tvPlayerName id for the name, so coachName is written there.
        holder.itemView.findViewById<TextView>(R.id.tvPlayerName).text=item.coachName

        when(item.logo.length){
            0-> {
                // Looked up once because both the Glide clear and the default background act on
                // this view. Clearing stops a pending load from the recycled row's earlier item
                // from replacing the default.
                val ivLogo = holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo)
                Glide.with(context).clear(ivLogo)
                ivLogo.setBackgroundResource(R.drawable.ic_liveup_default_fb)
            }
            else->{
                // A non-empty logo is loaded as a URL with a cross-fade into the same ivLogo view.
                Glide.with(context)
                    .load(item.logo)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo))

            }
        }






    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



        fun setViewHolder(starting: Starting, position: Int) {


        }
    }



}

/*
 * Shows chat statements in a RecyclerView, one inflated row per Statement with a level icon, a
 * user name and a message. The adapter reads whatever list it was last given in unAssignList.
 * updateList swaps that reference and does not itself call any notify method, so the RecyclerView
 * only sees the new list when it next rebinds.
 */
package com.bralerio.antsports.view.home.race

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralerio.antsports.R

import java.util.ArrayList

class ChatRoomAdapter : RecyclerView.Adapter<ChatRoomAdapter.mViewHolder>() {
    inner class mViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val icon = itemView.findViewById<ImageView>(R.id.img_level)
        val name = itemView.findViewById<TextView>(R.id.tv_user_name)
        var msg = itemView.findViewById<TextView>(R.id.tv_message)
        fun bind(statement: Statement){
            // The level is used directly as an index into imgArray, so it must be 0 to 9: level 3
            // picks lv3x1, and level 10 or a negative level throws an index error.
            icon.setImageResource(imgArray[statement.level])
            name.text = statement.name
            msg.text = statement.message
        }
    }
    var unAssignList : ArrayList<Statement> = ArrayList<Statement>()
    var imgArray =  intArrayOf(R.drawable.lv0x1, R.drawable.lv1x1,
        R.drawable.lv2x1, R.drawable.lv3x1, R.drawable.lv4x1,
        R.drawable.lv5x1, R.drawable.lv6x1, R.drawable.lv7x1,
        R.drawable.lv8x1, R.drawable.lv9x1)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): mViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_chat_fb_statement,parent,false)
        return mViewHolder(view)
    }

    override fun getItemCount(): Int {
        return unAssignList.size
    }

    override fun onBindViewHolder(holder: mViewHolder, position: Int) {
        holder.bind(unAssignList[position])
    }

    fun updateList(list: ArrayList<Statement>){
        // The list is kept by reference, not copied, so later changes the caller makes to it also
        // change getItemCount and the bound rows.
        unAssignList = list
    }
}

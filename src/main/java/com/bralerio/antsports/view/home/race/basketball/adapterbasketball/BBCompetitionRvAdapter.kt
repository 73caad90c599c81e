/*
 * Lists basketball competitions as rows with a title and a checkbox, and records which rows are
 * checked. The checked state is held twice: in map by row index and in each item's isChecked.
 * setSelectItem flips both, onBindViewHolder copies isChecked onto the checkbox, and
 * competitionMap turns the checked indices into competition ids. A checkbox tap only reports the
 * row position to the listener and changes no state here.
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralerio.antsports.R

import unnamed.DataItemCompetition

class BBCompetitionRvAdapter(
    context: Context,
    private var list: List<DataItemCompetition>) : RecyclerView.Adapter<BBCompetitionRvAdapter.ViewHolder>(),
    View.OnClickListener {
    private var context: Context = context
    private var isshowBox = false
    private var onItemClickListener: RecyclerViewOnItemClickListener? = null
    var cbIsChecked = false
    /**
     * Maps row index to checked flag. Its insertion order, normally 0 upward, sets the order of
     * the ids that competitionMap returns.
     */
    val map: MutableMap<Int, Boolean> = LinkedHashMap()

    /**
     * Replaces list and context and marks every index of the new list unchecked; a null context
     * throws at the !! cast.
     */
    fun ListAdapter(list: List<DataItemCompetition>, context: Context?) {
        this.list = list
        this.context = context!!
        initMap()
    }

    private fun initMap() {
        for (i in list.indices) {
            map[i] = false
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<TextView>(R.id.tvCompetitionTitle).text = item.competitionName
        holder.itemView.findViewById<TextView>(R.id.tvTestID).text = item.competitionid
        holder.itemView.findViewById<TextView>(R.id.tvTestSize).text = itemCount.toString()
        holder.itemView.findViewById<TextView>(R.id.tvTestID).visibility = View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvTestSize).visibility = View.INVISIBLE
        holder.checkBox.visibility = View.VISIBLE
        // The position is kept on the root's tag, so the checkbox lambda reads the row's current
        // position when clicked rather than the one it was first bound with.
        holder.root.tag = position
        // Gives every index a map entry, so the !! lookup in setSelectItem succeeds even if
        // ListAdapter was never called.
        for (i in 0 until list.size) {
            map.putIfAbsent(i, false)
        }
        holder.checkBox.setOnClickListener { v ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClickListener(
                    holder.checkBox,
                    holder.root.tag as Int
                )
            }
        }
        // Keeps a recycled checkbox in step with this item's flag.
        if (item.isChecked != holder.checkBox.isChecked) {
            holder.checkBox.isChecked = item.isChecked
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_adapter_competition_basketball,
                parent,
                false
            )
        )
    }

    /**
     * The clicked view's tag must hold an Int position, or the cast throws.
     */
    override fun onClick(v: View) {
        if (onItemClickListener != null) {
            onItemClickListener!!.onItemClickListener(v, v.tag as Int)
        }
    }

    fun setRecyclerViewOnItemClickListener(onItemClickListener: RecyclerViewOnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface RecyclerViewOnItemClickListener {
        fun onItemClickListener(v: View, position: Int)
    }

    fun setShowBox() {
        isshowBox = !isshowBox
    }

    /**
     * Flips one row's flag and mirrors it into the item: map[2] false becomes true, and
     * list[2].isChecked becomes true. The index needs a map entry first, and the adapter is not
     * notified, so the checkbox changes on the next bind.
     */
    fun setSelectItem(position: Int) {
        map[position] = !map[position]!!
        list[position].isChecked = map[position]!!
    }

    class ViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        var checkBox: CheckBox

        init {
            checkBox = root.findViewById(R.id.btnCompetitionCheck)
        }
    }

    fun getCbIsChecked1(): Boolean {
        return cbIsChecked
    }

    /**
     * Collects the indices whose flag is true, in map order, then looks up each one's competition
     * id in list. For example, {0=true, 1=false, 2=true} gives the ids of items 0 and 2.
     */
    val competitionMap: ArrayList<String>
        get() {
            var mapsith: MutableList<Int> = ArrayList()
            var competitionlose: MutableList<String> = ArrayList()
            for ((key, value) in map) {
                if (value) {
                    mapsith.add(key)
                } else {
                    mapsith.remove(key)
                }
            }
            for (aMapsith in mapsith) {
                competitionlose.add(list[aMapsith].competitionid)
            }
            return competitionlose as ArrayList<String>
        }
}

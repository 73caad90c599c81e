/*
 * Lists football competitions with one check box each and tracks which are selected in map, keyed
 * by adapter position. ListAdapter replaces the data and rebuilds map from each item's isChecked;
 * binding only fills in missing keys. A check box tap reports its position, read from the row's
 * tag, to the RecyclerViewOnItemClickListener. setSelectItem flips the state in both map and the
 * item, and getCompetitionMap turns the selected positions into competition ids.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralerio.antsports.R

import unnamed.DataItemCompetition

class FBCompetitionRvAdapter(
        private var context: Context, private var list: List<DataItemCompetition>
) : RecyclerView.Adapter<FBCompetitionRvAdapter.ViewHolder>(), View.OnClickListener {

    private var isshowBox = false

    var cbIsChecked: Boolean = false

    /**
     * Maps position to checked state. mutableMapOf keeps insertion order, which sets the order of
     * the ids returned by getCompetitionMap.
     */
    val map = mutableMapOf<Int, Boolean>()

    /**
     * Replaces the list and context; a null context throws here. Positions start from each item's own flag.
     */
    fun ListAdapter(list: List<DataItemCompetition>, context: Context?) {
        this.list = list
        this.context = context!!

        initMap()
    }

    private fun initMap() {
        map.clear()
        (0 until list.size).forEach {
            map[it] = list[it].isChecked
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        var checkBox = root.findViewById<View>(R.id.btnCompetitionCheck) as CheckBox
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<TextView>(R.id.tvCompetitionTitle).text = data.competitionName
        holder.itemView.findViewById<TextView>(R.id.tvTestID).text = data.competitionid
        holder.itemView.findViewById<TextView>(R.id.tvTestSize).text = itemCount.toString()
        holder.itemView.findViewById<TextView>(R.id.tvTestID).visibility = View.INVISIBLE  //test
        holder.itemView.findViewById<TextView>(R.id.tvTestSize).visibility = View.INVISIBLE //test

        holder.checkBox.visibility = View.VISIBLE
        // The tag carries the bound position to the click handlers, so a recycled row reports the
        // position from its latest bind.
        holder.root.tag = position

        (list.indices).forEach {
            // Only adds positions that map lacks, so states toggled through setSelectItem survive
            // rebinds.
            map.putIfAbsent(it, list[it].isChecked)
        }

        holder.checkBox.setOnClickListener {
            onItemClickListener?.onItemClickListener(holder.checkBox, holder.root.tag as Int)
        }

        // The check box follows the item's isChecked, not map; setSelectItem writes both, so they
        // agree after a toggle.
        val isChecked = data.isChecked
        if (isChecked != holder.checkBox.isChecked) {
            holder.checkBox.isChecked = isChecked
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_competition_football, parent, false)
        return ViewHolder(view)
    }

    override fun onClick(view: View) {
        onItemClickListener?.onItemClickListener(view, view.tag as Int)
    }


    private var onItemClickListener: RecyclerViewOnItemClickListener? = null

    /**
     * 給RecyclerView設定監聽器
     * @param listener 監聽器
     */
    fun setRecyclerViewOnItemClickListener(listener: RecyclerViewOnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * 自定義監聽介面
     */
    interface RecyclerViewOnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    /**
     * 隱藏/顯現 checkBox
     */
    fun setShowBox() {
        isshowBox = !isshowBox
    }

    /**
     * 選擇賽事
     *
     * @param position 回傳按下位置
     */
    fun setSelectItem(position: Int) {
        // Throws NullPointerException if position has no entry yet, that is, before ListAdapter or
        // a bind has added it. Example: map[3] = false becomes true, and item 3's isChecked is set
        // to true.
        map[position] = !map[position]!!
        list[position].isChecked = map[position]!!
    }

    /**
     * Renamed on the JVM because the property cbIsChecked already generates a getter named
     * getCbIsChecked.
     */
    @JvmName("getCbIsChecked1")
    fun getCbIsChecked(): Boolean {
        return cbIsChecked
    }


    /**
     *  取出隱藏要顯示的賽事
     *
     * @return list of 事件id
     */
    fun getCompetitionMap(): ArrayList<String> {
        val noCheckCompetition: ArrayList<Int> = ArrayList()
        val competitionID: ArrayList<String> = ArrayList()

        // Each key appears once, so a false entry was never added and its remove does nothing;
        // only positions mapped to true remain. Example: map {0=true, 1=false, 2=true} returns the
        // ids of list[0] and list[2].
        map.forEach { (t, u) ->
            when (u) {
                true -> {
                    noCheckCompetition.add(t)
                }
                else ->
                    noCheckCompetition.remove(t)
            }
        }

        noCheckCompetition.forEach {
            competitionID.add(list[it].competitionid)
        }

        return competitionID
    }


}

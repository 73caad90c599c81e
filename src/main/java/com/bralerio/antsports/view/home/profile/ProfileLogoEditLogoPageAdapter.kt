/*
 * Shows a fixed grid of sixteen avatar drawables, lets the user pick one and reports the pick as a
 * one-based ID string. onBindViewHolder highlights the row that matches logoID while clickTage is
 * true. After the first tap, only the selectedImages set decides the highlight. A tap empties that
 * set, records the tapped drawable and its ID, asks every row to rebind through clearSelection and
 * passes the ID to itemClickListener.
 */
package com.bralerio.antsports.view.home.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.bralerio.antsports.R
import com.bralerio.antsports.extension.show

/**
 * logoID is the preselected avatar as a one-based numeric string, so "3" highlights position 2
 * (player03); it must parse with toInt, which throws on any other text.
 */
class ProfileLogoEditLogoPageAdapter(private val context: Context,var logoID:String):RecyclerView.Adapter<ProfileLogoEditLogoPageAdapter.RecyclerviewHolder>() {

    var itemClickListener: IOnItemClickListener<String>? = null
    /**
     * True until the first tap; while it stays true the row matching logoID is highlighted, and
     * afterwards only selectedImages decides.
     */
    var clickTage: Boolean = true
    /**
     * Holds the one-based ID of the last tapped avatar; it stays "1" until a tap changes it.
     */
    var selectedIconID: String = "1"

    // 頭像圖片資源陣列
    private val myImageViewList = arrayOf(
        R.drawable.player01,
        R.drawable.player02,
        R.drawable.player03,
        R.drawable.player04,
        R.drawable.player05,
        R.drawable.player06,
        R.drawable.player07,
        R.drawable.player08,
        R.drawable.player09,
        R.drawable.player10,
        R.drawable.player11,
        R.drawable.player12,
        R.drawable.player13,
        R.drawable.player14,
        R.drawable.player15,
        R.drawable.player16
    )
    // 创建一个Set来存储被选中的图片
    private val selectedImages = mutableSetOf<Int>()

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ShapeableImageView = itemView.findViewById(R.id.image_view)
        val checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLogoEditLogoPageAdapter.RecyclerviewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_adapter_profile_logo_edit_logo_page, parent, false)
        return RecyclerviewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileLogoEditLogoPageAdapter.RecyclerviewHolder, position: Int) {

        // The position indexes the drawable array directly, so the item count and the valid ID
        // range are both tied to its sixteen entries.
        val currentImageResId = myImageViewList[position]
        holder.imageView.setImageResource(currentImageResId)

        // A stored ID of "0" is treated as the first avatar. Because the field itself is
        // rewritten, later binds also see "1" and highlight position 0.
        if(logoID ==  "0"){
            logoID = "1"
        }

        // 检查是否应该设置selected或不
        if ((position == logoID.toInt() - 1) && clickTage) {
            // A highlight sets the selected state, shows the check icon and draws a 14f stroke;
            // the last branch resets all three.
            holder.imageView.isSelected = true
            holder.checkIcon.show(true)
            holder.imageView.strokeWidth = 14f
        } else if (selectedImages.contains(currentImageResId)) {
            holder.imageView.isSelected = true
            holder.checkIcon.show(true)
            holder.imageView.strokeWidth = 14f
        } else {
            holder.imageView.isSelected = false
            holder.checkIcon.show(false)
            holder.imageView.strokeWidth = 0f
        }

        // 设置ShapeAppearanceModel为圆形
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(ShapeAppearanceModel.PILL)
            .build()

        holder.imageView.shapeAppearanceModel = shapeAppearanceModel

        // 点击头像时切换选中状态并通知监听者
        holder.imageView.setOnClickListener {
            // Turning this off stops logoID from highlighting its own row again when every row is
            // rebound.
            clickTage = false
            // 循环遍历数组中的每个索引
            for (i in myImageViewList.size - 1 downTo 0) {
                selectedImages.remove(i)
            }

            // notifyDataSetChanged only schedules the rebind, so the tapped drawable is already in
            // the set when the rows rebind, and it alone gets the 14f stroke.
            clearSelection()

            // 检查是否已经被选中
            if (selectedImages.contains(currentImageResId)) {
                // 如果已经被选中，则取消选中状态
                selectedImages.remove(currentImageResId)
                holder.imageView.isSelected = false
                holder.checkIcon.show(false)
            } else {
                // 如果没有被选中，则选中它
                selectedImages.add(currentImageResId)
                holder.imageView.isSelected = true
                holder.checkIcon.show(true)
                // Positions are zero-based and IDs are one-based: tapping position 4 sets "5".
                selectedIconID = (position + 1).toString()
            }

            // The listener gets selectedIconID, which at this point is the tapped row's ID.
            itemClickListener?.onItemClick(selectedIconID)
        }
    }

    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<String>) {
        this.itemClickListener = itemClickListener
    }

    interface IOnItemClickListener<T> {
        fun onItemClick(tag: T)
    }

    // 清除所有被选中图片的方法
    fun clearSelection() {
        // This drops every highlight that comes from taps, but logoID still applies while
        // clickTage is true.
        selectedImages.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return myImageViewList.size
    }

}

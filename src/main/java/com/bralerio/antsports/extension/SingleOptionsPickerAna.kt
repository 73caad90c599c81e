/*
 * Wraps a single-column wheel picker from the pickerview library. The picker reports only the
 * first wheel's index and the clicked view to an OnPickerOptionsClickListener. Both constructors
 * store the activity, listener, start index and items, then call getInstance(), which builds the
 * picker at once, so show() and dismiss() act on a picker that already exists. The start index is
 * either passed in or found by matching a selection string against the items. The companion's
 * openOptionsPicker writes the picked season to a TextView and to shared UserUtil fields, then has
 * MainActivity reload and store the season id.
 */
package com.bralerio.antsports.extension

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaSeasonVoData
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity

class SingleOptionsPickerAna<T> {
    private lateinit var activity: Activity
    /**
     * Index of the row preselected when the picker opens; it stays 0 when the selection string
     * matches no item.
     */
    private var options1 = 0


    /**
     * Set by getInstance(); the finish button's click listener reads it back through this field.
     */
    private var pvOptions: OptionsPickerView<*>? = null

    private lateinit var options1Items: List<T>


    private var listener: OnPickerOptionsClickListener? = null

    /**
     * 通过当前选中字符串获取当前下标
     */
    constructor(activity: Activity, select: String, options1Items: List<T>, listener: OnPickerOptionsClickListener?) {
        this.activity = activity
        this.listener = listener

        this.options1Items = options1Items

        // Compares the String with each item by equality, so a match needs items that equal the
        // string, as in a List<String>. The first match wins, and with no match the index stays 0.
        for (i in options1Items.indices) {
            if (select == options1Items[i]) {
                options1 = i
                break
            }
        }

        // The picker is built here, so options1 must already be set for setSelectOptions to see
        // it.
        getInstance()
    }

    constructor(activity: Activity, options1: Int, options1Items: List<T>, listener: OnPickerOptionsClickListener?) {
        this.activity = activity
        this.listener = listener
        // No range check is done; the index goes as is to setSelectOptions.
        this.options1 = options1

        this.options1Items = options1Items
        getInstance()
    }

    fun getInstance():OptionsPickerView<*>? {
            // The builder callback drops the second and third wheel indices, since only one column
            // of items is ever set.
            pvOptions=  OptionsPickerBuilder(activity)
                { options1, options2, options3, v -> listener?.onOptionsSelect(options1, v) }
                .setBgColor(Color.parseColor("#F5F5F5"))
                .setLineSpacingMultiplier(2.2f) //条目间距乘率
                .setTextColorCenter(Color.parseColor("#ff8933"))//选中颜色
                .setSubmitText("Sure")
                .setSubmitColor(Color.parseColor("#ff8933"))
                .isCenterLabel(true) //是否只显示中间的label(单位)，false则每项item全部显示
                .setLabels("", "", "") //分别设置三个单位
                .setTitleText("标题文字")
                .setSelectOptions(options1)
                .setLayoutRes(
                    R.layout.item_picker_options,  { v ->
                            v.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
                                // Runs only on click, after the assignment above has stored the
                                // built picker. returnData() hands the current wheel position to
                                // the builder callback before dismiss() closes the picker.
                                pvOptions!!.returnData()
                                pvOptions!!.dismiss()
                            }
                    }
                )
                .build<Any>()

            // Feeds only the first column, so the items form the picker's single wheel.
            pvOptions?.setPicker(options1Items)

            return pvOptions

    }




    open interface OnPickerOptionsClickListener {
        fun onOptionsSelect(options1: Int, view: View?)
    }

    fun show() {
        if (pvOptions != null)
            // The isShowing check keeps a repeated show() from reopening a picker that is already
            // visible.
            if (!(pvOptions as OptionsPickerView<*>).isShowing)
                (pvOptions as OptionsPickerView<*>).show()
    }

    fun dismiss() {
        if (pvOptions != null)
            if ((pvOptions as OptionsPickerView<*>).isShowing) (pvOptions as OptionsPickerView<*>).dismiss()
    }


    companion object {
        fun openOptionsPicker(activity: Activity?,list: List<String>,textView: TextView,allData :  List<AnaSeasonVoData>?) {
            // Declared fresh on each call and captured by the callback. It stays empty when the
            // list is empty or when no season in allData matches the picked text.
            var selectedSeasonId : String=""
            SingleOptionsPicker(activity, textView.text.toString(), list) { options1,view ->

                if (list.isEmpty()) {
                    // For an empty list this clears the text and the shared season id, but the
                    // other UserUtil season fields keep their old values.
                    textView.text = ""
                    UserUtil.TAG_ANA_SEASON_ID = ""
                } else {
                    // Keeps the text before the first space: the entry "S1 extra" splits to ["S1",
                    // "extra"], and the TextView shows "S1".
                    var  array : Array<String> = list[options1].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    textView.text =   array[0]

                    if (allData !=null) {
                        // The loop has no break, so when several entries share a season, the last
                        // matching entry's id is the one kept.
                        for (seasonBean in allData) {
                            if (seasonBean.season == array[0]) {
                                selectedSeasonId = seasonBean.seasonID.toString()//接口返回的选中年份的id
                                //记录选中年份的值给其他接口使用
                                UserUtil.TAG_ANA_SEASON_ID= seasonBean.seasonID.toString()
                                // 年份值给代表年份的汉字
                                UserUtil.TAG_ANA_SEASON_ID_TEXT= seasonBean.season.toString()
                                //记录选择年份的标记 ，判断是否点击了年份选项器--true 是选择了；false 没有选择
                                UserUtil.TAG_ANA_SEASON_ID_PICKER_TAG=true
                                //记录选择的年份的值给其他地方用
                                UserUtil.TAG_ANA_SEASON_ID_PICKER_ID= seasonBean.seasonID.toString()
                            }
                        }
                    }
                }
                // Runs for empty and non-empty lists alike; the cast requires the activity passed
                // in to be a MainActivity.
                var mainActivity = activity as MainActivity
                mainActivity.anaGetSeasonModel()
                mainActivity.setTagS("SingleOptionsPickerAna selectedSeasonId", Settings.TAG_S_SELECTED_SEASONID, selectedSeasonId)
                Logger.d("info 6666666 SingleOptionsPickerAna 年份 selectedSeasonId "+selectedSeasonId)
                Logger.d("info 6666666 SingleOptionsPickerAna 年份 UserUtil.TAG_ANA_SEASON_ID "+ UserUtil.TAG_ANA_SEASON_ID)
                Logger.d("info 6666666 SingleOptionsPickerAna 年份 UserUtil.UserUtil.TAG_ANA_SEASON_ID_TEXT "+ UserUtil.TAG_ANA_SEASON_ID_TEXT)
            }.show()
        }

    }
}

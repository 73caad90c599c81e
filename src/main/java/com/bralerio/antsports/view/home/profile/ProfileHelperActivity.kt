/*
 * Shows four expandable question rows, each with a button and an info panel, and lets at most one
 * panel be open at a time. Each button's isSelected flag records whether its row is open, and the
 * click handlers read it to decide between opening and closing. Every change goes through select,
 * which first calls clearButton to close all rows, so opening one row always closes the others.
 * The back button is wired in btnClick alongside the four row handlers.
 */
package com.bralerio.antsports.view.home.profile

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.extension.show

class ProfileHelperActivity : BaseViewModelActivity<ProfileHelperViewModel>() {
    override fun initViewModel(): Class<ProfileHelperViewModel> = ProfileHelperViewModel::class.java
    lateinit var deviceid: String
    var tag = false

    override fun onResource(): Int {
        return R.layout.activity_profile_helper
    }

    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init() {
        // Only the row containers are deselected here, while the click handlers read the selected
        // state of the buttons inside the rows.
        findViewById<LinearLayout>(R.id.layoutQA1).isSelected=false
        findViewById<LinearLayout>(R.id.layoutQA2).isSelected=false
        findViewById<LinearLayout>(R.id.layoutQA3).isSelected=false
        findViewById<LinearLayout>(R.id.layoutQA4).isSelected=false

    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun liveDataObserver() {
    }

    private fun btnClick() {
        val icBack = findViewById<ImageButton>(R.id.icBack)
        clicks(icBack).subscribe {
            // super.onBackPressed is posted to the decor view so that it runs on a later pass of
            // the main thread's message loop, after the click handling has returned.
            window.getDecorView().post(Runnable { super.onBackPressed() })
        }
        val layoutQA1 = findViewById<LinearLayout>(R.id.layoutQA1)
        clicks(layoutQA1).subscribe {
            // If the row is already open, it is closed; if it is closed, it is opened. The other
            // three handlers follow the same pattern.
            if (findViewById<Button>(R.id.btnQA1).isSelected) {
                select(findViewById<LinearLayout>(R.id.layoutQA1Info),findViewById<Button>(R.id.btnQA1),false)
            } else {
                select(findViewById<LinearLayout>(R.id.layoutQA1Info),findViewById<Button>(R.id.btnQA1),true)
            }
        }
        val layoutQA2 = findViewById<LinearLayout>(R.id.layoutQA2)
        clicks(layoutQA2).subscribe {
            if (findViewById<Button>(R.id.btnQA2).isSelected) {
                select(findViewById<LinearLayout>(R.id.layoutQA2Info),findViewById<Button>(R.id.btnQA2),false)
            } else {
                select(findViewById<LinearLayout>(R.id.layoutQA2Info),findViewById<Button>(R.id.btnQA2),true)
            }
        }
        val layoutQA3 = findViewById<LinearLayout>(R.id.layoutQA3)
        clicks(layoutQA3).subscribe {
            if (findViewById<Button>(R.id.btnQA3).isSelected) {
                select(findViewById<LinearLayout>(R.id.layoutQA3Info),findViewById<Button>(R.id.btnQA3),false)
            } else {
                select(findViewById<LinearLayout>(R.id.layoutQA3Info),findViewById<Button>(R.id.btnQA3),true)
            }
        }
        val layoutQA4 = findViewById<LinearLayout>(R.id.layoutQA4)
        clicks(layoutQA4).subscribe {
            if (findViewById<Button>(R.id.btnQA4).isSelected) {
                select(findViewById<LinearLayout>(R.id.layoutQA4Info),findViewById<Button>(R.id.btnQA4),false)
            } else {
                select(findViewById<LinearLayout>(R.id.layoutQA4Info),findViewById<Button>(R.id.btnQA4),true)
            }
        }

    }

    /**
     * select always closes every row first, then opens v and marks btn1 only when b is true, so
     * passing false leaves all four rows closed. For example, with row 2 open, clicking row 3
     * calls select(layoutQA3Info, btnQA3, true), which hides layoutQA2Info, clears btnQA2 and then
     * shows layoutQA3Info.
     */
    private fun select(v:View,btn1: Button, b: Boolean) {
        clearButton()
        if(b){
            v.show(b)
            btn1.isSelected = b
        }
    }

    /**
     * Clears all four button flags and hides all four info panels. select relies on this to keep
     * at most one row open.
     */
    private fun clearButton() {
        findViewById<Button>(R.id.btnQA1).isSelected=false
        findViewById<Button>(R.id.btnQA2).isSelected=false
        findViewById<Button>(R.id.btnQA3).isSelected=false
        findViewById<Button>(R.id.btnQA4).isSelected=false
        findViewById<LinearLayout>(R.id.layoutQA1Info).show(false)
        findViewById<LinearLayout>(R.id.layoutQA2Info).show(false)
        findViewById<LinearLayout>(R.id.layoutQA3Info).show(false)
        findViewById<LinearLayout>(R.id.layoutQA4Info).show(false)
    }
}

/*
 * A RelativeLayout that wraps a ViewPager2 and decides, during each gesture, whether its parent
 * may intercept touches. On inflation it finds the ViewPager2 among its direct children and throws
 * if there is none. A down event stores the start point. Each move is then classed as horizontal,
 * or as vertical when the drag exceeds 100 px. That class sets the parent's disallow-intercept
 * flag and, through isScroll, whether this container takes the move and the final up or cancel.
 */
package com.bralerio.antsports.extension

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.orhanobut.logger.Logger

class ViewPager2Container @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the first direct ViewPager2 child found in onFinishInflate.
     */
    private var mViewPager2: ViewPager2? = null
    /**
     * Coordinates of the down event; every move is measured from them, not from the previous move.
     */
    private var x1 = 0f
    private var y1 = 0f
    private var startX = 0
    private var startY = 0
    private var disallowParentInterceptDownEvent = true
    /**
     * True once a move was classed as vertical; this container then intercepts instead of passing
     * events to the ViewPager2.
     */
    private var isScroll = false

    /**
     * 在加载完成后，获取到包含的viewpager2
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = getChildCount()
        // Only direct children are searched and the first ViewPager2 wins; a ViewPager2 nested
        // deeper is not found.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager2) {
                mViewPager2 = child
                break
            }
        }
        if (mViewPager2 == null) {
            throw IllegalStateException("The root child of ViewPager2Container must contains a ViewPager2")
        }
    }
    override fun onInterceptTouchEvent(ev: MotionEvent):Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = ev.x
                y1 = ev.y
                isScroll = false
                // The return value comes from onTouchEvent, not onInterceptTouchEvent, so whether
                // the down is intercepted follows this layout's own touch handling.
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE ->{
                // childCount is the number of this layout's direct child views, not pages; with a
                // single child, moves are not classified.
                if (childCount > 1) {
                    val x2 = ev.x
                    val y2 = ev.y
                    var mTip = ""
                    // Horizontal is checked first with a 1 px threshold, but only when the
                    // horizontal distance exceeds the vertical one.
                    if (x1 - x2 > 1 && Math.abs(x1 - x2) > Math.abs(y1 - y2)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        mTip = "向右滑"
                        isScroll = false
                    } else if (x2 - x1 > 1 && Math.abs(x2 - x1) > Math.abs(y1 - y2)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        mTip = "向左滑"
                        isScroll = false
                    } else if (y1 - y2 > 100) {
                        // Example: a down at (200, 300) and a move to (198, 180) give dx 2, which
                        // is not larger than dy 120, so both horizontal checks fail and 120 > 100
                        // counts as an upward drag. A move to (198, 250) matches no branch, and
                        // isScroll keeps its earlier value.
                        parent.requestDisallowInterceptTouchEvent(false)
                        mTip = "向上滑"
                        isScroll = true
                    } else if (y2 - y1 > 100) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        mTip = "向下滑"
                        isScroll = true
                    }
                    // mTip only feeds this log line.
                    Logger.e("--== $x1 $x2 $mTip")

                    // Returning true makes this container take the rest of the gesture away from
                    // the ViewPager2.
                    return if (isScroll) true else super.onTouchEvent(ev)
                }else{
                    return super.onTouchEvent(ev)
                }

            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL->{
                // isScroll is not reset here; it is reset on the next DOWN.
                if (isScroll){
                    // After a vertical gesture the parent may intercept again; otherwise the
                    // parent stays blocked until a later request changes it.
                    parent.requestDisallowInterceptTouchEvent(false)
                }else{
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                return if (isScroll) true else super.onTouchEvent(ev)
            }
        }
        return super.onTouchEvent(ev)

    }


    /**
     * ViewPager2水平滑动事件处理
     */
    private fun onHorizontalActionMove(endX: Int, disX: Int, disY: Int) {
        val adapter = mViewPager2?.adapter ?: return

        if (disX > disY) {
            val currentItem = mViewPager2?.currentItem
            val counts = adapter.itemCount

            if (currentItem == null || currentItem != 0 || endX - startX <= 0) {
                parent.requestDisallowInterceptTouchEvent(
                    !(currentItem == counts - 1) || endX - startX >= 0
                )
            } else {
                parent.requestDisallowInterceptTouchEvent(false)
            }

        } else if (disY > disX) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }
    /**
     * ViewPager2竖直滑动事件处理
     */
    private fun onVerticalActionMove(endY: Int, disX: Int, disY: Int) {
        val adapter = mViewPager2?.adapter ?: return
        val currentItem = mViewPager2?.currentItem
        val counts = adapter.itemCount
        if (disY > disX) {
            if (currentItem == null || currentItem != 0 || endY - startY <= 0) {
                parent.requestDisallowInterceptTouchEvent(
                    !(currentItem == counts - 1) || endY - startY >= 0
                )
            } else {
                parent.requestDisallowInterceptTouchEvent(false)
            }

        } else if (disX > disY) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * 设置是否禁止父类拦截ViewPager2的DownEvent事件
     *
     * @param disallowParentInterceptDownEvent 默认为true
     */
    fun disallowParentInterceptDownEvent(disallowParentInterceptDownEvent: Boolean) {
        this.disallowParentInterceptDownEvent = disallowParentInterceptDownEvent
    }



}

/*
 * Sizes a SlidingDrawer to its handle plus its content instead of to everything the parent offers.
 * The constructors read orientation and topOffset from the android-namespace layout attributes,
 * and onMeasure uses both. Along the sliding axis the content gets the parent's size minus the
 * handle and the offset, and the drawer's size is the sum of all three. Across that axis the
 * drawer takes the larger of the handle and the content.
 */
package com.bralerio.antsports.extension

import android.content.Context
import android.util.AttributeSet
import android.widget.SlidingDrawer

/**
 * A SlidingDrawer that wraps its child container.
 * This is similar to wrapping its handle, except that the content
 * container itself may contain multiple elements.
 */
class WrapSlidingDrawer : SlidingDrawer {
    /**
     * True when the orientation attribute is absent, because the lookup defaults to 1.
     */
    private var mVertical = false
    private var mTopOffset = 0

    // orientation 1 is vertical
    constructor(context: Context?, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1)
        // Read as a plain integer; onMeasure takes it from the content's space and adds it back to
        // the drawer's size along the sliding axis.
        mTopOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0)
        mVertical = orientation == 1
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        val orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1)
        mTopOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0)
        mVertical = orientation == 1
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val handle = handle
        val content = content
        var width = 0
        var height = 0
        // The handle is measured first because its measured size is subtracted from the content's
        // spec.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec)
        if (mVertical) {
            // For example, if the parent offers 800 with AT_MOST, the handle is 60 and the offset
            // is 20, the content gets 720 in the same mode; content measuring 300 gives a height
            // of 60 + 20 + 300 = 380.
            val contentHeightSpec =
                MeasureSpec.makeMeasureSpec(heightSpecSize - handle.measuredHeight - mTopOffset, heightSpecMode)
            content.measure(widthMeasureSpec, contentHeightSpec)
            height = handle.measuredHeight + mTopOffset + content.measuredHeight
            width = content.measuredWidth
            // Width is the wider of content and handle, so a handle wider than the content is
            // never clipped.
            if (handle.measuredWidth > width) {
                width = handle.measuredWidth
            }
        } else {
            // Mirrors the vertical case with widths and heights swapped.
            val contentWidthSpec =
                MeasureSpec.makeMeasureSpec(widthSpecSize - handle.measuredWidth - mTopOffset, widthSpecMode)
            getContent().measure(contentWidthSpec, heightMeasureSpec)
            width = handle.measuredWidth + mTopOffset + content.measuredWidth
            height = content.measuredHeight
            if (handle.measuredHeight > height) {
                height = handle.measuredHeight
            }
        }
        // Only the handle, the offset and the content make up the size; padding is not added.
        setMeasuredDimension(width, height)
    }
}

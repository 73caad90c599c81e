/*
 * Stateless Android helpers for connectivity, JSON checks, keyboard and view handling, lenient
 * parsing of server strings, amount formatting, bitmap shaping and version comparison. The number
 * and color parsers share one pattern: wrap the value in an RxJava Observable on a new thread,
 * convert it, replace any error with a fixed fallback and block the caller until the single result
 * arrives, so none of them throws on bad text. The String overload of getAmountFormat builds on
 * getDouble, and getRoundCornerBitmap takes its cropping mode from HalfType. No object state is
 * kept between calls.
 */
package com.bralerio.antsports.tools

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.JsonSyntaxException
import com.jayway.jsonpath.JsonPath
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.roundToInt

object Tools {
    fun isOnline(context: Context?): Boolean {
        // A null context skips the block and falls through to false; only an active network that
        // reports connected gives true.
        context?.apply {
            var flag = false
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                flag = true
            }
            return flag
        }
        return false
    }

    fun isJsonValid(str: String): Boolean {
        return try {
            val mapper = ObjectMapper()
            // Malformed text makes Jackson throw a subclass of IOException, which the second catch
            // turns into false.
            mapper.readTree(str)
            true
        } catch (e: JsonSyntaxException) {
            false
        } catch (e: IOException) {
            false
        }
    }

    fun hideKeyboard(activity: Activity?, view: View) {
        activity?.let {
            val imm =
                it.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 0 requests an unconditional hide; a null activity makes the whole call a no-op.
            imm.hideSoftInputFromWindow(
                view.getWindowToken(),
                0
            )
        }
    }

    fun dpToPx(context: Context?, dp: Float): Int {
        return context?.let {
            // The result is rounded to the nearest pixel, e.g. 1.3dp at density 2.0 is 2.6 and
            // becomes 3.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                it.resources.displayMetrics
            ).roundToInt()
        } ?: 0
    }

    fun spToPx(context: Context?, sp: Float): Int {
        return context?.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                it.resources.displayMetrics
            ).roundToInt()
        } ?: 0
    }

    /**
     * Clears the background when the drawable is null; otherwise the work is posted so width and
     * height are read after layout.
     */
    fun applyBackgroundBounds(drawable: Drawable?, view: View?) {
        view?.apply {
            when (drawable) {
                null -> view.setBackgroundResource(0)
                else -> {
                    post {
                        // Bounds are set to the measured size at run time, so a view that has not
                        // been laid out yet does not give a zero-size drawable.
                        drawable.setBounds(0, 0, view.width, view.height)
                        view.setBackgroundResource(0)
                        view.background = drawable
                    }
                }
            }
        }
    }

    /**
     * Picks which side of the bitmap getRoundCornerBitmap leaves rounded; the opposite side's
     * corners are cropped off, and CENTER keeps all four.
     */
    enum class HalfType {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    fun getTextData(view: TextView?): String {
        return view?.text?.toString() ?: ""
    }

    /**
     * message is a JsonPath expression, e.g. "$.a.b" on {"a":{"b":5}} gives "5"; a null response,
     * bad JSON or a missing path gives "".
     */
    fun getResultData(response: String?, message: String): String {
        return response?.let {
            Observable
                .just(it)
                .subscribeOn(Schedulers.newThread())
                .map { t -> JsonPath.parse(t).read<Any>(message) }
                .onErrorReturn { "" }?.map { it.toString() }?.blockingSingle("")
        } ?: ""
    }

    /**
     * "12" gives 12, while "12.5", "" or null give 0, since toInt accepts only whole numbers.
     */
    fun getInteger(message: String?): Int {
        return message?.let {
            Observable
                .just(it)
                .subscribeOn(Schedulers.newThread())
                .map { t -> t.toInt() }
                .onErrorReturn { 0 }?.blockingSingle(0)

        } ?: 0
    }

    fun getDouble(message: String?): Double {
        return message?.let {
            Observable
                .just(it)
                .subscribeOn(Schedulers.newThread())
                .map { t -> t.toDouble() }
                .onErrorReturn { 0.toDouble() }?.blockingSingle(0.0)

        } ?: 0.0
    }

    /**
     * Rounds to two places half-up, e.g. "3.145" gives 3.15; unparsable text gives 0.00.
     */
    fun getBigDecimal(message: String?): BigDecimal {
        return message?.let {
            Observable
                .just(it)
                .subscribeOn(Schedulers.newThread())
                .map { t -> t.toBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP) }
                .onErrorReturn { "0.00".toBigDecimal() }?.blockingSingle("0.00".toBigDecimal())

        } ?: "0.00".toBigDecimal()
    }

    fun getAmountFormat(amount: String?): String {
        // Uses the default locale's separators; "1234567.891" formats as 1,234,567.89, and
        // non-numeric text formats as 0.00 through getDouble.
        val decimalFormat = DecimalFormat("##,###,###,###,##0.00")
        return decimalFormat.format(getDouble(amount))
    }

    fun getAmountFormat(amount: Double): String {
        val decimalFormat = DecimalFormat("##,###,###,###,##0.00")
        return decimalFormat.format(amount)
    }

    fun getLong(message: String?): Long {
        return message?.let {
            Observable
                .just(it)
                .subscribeOn(Schedulers.newThread())
                .map { t -> t.toLong() }
                .onErrorReturn { 0L }?.blockingSingle(0L)

        } ?: 0L
    }

    fun getColor(message: String?): Int {
        return message?.let {
            Observable
                .just(it)
                .subscribeOn(Schedulers.newThread())
                .map { t -> Color.parseColor(t) }
                .onErrorReturn { Color.parseColor("#0050B3") }?.blockingSingle(Color.parseColor("#0050B3"))

        } ?: Color.parseColor("#0050B3")
    }

    fun getRoundCornerBitmap(bitmap: Bitmap, pixels: Int, half: HalfType): Bitmap {
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        var output: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        // Draws the rounded-rectangle mask that the SRC_IN mode below keeps source pixels inside.
        canvas.drawRoundRect(rectF, pixels.toFloat(), pixels.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, null, rect, paint)
        // Crop away the rounded corners on the side opposite to the kept half
        when (half) {
            // pixels must be smaller than the cropped dimension, otherwise createBitmap gets a
            // non-positive size and throws. Example: 200x100 with pixels 20 and LEFT gives 180x100
            // with only the left corners rounded.
            HalfType.LEFT -> output = Bitmap.createBitmap(output, 0, 0, width - pixels, height)
            HalfType.RIGHT -> output = Bitmap.createBitmap(
                output,
                pixels,
                0,
                width - pixels,
                height
            )
            HalfType.TOP -> output = Bitmap.createBitmap(output, 0, 0, width, height - pixels)
            HalfType.BOTTOM -> output = Bitmap.createBitmap(
                output,
                0,
                pixels,
                width,
                height - pixels
            )
            else -> {}
        }
        return output
    }

    fun getBitmapFromBase64(base64: String): Bitmap {
        val decodeString = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodeString, 0, decodeString.size)
    }

    /**
     * A new transparent 8x8 bitmap is created on every call.
     */
    fun getDefaultBitmap(): Bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)

    val defaultBitmap: Bitmap
        /**
         * The JVM name avoids clashing with getDefaultBitmap(), which the getter would otherwise
         * also be called.
         */
        @JvmName("defaultBitmapOf") get() = getDefaultBitmap()

    fun appVersion(appVersion: String?): Int {
        // Needs at least three numeric parts, or it throws. Example: "1.2.3" runs 1→100,
        // 102→10200, 10203→1020300.
        return appVersion?.let { version ->
            val versionList = version.split(".")
            var total = 0
            (0 until 3).forEach { position ->
                total += (versionList[position].toInt())
                total *= 100
            }
            total
        } ?: 0
    }

    fun isUpdate(appVersion: String?, downloadVersion: String?): Boolean {
        if (appVersion.isNullOrBlank() || downloadVersion.isNullOrBlank()) return false

        val appVersionList = appVersion.split(".")
        val downloadVersionList = downloadVersion.split(".")
        // Versions with a different number of parts are never treated as updates.
        if (appVersionList.size != downloadVersionList.size) return false

        appVersionList.forEachIndexed loop@{ position: Int, _: String ->
            Logger.d("info===   downloadVersionList[position] ${downloadVersionList[position]}")
            Logger.d("info===   appVersionList[position] ${appVersionList[position]}")
            // Parts are compared as strings first and the first differing one decides by integer
            // value. "1.2.10" against app "1.2.9" gives true. "1.01" against "1.1" returns false
            // there without checking later parts.
            if (downloadVersionList[position] != appVersionList[position]) {
                return downloadVersionList[position].toInt() > appVersionList[position].toInt()
            }
        }

        // Identical versions report no update.
        return false
    }
}

/*
 * Converts dates between Joda DateTime or Date values, several fixed text layouts, Thai Buddhist
 * years and epoch milliseconds. The object holds no state, and each call builds its own
 * SimpleDateFormat. Both Joda and SimpleDateFormat use the device time zone, except in the two
 * methods that read GMT or UTC input.
 */
package com.bralerio.antsports.tools

import com.orhanobut.logger.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime

object DateTimeManager {
    //  一 jodaTime
    const val DATE_PATTERN = "yyyy-MM-dd"
    const val DATE_FORMATTER = "yyyy-MM-dd HH:mm:ss"
    const val DATE_PATTERN_TZ = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val DATE_PATTERN_B = "dd/MM/yy HH:mm:ss"
    const val DATE_PATTERN_C = "yyyy年MM月dd日"
    const val DATE_PATTERN_D = "HH:mm:ss"
    const val DATE_PATTERN_E = "yyyy.MM.dd"
    const val DATE_PATTERN_THAI = "dd-MM-yyyy HH:mm"

    fun formatDay(date: Date?): String {
        // A null Date gives an empty string, not an exception, and the next two formatters do the
        // same.
        return if (date != null) DateTime(date).toString(DATE_PATTERN) else ""  //  jodaTime
    }
    fun formatDayAndHour(date: Date?): String {
        return if (date != null) DateTime(date).toString(DATE_FORMATTER) else ""  //  jodaTime
    }

    fun formatTime(date: Date?): String {
        return if (date != null) DateTime(date).toString(DATE_PATTERN_D) else ""  //  jodaTime
    }
    fun formatPreMonths(months: Int): String {
        // Goes back the given number of months from now, then forward one day, so months = 1 gives
        // the day after today's date last month.
        return formatDay(DateTime.now().minusMonths(months).plusDays(1).toDate())
    }

    /**
     * 產生 日期 年-月-日
     * @param years
     * @param months
     * @param days
     */
    fun formatBirthday(years:Int, months:Int, days:Int):String{
        // No zero padding is added, so (2000, 1, 5) gives "2000-1-5".
        return "$years"+"-"+"$months"+"-"+"$days"
    }

    /**
     * 取得泰國佛曆 日期
     * @param dateTime Date
     */
    fun getThaiBuddhistDate(dateTime: DateTime):Date{

        //  佛曆 = 西元年 + 543
        return dateTime.plusYears(543).toDate()
    }
    /**
     * 將 佛曆日期 轉回 西元年日期
     */
    fun getDADate(dateTime: DateTime):Date{
        //  西元年 = 佛曆 - 543
        return dateTime.minusYears(543).toDate()
    }

    /**
     * 將 30 / 05 02:40 轉為 05/30 02:40
     */
    fun formatToMMddhhmm(dateStr: String):String{
        // The pattern has no year, so the parsed Date falls in 1970, and only the day, month and
        // time reach the output: "30 / 05 02:40" becomes "05/30 02:40".
        val sdf = SimpleDateFormat("dd / MM HH:mm",Locale.getDefault())
        val date = sdf.parse(dateStr)
        return SimpleDateFormat("MM/dd HH:mm",Locale.getDefault()).format(date)

    }
    fun isAfterNowDateTime(dateStr: String):Boolean {
        val sdf = SimpleDateFormat("dd / MM HH:mm", Locale.getDefault())

        if (dateStr.isBlank()) return false

        // The parsed value lands in 1970, so the year is replaced by the current one before
        // comparing, which means "30 / 05 02:40" is checked as 30 May of this year.
        val dateTime = DateTime(sdf.parse(dateStr).time).withYear(DateTime.now().year)
        return dateTime.isAfterNow
    }
    /**
     * 將 GMT 的 yyyy-MM-dd'T'HH:mm:ss.SSS'Z' 轉為本地時區的 dd/MM/yy HH:mm:ss
     */
    fun formatTZToDate(date:String?):String{
        try {
            val sdf = SimpleDateFormat(DATE_PATTERN_TZ, Locale.getDefault())
            // The input is read as GMT and then printed in the device zone: "...T00:00:00.000Z" on
            // a UTC+8 device prints 08:00:00.
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val parseData = sdf.parse(date)
            Logger.d("parseData : "+SimpleDateFormat(DATE_PATTERN_TZ, Locale.getDefault()).parse(date))
            val updateSDF = SimpleDateFormat(DATE_PATTERN_B)
            updateSDF.timeZone = TimeZone.getDefault()
            return updateSDF.format(parseData)

        }catch (n:NullPointerException){

        }catch (p:ParseException){
            // Text that fails to parse is returned unchanged, while null input throws
            // NullPointerException and ends at the empty-string return below.
            return date.toString()
        }

        return ""
    }

    /**
     * 將2022-07-04T04:00:00.000Z (UTC) 轉成毫秒時間戳
     */
    fun getTZDate(date:String):Long{
        val sdf = SimpleDateFormat(DATE_PATTERN_TZ)
        // Text that does not match the pattern throws ParseException to the caller.
        sdf.timeZone= TimeZone.getTimeZone("UTC")
        return sdf.parse(date).time
    }

    fun getEndTime(): Long {
        val dueDate = "2022.06.20 00:00"
        // No zone is set, so the fixed moment is read in the device zone, and the milliseconds
        // returned differ from zone to zone.
        val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
        val timeStamp = dateFormat.parse(dueDate).time
        return timeStamp
    }

    // 2022-1-1 -> 2022.1.1
    fun dateToStringA(date:String):String{
        return date.replace("-",".")
    }
    // 2022.1.1 -> 2022-1-1
    fun dateToStringB(date: String): String {
        return date.replace(".","-")
    }
    /**
     * 以 typeString 連接 年、月、日
     */
    fun ymdToString(mYear:String,mMonth:String,mDay:String,typeString:String):String{
        val joinArray = arrayOf(mYear,mMonth,mDay)
        // ("2000", "1", "5", "/") gives "2000/1/5".
        return java.lang.String.join(typeString,*joinArray)
    }

    /**
     * 將 2022/07/18 轉成 週一
     */
    fun getChineseWeekDay(date: String?): String {
        val format = SimpleDateFormat("yyyy/MM/dd")
        var chineseWeekDay: String? = null

        val chineseWeekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        val cal = Calendar.getInstance()
        try {
            // If parsing fails, the calendar keeps the current moment, so today's weekday is
            // returned.
            cal.time = format.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each value maps to the array
        // index one lower.
        val weeks = cal.get(Calendar.DAY_OF_WEEK)

        chineseWeekDay = when (weeks) {
            1 -> chineseWeekDays[0]
            2 -> chineseWeekDays[1]
            3 -> chineseWeekDays[2]
            4 -> chineseWeekDays[3]
            5 -> chineseWeekDays[4]
            6 -> chineseWeekDays[5]
            7 -> chineseWeekDays[6]
            else -> throw IllegalArgumentException("Illegal date format")
        }
        val week =  "週"

        return week.plus(chineseWeekDay)
    }

}

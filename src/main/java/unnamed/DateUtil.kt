package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date labels of the match lists: weekday names in the form DateTimeManager.getChineseWeekDay
 * gives ("週一"), the dotted dates of the date bars and the "MM.dd" day tabs of the early list.
 * getYesterday uses the "yyyy-MM-dd" form of the matches' gameDate, which the adapters compare it
 * with as a string.
 */
object DateUtil {

    private val WEEK_DAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")

    /** Weekday of the date, today for null. */
    fun getWeekOfDate(date: Date?): String {
        val calendar = Calendar.getInstance()
        if (date != null) calendar.time = date
        return "週" + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** Weekday of a "yyyy-MM-dd" date. */
    fun dateToWeek(date: String): String {
        return getWeekOfDate(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date))
    }

    /** "yyyy.MM.dd" of a year, a month counted from 1 and a day. */
    fun setDateFormat(year: Int, month: Int, day: Int): String {
        return String.format(Locale.US, "%04d.%02d.%02d", year, month, day)
    }

    /** Today as "MM.dd". */
    fun getNowDateInearly(): String {
        return getTomorrow(Date(), 0)
    }

    /** The day `days` after date, as "MM.dd". */
    fun getTomorrow(date: Date, days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return SimpleDateFormat("MM.dd", Locale.getDefault()).format(calendar.time)
    }

    /**
     * The year of a day tab: the tabs run a week ahead of today, so a month before the current one
     * belongs to next year (late December shows January tabs).
     */
    fun setYearFormat(year: Int, month: String): String {
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        return if (month.toInt() < currentMonth) (year + 1).toString() else year.toString()
    }

    /** The day before date, as "yyyy-MM-dd". */
    fun getYesterday(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    }
}

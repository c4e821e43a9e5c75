/*
 * Date helpers written as Context extensions over SimpleDateFormat and Calendar: they format
 * timestamps, shift a time by whole days, parse a day string and subtract two parsed dates. Each
 * call builds its own formatter, so the results follow the device's default locale and time zone.
 */
package com.welvito.partjob.mlts.net.utils

import android.content.Context

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun Context.getTime(time: Long, type: String): String {
    return SimpleDateFormat(type).format(Date(time))
}

/**
 * 传入一个时间戳 转换为字符串
 */
fun Context.getTimeTwo(time: Long, type: String): String {
    // This one takes seconds; multiplying by 1000 gives the milliseconds that Date expects.
    return SimpleDateFormat(type).format(Date(time * 1000))
}

//获取前几天的日期字符串
fun Context.getNextDay(time: Long, type: String, day: Int): String {
    var date = Date(time)
    val format = SimpleDateFormat(type)
    val calendar = Calendar.getInstance()
    calendar.time = date
    // A negative amount moves back: day 3 gives three days earlier, and Calendar rolls over month
    // and year ends.
    calendar.add(Calendar.DAY_OF_MONTH, -day)
    date = calendar.time //这个时间就是日期往前推day天的结果
    return format.format(date)
}

//获取几天后的日期字符串
fun Context.getTotDay(time: Long, type: String, day: Int): String {
    var date = Date(time)
    val format = SimpleDateFormat(type)
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.DAY_OF_MONTH, day)
    date = calendar.time //这个时间就是日期往后推day天的结果
    return format.format(date)
}

/**
 * 获取N天前的日期字符串
 */
fun Context.getYesterDay(time: Long, type: String, day: Int): String {
    var date = Date(time)
    val format = SimpleDateFormat(type)
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.DAY_OF_MONTH, -day)
    date = calendar.time //这个时间就是日期往前推day天的结果
    return format.format(date)
}

//时间转时间戳
//time 要转换的日期字符串
fun Context.getTime_long(time: String): Long {
    val format = SimpleDateFormat("yyyy-MM-dd")
    try {
        // Returns local midnight of that day in milliseconds, or 0 when the string does not parse.
        return format.parse(time).time
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return 0
}

/**
 * @param distanceDay  往前推的天数
 * 获取日期前的日期0表示当天
 */
fun Context.setTime(distanceDay: Int): String {
    var date: Date? = null
    val sdf = SimpleDateFormat("yyyy-MM-dd")

    val dt = Date()

    val now = Calendar.getInstance()
    now.time = dt
    // Calendar is lenient, so a day below 1 rolls into the previous month: the 3rd minus 5 lands
    // five days earlier.
    now[Calendar.DAY_OF_MONTH] = now[Calendar.DAY_OF_MONTH] - distanceDay //减N天  -N 加N天
    try {
        date = sdf.parse(sdf.format(now.time))
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return sdf.format(date)

}

/**
 * 判断s1和s2大小
 * @param s1
 * @param s2
 * @param type  日期格式 “yyyy-MM-dd”;
 * @return  s1-s2的毫秒值
 */
fun Context.S1compareS2(s1: String, s2: String, type: String):Long {
    val format = SimpleDateFormat(type)
    var date1: Date? = null
    var date2: Date? = null
    try {
        date1 = format.parse(s1)
        date2 = format.parse(s2)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // Positive when s1 is later. Two "yyyy-MM-dd" days one apart give 86400000 unless the clock
    // shifts between them. An unparsed string leaves its date null, and then !! throws.
    return date1!!.time - date2!!.time
}

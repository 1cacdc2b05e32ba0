/*
 * Converts between epoch milliseconds and formatted strings using SimpleDateFormat in the English
 * locale. Every call builds a fresh formatter. Server-facing methods read or write in UTC, and the
 * rest use the device's default zone.
 */
package com.telvotra.app.utils

import com.github.torindev.lgi_android.Lgi

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtil {

    /**
     * Formats in the device's default zone, while getFormatFromMs formats in UTC.
     */
    fun msToFormat(timeInMs: Long, format: String): String {
        val date = Date(timeInMs)
        return SimpleDateFormat(format, Locale.ENGLISH).format(date)
    }

    /**
     * Both formatters use the same default zone, so clock fields carry across unchanged, and input
     * that does not match formatIn throws ParseException.
     */
    fun convertFormatToFormatWithoutAnyTimezones(
        formatIn: String,
        formatOut: String,
        serverTime: String?
    ): String {
        val simpleDateFormat = SimpleDateFormat(formatIn, Locale.ENGLISH)
        val date = simpleDateFormat.parse(serverTime)

        val simpleDateFormatOut = SimpleDateFormat(formatOut, Locale.ENGLISH)

        return simpleDateFormatOut.format(date)
    }

    /**
     * Reads utcTime as UTC and writes it in the default zone, so 10:00 UTC on a device at UTC+2
     * comes out as 12:00.
     */
    fun convertFormatToFormatWithMyTimezone(
        formatIn: String,
        formatOut: String,
        utcTime: String?,
        isNeedToSetTimeZone: Boolean = true
    ): String {
        val simpleDateFormat = SimpleDateFormat(formatIn, Locale.ENGLISH)
        val utc = TimeZone.getTimeZone("UTC")
        simpleDateFormat.timeZone = utc

        val date = simpleDateFormat.parse(utcTime)

        val simpleDateFormatOut = SimpleDateFormat(formatOut, Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        if (isNeedToSetTimeZone) simpleDateFormatOut.timeZone = calendar.timeZone

        return simpleDateFormatOut.format(date)
    }

    /**
     * Reads the ISO pattern with milliseconds and a literal Z as UTC; any failure, such as another
     * pattern, is logged and yields 0.
     */
    fun convertServerTimeToLong(date: String?): Long {
        return try {
            val df: DateFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.ENGLISH
            )
            df.timeZone = TimeZone.getTimeZone("UTC")
            df.parse(date).time
        } catch (t: Throwable) {
            Lgi.err(t)
            0
        }
    }

    /**
     * Parses in UTC and, unlike convertServerTimeToLong, lets a ParseException propagate.
     */
    fun getMsByFormat(format: String, formattedTime: String?): Long {
        val simpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        val utc = TimeZone.getTimeZone("UTC")
        simpleDateFormat.timeZone = utc
        val date: Date = simpleDateFormat.parse(formattedTime)
        return date.time
    }

    /**
     * Formats in UTC, so 0 with pattern HH:mm gives 00:00 on any device.
     */
    fun getFormatFromMs(format: String, timeMs: Long): String {
        val simpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        val utc = TimeZone.getTimeZone("UTC")
        simpleDateFormat.timeZone = utc
        return simpleDateFormat.format(Date(timeMs))
    }
}

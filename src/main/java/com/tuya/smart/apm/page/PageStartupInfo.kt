package com.tuya.smart.apm.page

import android.os.SystemClock

/**
 * A page start-up record, stamped with wall-clock time.
 */
open class PageStartupInfo(val timestamp: Long)

/**
 * An activity start-up: its costs in ms, and the page left and the page opened.
 */
class ActivityStartupInfo(
    timestamp: Long,
    val totalCost: Long,
    val pauseCost: Long,
    val launchCost: Long,
    val renderCost: Long,
    val otherCost: Long,
    val fromPage: String,
    val toPage: String
) : PageStartupInfo(timestamp)

/**
 * A fragment's first load, from its creation (uptime) to its view drawn.
 */
class FragmentStartupInfo(timestamp: Long, val pageKey: String, val tag: String?, val hostKey: String) :
    PageStartupInfo(timestamp) {
    val createTime = SystemClock.uptimeMillis()
    var isFirstLoad = true
    var firstLoadCost = 0L
}

interface IPageStartupCallback {
    fun onReportActivityStartup(info: ActivityStartupInfo)
    fun onReportFragmentStartup(info: FragmentStartupInfo)
}

/*
 * Holds one page's frame, memory and CPU samples in copy-on-write lists and works out their
 * averages each time they are read. For an activity the host is null; for a fragment it is the
 * HostActivity's key, or null when there is none. endTime stays 0 until finish() is called.
 */
package com.tuya.smart.apm.performance

import android.app.Activity
import androidx.fragment.app.Fragment
import unnamed.HostActivity
import unnamed.PageKeyUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The frame, memory and CPU samples of one page while it is open, and their averages.
 */
class PagePerformanceInfo private constructor(val page: String, val host: String?) {
    val frame = CopyOnWriteArrayList<FrameInfo>()
    val memory = CopyOnWriteArrayList<MemoryInfo>()
    val cpu = CopyOnWriteArrayList<CpuInfo>()
    var frameSum = 0
    val startTime = System.currentTimeMillis()
    var endTime = 0L
        private set

    constructor(activity: Activity) : this(PageKeyUtils.getActivityKey(activity), null)

    constructor(fragment: Fragment, host: HostActivity?) :
        this(PageKeyUtils.getFragmentKey(fragment), host?.let { PageKeyUtils.getActivityKey(it) })

    fun finish() {
        endTime = System.currentTimeMillis()
    }

    /**
     * The average of an empty list is NaN, which orZero turns into 0.0. Samples of 58, 60 and 55
     * fps average about 57.67 and give a dropFrameSum of 2 + 0 + 5 = 7.
     */
    val averageFrameRate: Double
        get() = frame.map { it.fps }.average().orZero()

    /** frames short of 60 in each second sampled */
    val dropFrameSum: Int
        get() = frame.sumOf { 60 - it.fps }

    val averageTotalPssKb: Double
        get() = memory.map { it.totalPssKb }.average().orZero()

    val averageMemoryRate: Double
        get() = memory.map { it.rate }.average().orZero()

    val averageCpuRate: Double
        get() = cpu.map { it.rate }.average().orZero()

    private fun Double.orZero() = if (isNaN()) 0.0 else this
}

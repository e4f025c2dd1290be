package com.tuya.smart.apm.performance

/**
 * The CPU rate of the app, in percent of all cores.
 */
class CpuInfo(val rate: Float)

/**
 * The frames drawn in the second before timestamp.
 */
class FrameInfo(val timestamp: Long, val fps: Int)

/**
 * One memory sample: PSS rate of the heap limit, in percent, and the PSS parts in KB (rest: PSS not
 * counted as dalvik, native or other).
 */
class MemoryInfo(
    val rate: Float,
    val totalPssKb: Int,
    val dalvikPssKb: Int,
    val nativePssKb: Int,
    val otherPssKb: Int,
    val restPssKb: Int
)

interface IPagePerformanceInfoCallback {
    fun onReportPagePerformanceInfo(info: PagePerformanceInfo)
}

object PagePerformanceMonitorManager {
    /**
     * The CPU rate now, sampled by the page performance monitor.
     */
    @JvmStatic
    val currentCpuInfo: CpuInfo
        get() = unnamed.PagePerformanceMonitor.getInstance().sampleCpu()
}

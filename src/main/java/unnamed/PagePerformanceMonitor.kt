/*
 * Collects frame-rate, memory and CPU samples for each visible activity or fragment and reports
 * one PagePerformanceInfo per page when that page pauses or stops. Lifecycle callbacks add entries
 * to pageInfoMap, keyed by page, and remove them. The samplers append the same sample to every
 * entry in that map: frames are counted on the main thread through Choreographer, and memory and
 * CPU are sampled on the global work thread's looper by SamplingHandler. init must run once before
 * enable; enable, disable and foreground changes start or stop all three samplers together. On
 * stop, a page's record is finished, logged, appended to pageInfoList and passed to every
 * registered callback.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Choreographer
import androidx.fragment.app.Fragment
import com.tuya.smart.apm.lifecycle.PageLifecycleDispatcher
import com.tuya.smart.apm.performance.CpuInfo
import com.tuya.smart.apm.performance.FrameInfo
import com.tuya.smart.apm.performance.IPagePerformanceInfoCallback
import com.tuya.smart.apm.performance.MemoryInfo
import com.tuya.smart.apm.performance.PagePerformanceInfo
import com.tuya.smart.apm.util.LimitSizeMutableList
import com.tuya.smart.apm.util.limitSizeMutableListOf
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide singleton; the private constructor means the only instance is the one held in the
 * companion object.
 */
class PagePerformanceMonitor private constructor() : AbstractPageMonitor<IPagePerformanceInfoCallback>() {

    companion object {
        private const val TAG = "PagePerformanceMonitor"
        private const val MSG_WHAT_MEMORY = 1
        private const val MSG_WHAT_CPU = 2

        private val INSTANCE: PagePerformanceMonitor = PagePerformanceMonitor()

        fun getInstance(): PagePerformanceMonitor {
            return INSTANCE
        }
    }

    /**
     * Set once by init and never cleared; enable and disable do nothing until it is true.
     */
    @Volatile
    private var started = false
    /**
     * Marked volatile because it is written by enable/disable and read through the isXxxEnabled
     * getters, possibly from other threads.
     */
    @Volatile
    private var enabled = false

    private var activityManager: ActivityManager? = null
    private var procStatFile: RandomAccessFile? = null
    private var procAppStatFile: RandomAccessFile? = null
    /**
     * Baseline counters for readCpuUsageFromProc; both at 0 means no reading has been taken yet,
     * so the next call only records a baseline.
     */
    private var lastTotalCpuTime: Long = 0
    private var lastAppCpuTime: Long = 0
    val pageInfoList: LimitSizeMutableList<PagePerformanceInfo> by lazy {
        limitSizeMutableListOf<PagePerformanceInfo>()
    }

    private var fpsEnabled = true
    private var memoryEnabled = true
    private var memoryIntervalMs: Long = 1000
    private var cpuEnabled = true
    private var cpuIntervalMs: Long = 1000

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val samplingHandler by lazy {
        SamplingHandler(GlobalWorkThread.instance.looper)
    }
    private val pageInfoMap: ConcurrentHashMap<String, PagePerformanceInfo> by lazy {
        ConcurrentHashMap<String, PagePerformanceInfo>()
    }

    private val frameCallback: FrameRateSampler by lazy {
        FrameRateSampler()
    }

    /**
     * Used both to find this process's row in top output and to build the /proc/<pid>/stat path.
     */
    private val pid = android.os.Process.myPid()

    val isEnabled: Boolean
        get() = enabled

    val isFpsMonitorEnabled: Boolean
        get() = isEnabled && fpsEnabled

    val isMemoryMonitorEnabled: Boolean
        get() = isEnabled && memoryEnabled

    val isCpuMonitorEnabled: Boolean
        get() = isEnabled && cpuEnabled

    /**
     * Stores the flags and intervals only on the first call; later calls return at once and keep
     * the first settings.
     */
    fun init(context: Context, fpsEnabled: Boolean, memoryEnabled: Boolean, cpuEnabled: Boolean, memoryIntervalMs: Long, cpuIntervalMs: Long) {
        if (started) {
            return
        }
        started = true
        this.fpsEnabled = fpsEnabled
        this.memoryEnabled = memoryEnabled
        this.cpuEnabled = cpuEnabled
        this.memoryIntervalMs = memoryIntervalMs
        this.cpuIntervalMs = cpuIntervalMs
        activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    /**
     * Sampling starts here only if the app is already in the foreground; otherwise
     * onForegroundChanged starts it later.
     */
    fun enable() {
        if (!started || enabled) {
            return
        }
        enabled = true
        PerformanceLog.log(TAG, "enable monitor performance info")
        PageLifecycleDispatcher.getInstance().addActivityCallback(this)
        PageLifecycleDispatcher.getInstance().addFragmentCallback(this)
        if (PageLifecycleDispatcher.getInstance().isForeground()) {
            startSampling()
            scheduleMemoryMessage()
            scheduleCpuMessage()
        }
    }

    /**
     * Stops every sampler before dropping both the live records and the reported history, so no
     * sample lands in a record that is being cleared.
     */
    fun disable() {
        if (!started || !enabled) {
            return
        }
        enabled = false
        PerformanceLog.log(TAG, "disable monitor performance info")
        stopSampling()
        cancelMemoryMessage()
        cancelCpuMessage()
        PageLifecycleDispatcher.getInstance().removeActivityCallback(this)
        PageLifecycleDispatcher.getInstance().removeFragmentCallback(this)
        pageInfoList.clear()
        pageInfoMap.clear()
    }

    /**
     * Reads the dispatcher's current foreground state instead of the argument, and does nothing
     * while the monitor is disabled.
     */
    override fun onForegroundChanged(foreground: Boolean) {
        super.onForegroundChanged(foreground)
        if (enabled) {
            if (PageLifecycleDispatcher.getInstance().isForeground()) {
                startSampling()
                scheduleMemoryMessage()
                scheduleCpuMessage()
            } else {
                stopSampling()
                cancelMemoryMessage()
                cancelCpuMessage()
            }
        }
    }

    /**
     * Converts the heap limit from bytes to KB; e.g. 268435456 bytes gives 262144.
     */
    fun getMaxHeapSizeKb(): Int {
        return (Runtime.getRuntime().maxMemory() / 1024).toInt()
    }

    /**
     * Created and resumed both call startMonitor; startMonitor ignores keys that already exist, so
     * the record from onCreate is kept until the pause.
     */
    override fun onActivityCreated(activity: Activity) {
        super.onActivityCreated(activity)
        startMonitor(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        startMonitor(activity)
    }

    /**
     * A pause ends and reports the record; the next resume starts a new one under the same key.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        stopMonitor(activity)
    }

    override fun onFragmentStarted(fragment: Fragment, host: HostActivity?) {
        super.onFragmentStarted(fragment, host)
        startMonitor(fragment, host)
    }

    override fun onFragmentStopped(fragment: Fragment, host: HostActivity?) {
        super.onFragmentStopped(fragment, host)
        stopMonitor(fragment, host)
    }

    /**
     * Adds a record only when none exists, so repeated calls do not reset a page's samples.
     */
    private fun startMonitor(activity: Activity) {
        val key = PageKeyUtils.getActivityKey(activity)
        if (!pageInfoMap.containsKey(key)) {
            pageInfoMap[key] = PagePerformanceInfo(activity)
            PerformanceLog.log(TAG, "start monitor performance info of $key")
        }
    }

    private fun stopMonitor(activity: Activity) {
        val key = PageKeyUtils.getActivityKey(activity)
        stopPageMonitor(key)
    }

    private fun startMonitor(fragment: Fragment, host: HostActivity?) {
        val key = PageKeyUtils.getFragmentKey(fragment)
        if (!pageInfoMap.containsKey(key)) {
            pageInfoMap[key] = PagePerformanceInfo(fragment, host)
            PerformanceLog.log(TAG, "start monitor performance info of $key")
        }
    }

    private fun stopMonitor(fragment: Fragment, host: HostActivity?) {
        val key = PageKeyUtils.getFragmentKey(fragment)
        stopPageMonitor(key)
    }

    /**
     * Under the lock, the record is finished, logged, appended to pageInfoList, passed to
     * callbacks and then removed from the map. Because of this, samplers stop adding to it once it
     * has been reported. An unknown key does nothing.
     */
    private fun stopPageMonitor(key: String) {
        synchronized(lock) {
            val pagePerformanceInfo = pageInfoMap[key]
            if (pagePerformanceInfo != null) {
                PerformanceLog.log(TAG, "stop monitor performance info of $key")
                pagePerformanceInfo.finish()
                // Fps monitor
                if (!pagePerformanceInfo.frame.isEmpty()) {
                    PerformanceLog.log(TAG, "$key, average frame rates: ${pagePerformanceInfo.averageFrameRate}, drop frame: ${pagePerformanceInfo.dropFrameSum}")
                }
                // Memory monitor
                if (!pagePerformanceInfo.memory.isEmpty()) {
                    PerformanceLog.log(
                        TAG,
                        "$key, average memory of Pss: ${pagePerformanceInfo.averageTotalPssKb}KB, average rate: ${pagePerformanceInfo.averageMemoryRate}%"
                    )
                }
                // Cpu monitor
                if (!pagePerformanceInfo.cpu.isEmpty()) {
                    PerformanceLog.log(TAG,"$key, average cpu rate: ${pagePerformanceInfo.averageCpuRate}%")
                }

                pageInfoList += pagePerformanceInfo
                callbacks.forEach { it.onReportPagePerformanceInfo(pagePerformanceInfo) }
                pageInfoMap.remove(key)
            }
        }
    }

    private val lock = Any()

    /**
     * Clears every pending main-handler task first, so the one-second FPS runnable is not queued
     * twice. The runnable first fires one second after the frame counting starts.
     */
    private fun startSampling() {
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(frameCallback, 1000)
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    private fun stopSampling() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        mainHandler.removeCallbacksAndMessages(null)

    }

    /**
     * Sends only the first message; SamplingHandler sends the next one itself after each sample.
     */
    private fun scheduleMemoryMessage() {
        if (memoryEnabled) {
            samplingHandler.sendEmptyMessageDelayed(MSG_WHAT_MEMORY, memoryIntervalMs)
        }
    }

    private fun cancelMemoryMessage() {
        if (memoryEnabled) {
            samplingHandler.removeMessages(MSG_WHAT_MEMORY)
        }
    }

    private fun scheduleCpuMessage() {
        if (cpuEnabled) {
            samplingHandler.sendEmptyMessageDelayed(MSG_WHAT_CPU, cpuIntervalMs)
        }
    }

    private fun cancelCpuMessage() {
        if (cpuEnabled) {
            samplingHandler.removeMessages(MSG_WHAT_CPU)
        }
    }

    /**
     * Counts frames through the Choreographer and turns the count into an FPS sample once per
     * second. doFrame runs for every frame, and run drains the count every 1000 ms.
     */
    private inner class FrameRateSampler : Choreographer.FrameCallback, Runnable {
        private var frameCount = 0

        override fun doFrame(frameTimeNanos: Long) {
            frameCount++
            pageInfoMap.values.forEach { it.frameSum++ }
            // Choreographer callbacks fire only once, so re-posting keeps counting until
            // stopSampling removes the callback.
            Choreographer.getInstance().postFrameCallback(this)
        }

        override fun run() {
            // The frame count for the last second, capped at 60; e.g. 58 frames gives 58, and 75
            // gives 60.
            val fps = minOf(frameCount, 60)
            val timestamp = System.currentTimeMillis()
            val frameInfo = FrameInfo(timestamp, fps)

            pageInfoMap.values.forEach { it.frame.add(frameInfo) }
            frameCount = 0
            mainHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Runs on the global work thread; each handled message takes one sample and then schedules its
     * next run, so sampling keeps going until the message is removed.
     */
    private inner class SamplingHandler(looper: Looper) :
        Handler(looper) {

        private fun collectMemory() {
            val memoryInfo = sampleMemory()
            // A failed memory read gives null and is skipped; a failed CPU read still adds a 0
            // rate.
            if (null != memoryInfo) {
                pageInfoMap.values.forEach { it.memory.add(memoryInfo) }
            }
        }

        private fun collectCpu() {
            val cpuInfo = sampleCpu()
            pageInfoMap.values.forEach { it.cpu.add(cpuInfo) }
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_WHAT_MEMORY -> {
                    collectMemory()
                    sendEmptyMessageDelayed(MSG_WHAT_MEMORY, memoryIntervalMs)
                }
                MSG_WHAT_CPU -> {
                    collectCpu()
                    sendEmptyMessageDelayed(MSG_WHAT_CPU, cpuIntervalMs)
                }
                else -> {}
            }
        }
    }


    // Memory monitor
    fun sampleMemory(): MemoryInfo? {
        try {
            activityManager?.let {
                val memoryInfo = it.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))
                if (memoryInfo.isNotEmpty()) {
                    val info = memoryInfo[0]
                    // Pss not counted as dalvik, native or other
                    val otherPss = info.totalPss - info.dalvikPss - info.nativePss - info.otherPss
                    return MemoryInfo(
                        info.totalPss * 100F / getMaxHeapSizeKb(),
                        info.totalPss,
                        info.dalvikPss,
                        info.nativePss,
                        info.otherPss,
                        otherPss
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // Cpu monitor
    private fun indexOfCpuColumn(line: String): Int {
        if (line.contains("CPU")) {
            val segs = line.split("\\s+".toRegex())
            for (i in segs.indices) {
                if (segs[i].contains("CPU")) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Runs top once and reads lines until this process's row is found. Header lines update the CPU
     * column index, and rows before any header are ignored. The percent is divided by the core
     * count; e.g. "24%" on 8 cores gives 3.0. Any failure leaves 0.
     */
    private fun readCpuUsageFromTop(): Float {
        var rate = 0F
        var topProcess: Process? = null
        try {
            topProcess = Runtime.getRuntime().exec("top -n 1")
            val reader = BufferedReader(InputStreamReader(topProcess.inputStream))
            var cpuIndex = -1
            reader.lineSequence().any { txt ->
                val lineContent = txt.trim { it <= ' ' }
                if (lineContent.isEmpty()) return@any false
                val tempIndex =
                    indexOfCpuColumn(lineContent)
                if (tempIndex != -1) {
                    cpuIndex = tempIndex
                    return@any false
                }
                if (lineContent.startsWith(pid.toString())) {
                    if (cpuIndex == -1) return@any false
                    val segs =
                        lineContent.split("\\s+".toRegex())
                    if (segs.size <= cpuIndex) return@any false
                    var cpu = segs[cpuIndex]
                    if (cpu.endsWith("%")) {
                        val cpuStopIndex = cpu.indexOf("%")
                        cpu = cpu.substring(0, cpuStopIndex)
                    }
                    rate = (cpu.toFloat() / Runtime.getRuntime().availableProcessors())
                    return@any true
                }
                return@any false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Destroys the top process even when parsing throws or stops early.
            topProcess?.destroy()
        }
        return rate
    }

    /**
     * Keeps both stat files open and rewinds them on later calls instead of reopening them.
     */
    private fun readCpuUsageFromProc(): Float {
        var cpuRate = 0F
        try {
            if (procStatFile != null && procAppStatFile != null) {
                procStatFile!!.seek(0L)
                procAppStatFile!!.seek(0L)
            } else {
                procStatFile = RandomAccessFile("/proc/stat", "r")
                procAppStatFile = RandomAccessFile("/proc/$pid/stat", "r")
            }
            val statLine = procStatFile!!.readLine()
            val appStatLine = procAppStatFile!!.readLine()

            // The first /proc/stat line starts with "cpu" followed by two spaces, so index 1 is
            // empty and indices 2 to 8 hold the first seven CPU time counters.
            val statSegs = statLine.split(" ")
            val appStatSegs = appStatLine.split(" ")

            val totalCpuTime =
                (statSegs[2].toLong() + statSegs[3].toLong() + statSegs[4].toLong()
                        + statSegs[5].toLong() + statSegs[6].toLong() + statSegs[7].toLong()
                        + statSegs[8].toLong())
            // Fields 14 and 15 of /proc/<pid>/stat (indices 13 and 14) are this process's user and
            // system time.
            val appCpuTime =
                (appStatSegs[13].toLong() + appStatSegs[14].toLong())
            // The first reading only sets the baseline and reports 0.
            if (lastTotalCpuTime == 0L && lastAppCpuTime == 0L) {
                lastTotalCpuTime = totalCpuTime
                lastAppCpuTime = appCpuTime
                return 0F
            }
            val appCpuTimeDiff = appCpuTime - lastAppCpuTime
            val totalCpuTimeDiff = totalCpuTime - lastTotalCpuTime
            // E.g. the app used 30 ticks while the total rose by 400, giving 7.5. A zero total
            // change gives NaN, which sampleCpu turns into 0.
            cpuRate = (100F * appCpuTimeDiff / totalCpuTimeDiff)
            lastTotalCpuTime = totalCpuTime
            lastAppCpuTime = appCpuTime
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cpuRate
    }

    // Android O and later read the rate from top, older versions from /proc
    fun sampleCpu(): CpuInfo {
        var cpuRate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            readCpuUsageFromTop()
        } else {
            readCpuUsageFromProc()
        }
        if (cpuRate.isNaN()) cpuRate = 0F
        return CpuInfo(cpuRate)
    }
}

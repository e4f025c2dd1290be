/*
 * Keeps a lookup of target pages keyed by "parent:path" and a per-page store of CPU rates, and
 * sends event-tracking calls. It uses plain HashMaps with no synchronization.
 */
package unnamed

import com.tuya.smart.apm.performance.PagePerformanceMonitorManager
import com.tuya.smart.apm.report.TargetPage
import java.util.HashMap

object PageTargetRegistry {
    private val targetPages = HashMap<String, TargetPage>()
    private val cpuRates = HashMap<String, Float>()

    fun registerTargetPages(targetList: List<TargetPage>) {
        targetList.forEach {
            this.targetPages["${it.parent}:${it.path}"] = it
        }
    }

    /**
     * Drops everything from "@" onward in both keys, e.g. "Detail@1a2b" with parent "Main@3c"
     * looks up "Main:Detail". A null parent becomes the text "null". A match counts only if its
     * tag is "*" or equals activityName.
     */
    fun findTargetPage(page: String, parentKey: String?, activityName: String?): TargetPage? {
        val targetKey = page.split("@")[0]
        val targetParentKey = parentKey?.split("@")?.get(0)
        val targetPage = targetPages["$targetParentKey:$targetKey"]
        return if (targetPage?.tag == "*" || targetPage?.tag == activityName) {
            targetPage
        } else {
            null
        }
    }

    fun recordCpuRate(page: String) {
        cpuRates[page] = PagePerformanceMonitorManager.currentCpuInfo.rate
    }

    /**
     * Reads and removes the stored rate in one step, so a second call for the same page gives 0.
     */
    fun takeCpuRate(page: String): Float {
        val cpuRate = cpuRates[page] ?: 0F
        cpuRates.remove(page)
        return cpuRate
    }

    fun reportPrimaryEvent(params: Map<String, Any>) {
        trackEvent("9d5f159110e0ea301b722da60131db50", params)
    }

    fun reportSecondaryEvent(params: Map<String, Any>) {
        trackEvent("c7b81b77753f7e2e0e23fef61e98e59f", params)
    }

    private fun trackEvent(eventName: String, args: Map<String, Any>) {
        EventTracker.getInstance().track(eventName, args)
    }

}

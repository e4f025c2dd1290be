package com.tuya.smart.apm.report

/**
 * A page to watch: its parent page, its path, and the activity it must run in ("*" for any).
 */
data class TargetPage(val parent: String, val path: String, val tag: String)

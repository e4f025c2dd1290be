package com.tuya.smart.apm.util

/**
 * A list that keeps only its newest entries, up to maxSize.
 */
class LimitSizeMutableList<T>(private val maxSize: Int) : java.util.concurrent.CopyOnWriteArrayList<T>() {
    override fun add(element: T): Boolean {
        super.add(element)
        while (size > maxSize) {
            removeAt(0)
        }
        return true
    }
}

fun <T> limitSizeMutableListOf(maxSize: Int = 100): LimitSizeMutableList<T> = LimitSizeMutableList(maxSize)

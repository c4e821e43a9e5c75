package com.welvito.partjob.mlts.net.utils

/**
 * Compares dotted version names such as "1.2.10".
 */
object IsVersion {

    /**
     * 1 when v2 is the higher version (v1 is behind it), -1 when v1 is, 0 when they are equal. Parts
     * are compared as numbers, left to right; a missing or non-numeric part counts as 0, so "1.2"
     * equals "1.2.0".
     */
    fun compareVersion(v1: String, v2: String): Int {
        val a = v1.trim().split(".")
        val b = v2.trim().split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) {
                return if (x < y) 1 else -1
            }
        }
        return 0
    }
}

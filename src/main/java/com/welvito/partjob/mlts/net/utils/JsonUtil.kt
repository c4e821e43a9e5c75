package com.welvito.partjob.mlts.net.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * JSON to beans, with Gson.
 */
object JsonUtil {
    private val gson = Gson()

    /**
     * The bean that json describes, or null when json is null, empty or not valid for clazz.
     */
    fun <T> parseJsonToBean(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }
}

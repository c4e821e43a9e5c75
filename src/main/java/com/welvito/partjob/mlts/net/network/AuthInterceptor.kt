/*
 * Rebuilds each request passing through it so its headers start with a saved token (when present),
 * device details from App.SP and fixed client fields, followed by the request's own headers; only
 * the headers change.
 */
package com.welvito.partjob.mlts.net.network

import android.content.Context
import android.text.TextUtils

import com.welvito.partjob.mlts.App

import java.io.IOException

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(
    val context: Context
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val originHeaders = originRequest.headers()
        val newHeaderBuilder: Headers.Builder = Headers.Builder()
        // isEmpty treats null and "" alike, so a missing key or a null App.SP sends no token
        // header.
        val token = App.SP?.getString("token", "")
        if (!TextUtils.isEmpty(token)) {
            newHeaderBuilder.add("token", token!!)
        }
        val deviceId = App.SP?.getString("imei", "0")
        val oaid = App.SP?.getString("oaid", "")
        val androidOSV = App.SP?.getString("iphoneVersion", "0")

        newHeaderBuilder.add("ptype", "2")
        // A missing key falls back to the defaults above, so these !! throw only when App.SP
        // itself is null.
        newHeaderBuilder.add("androidosv", androidOSV!!)
        newHeaderBuilder.add("deviceid", deviceId!!)
        newHeaderBuilder.add("msaoaid", oaid!!)
        newHeaderBuilder.add("channel", "mlts")
        newHeaderBuilder.add("appid", "114")
        newHeaderBuilder.add("category", "dy")
        // Original request headers go after the common ones
        for (index in 0 until originHeaders.size()) newHeaderBuilder.add(
            originHeaders.name(index),
            originHeaders.value(index)
        )

        // headers() replaces the whole set, which is why the originals were copied in; duplicate
        // names are kept.
        val newRequestBuilder: Request.Builder =
            originRequest.newBuilder().headers(newHeaderBuilder.build())
        return chain.proceed(newRequestBuilder.build())
    }
}

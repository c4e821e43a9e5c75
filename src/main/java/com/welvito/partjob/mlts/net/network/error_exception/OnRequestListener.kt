/*
 * Single-method callback; being contravariant in T, a listener for a supertype can stand where a
 * subtype listener is expected.
 */
package com.welvito.partjob.mlts.net.network.error_exception

/**
 * 请求接口成功之后的回调
 */
interface OnRequestListener<in T> {

    fun success(data: T)

}

/*
 * Top-level functions that take the Context as their first argument and return what the matching
 * extension returns. Call sites that hold a context as a variable use the f(context, …) form, and
 * reach the same toast, date, image, dialog and scheduler code.
 */
package com.welvito.partjob.mlts.net.utils

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.Toast

import io.reactivex.Observable

/*
 * The context-first forms f(context, ...) in which the app calls the Context extensions of
 * Extension.kt, DateUtils.kt and DialogUtils.kt; each one hands on to its extension twin.
 * (A separate file: in the same file each would clash with its twin's JVM signature.)
 * */
fun showToast(context: Context, message: String): Toast = context.showToast(message)

/**
 * True only for exactly 11 digits that start with 1 and then a digit from 3 to 9.
 */
fun isMobileNO(context: Context, mobiles: String): Boolean = context.isMobileNO(mobiles)

/**
 * An empty url loads the default logo. A url with no "http" in it gets the static host put in
 * front; both versions of setCenterCrop do this.
 */
fun setCenterCrop(context: Context, url: String, imageview: ImageView) = context.setCenterCrop(url, imageview)

fun setCenterCrop(context: Context, url: String, imageview: ImageView, radius: Float) = context.setCenterCrop(url, imageview, radius)

/**
 * A null context skips the launch without a call. A null title goes on as an empty string, because
 * the extension's title is non-null.
 */
fun startAc(context: Context?, taskType: Int, url: String, title: String?) { context?.startAc(taskType, url, title ?: "") }

/**
 * The only function here without a context: upstream work runs on the io scheduler, and items
 * arrive on the main thread.
 */
fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()

fun getTime(context: Context, time: Long, type: String): String = context.getTime(time, type)

/**
 * day counts backwards, so day 7 gives the date seven days before time.
 */
fun getYesterDay(context: Context, time: Long, type: String, day: Int): String = context.getYesterDay(time, type, day)

fun selectDialog(context: Context, msg: String, mCancel: Boolean): Dialog = context.selectDialog(msg, mCancel)

fun aliPaySelectDialog(context: Context): Dialog = context.aliPaySelectDialog()

fun permissionDialog(context: Context, string: String): Dialog = context.permissionDialog(string)

fun CloseAppDialog(context: Context): Dialog = context.CloseAppDialog()

fun UploadProgress(context: Context, msg: String, mCancel: Boolean): Dialog = context.UploadProgress(msg, mCancel)

fun ImageDialog(context: Context, msg: String, mCancel: Boolean): Dialog = context.ImageDialog(msg, mCancel)

/**
 * No return type is declared, so this returns whatever the TsDialog extension returns.
 */
fun TsDialog(context: Context, msg: String, mCancel: Boolean) = context.TsDialog(msg, mCancel)

fun activiteInputDialog(context: Context): Dialog = context.activiteInputDialog()

fun homeBonusDialog(context: Context, money: String): Dialog = context.homeBonusDialog(money)

fun homeSignDialog(context: Context): Dialog = context.homeSignDialog()

fun newPermissionDialog(context: Context): Dialog = context.newPermissionDialog()

fun selectInputDialog(context: Context): Dialog = context.selectInputDialog()

fun selectLoginDialog(context: Context): Dialog = context.selectLoginDialog()

fun selectPermissionDialog(context: Context): Dialog = context.selectPermissionDialog()

fun topPermissionDialog(context: Context): Dialog = context.topPermissionDialog()

fun xkDialog(context: Context): Dialog = context.xkDialog()

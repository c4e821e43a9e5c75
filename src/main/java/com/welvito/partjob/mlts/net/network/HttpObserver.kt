package com.welvito.partjob.mlts.net.network

import android.app.Dialog
import android.content.Context

import com.welvito.partjob.mlts.net.network.error_exception.AccountException
import com.welvito.partjob.mlts.net.network.error_exception.ApiException
import com.welvito.partjob.mlts.net.network.error_exception.TokenException
import com.welvito.partjob.mlts.net.utils.loadDialog
import com.welvito.partjob.mlts.net.utils.showToast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

// The answer codes, shared with the backend.
private const val SUCCESS = 200
private const val TOKEN_ERROR = 401
private const val ACCOUNT_ERROR = 403

/**
 * Observer of the API calls. A success envelope goes to success; any other code becomes a
 * TokenException, AccountException or ApiException and goes to onError, which shows its message.
 * With showLoading a loading dialog shows while the call runs.
 */
abstract class HttpObserver<T>(val context: Context, showLoading: Boolean = false) : Observer<T> {
    private val loading: Dialog? = if (showLoading) context.loadDialog("加载中...", false) else null

    abstract fun success(t: T)

    override fun onSubscribe(d: Disposable) {
        loading?.show()
    }

    override fun onNext(t: T) {
        val entity = t as BaseResponseEntity<*>
        val message = entity.message ?: ""
        when (entity.code) {
            SUCCESS -> success(t)
            TOKEN_ERROR -> onError(TokenException(entity.code, message))
            ACCOUNT_ERROR -> onError(AccountException(entity.code, message))
            else -> onError(ApiException(entity.code, message))
        }
    }

    override fun onError(t: Throwable) {
        loading?.dismiss()
        context.showToast(t.message ?: t.toString())
    }

    override fun onComplete() {
        loading?.dismiss()
    }
}

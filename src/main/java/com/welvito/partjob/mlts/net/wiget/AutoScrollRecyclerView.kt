/*
 * Scrolls the list downward on a timer: start launches an RxJava interval whose ticks call
 * smoothScrollBy on the main thread, and stop disposes that timer. The single disposable field is
 * their shared state, so each start replaces any timer already running. Touch events are logged,
 * and onTouchEvent never calls RecyclerView's own handler, so its drag scrolling never runs.
 */
package com.welvito.partjob.mlts.net.wiget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

import com.welvito.partjob.mlts.net.utils.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class AutoScrollRecyclerView(mContext:Context,attrs: AttributeSet?)
    :RecyclerView(mContext,attrs){
    /**
     * Null until start runs; holds the running timer so start and stop can dispose it.
     */
    private var mAutoTask:Disposable?=null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger.e("AutoScrollRecyclerView",
                "dispatchTouchEvent:${ev?.action}")
        return super.dispatchTouchEvent(ev)
    }

    // Touch events are not passed on to RecyclerView; declining ACTION_DOWN drops the rest of the gesture
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        var realOnTouch:Boolean=true
        when(e?.action){
            MotionEvent.ACTION_DOWN -> {
                realOnTouch = false
                Logger.e("AutoScrollRecyclerView","onTouchEvent:ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                Logger.e("AutoScrollRecyclerView","onTouchEvent:ACTION_MOVE")
            }
            MotionEvent.ACTION_UP -> {
                Logger.e("AutoScrollRecyclerView","onTouchEvent:ACTION_UP")
            }
            MotionEvent.ACTION_CANCEL -> {
                Logger.e("AutoScrollRecyclerView","onTouchEvent:ACTION_CANCEL")
            }
        }
        return realOnTouch
    }

    fun start(){
        // Dispose any earlier timer first, so repeated start calls don't stack timers and scroll
        // faster.
        mAutoTask?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }

       // First tick after 1000 ms, then one every 100 ms; at 20 px per tick that is 200 px per
       // second, delivered on the main thread where view scrolling must happen.
       mAutoTask=Observable.interval(1000,100,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<Long>{
                    override fun accept(l: Long) {
                        smoothScrollBy(0, 20)
                    }
                })
    }

    fun stop(){
        mAutoTask?.let {
            if (!it.isDisposed){
                it.dispose()
                mAutoTask=null
            }
        }
    }

}

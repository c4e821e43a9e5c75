/*
 * Callbacks for a permission request: all granted, some missing, or some denied with never ask
 * again.
 */
package com.welvito.partjob.mlts.net.ui.base

interface IPermissionListener {
    /**
     * 申请的权限已全部获得
     */
    fun onSuccess()

    /**
     * 部分权限未正常获取
     */
    fun onFail()

    /**
     * 部分权限被拒绝并且点击了不再询问 这时应该提示用户或直接弹出系统授权
     */
    fun onNoLongerPrompt()
}

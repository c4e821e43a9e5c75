package com.welvito.partjob.mlts.net.ui.bean

/**
 * Answer of ApiService.getUserinfo; no field of it is read.
 */
class UserInfos

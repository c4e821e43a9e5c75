package com.welvito.partjob.mlts.net.ui.bean

/**
 * Answer of ApiService.getToken; no field of it is read.
 */
class WxToken

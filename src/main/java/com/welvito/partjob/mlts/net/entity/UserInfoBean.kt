/*
 * Holds one user's account record as a data class, so equality, hashing and copy come from its
 * properties; property names mix snake_case and camelCase, and money amounts are kept as strings
 * while timestamps and status codes are integers.
 */
package com.welvito.partjob.mlts.net.entity

/**
 * Only total, totalMoney, teacherId, gender, age and job are var; every other property is fixed at
 * construction.
 */
data class UserInfoBean (
    val card:String,
    val city:String,
    val create_time:Int,
    val headimgurl:String,
    val id:Int,
    val last_login_time:Int,
    val level:Int,
    val nickname:String,
    val openid:String,
    val phone:String,
    val province:String,
    val userCard:String,
    val cardEndDate:String,
    var total:String,
    var totalMoney:String,
    var teacherId:String,
    val surplusMoney:String,
    val sex:Int,
    var gender:String,
    var age:String,
    var job:String,
    val status:Int,
    val unionid:String,
    val friendNum:String,
    val friendIncomeMoney:String,
    val inviteCode:String,
    val download:String,
    val withdraw_money:String,
    val inviteUserId:String,
    val isInvite:String,
    val shareUrl:String
)

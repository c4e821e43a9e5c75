/*
 * Holds one posting's details as plain values: its own text, price, fee and count fields, a nested
 * category, a nested company and a list of related postings. No constructor parameter has a
 * default, so every value must be supplied at construction, and Kotlin derives equals, hashCode,
 * toString and copy from all of them.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk.bean

/**
 * Flags such as isEnroll, isCollect and isClose are Int rather than Boolean, and prices and fees
 * are String, so callers must convert before comparing or doing arithmetic; remark, date and tags
 * are typed Any and need a runtime type check.
 */
data class SubInfoBean(
    var id: Int,
    var title: String,
    var price: String,
    var desc: String,
    var address: String,
    var userPhone: String,
    var content: String,
    var contact: String,
    var tel: String,
    var status: Int,
    var remark: Any,
    var date: Any,
    var category: Category,
    var company: Company,
    val albums: List<String>,
    val tags: Any,
    var isEnroll: Int,
    var isCollect: Int,
    var companyId: Int,
    var cityId: Int,
    var isToday: Int,
    var categoryId: Int,
    var priceType: Int,
    var makePrice: String,
    var totalFee: String,
    var enrollFee: String,
    var settleType: Int,
    var recruitNum: Int,
    var enrollNum: Int,
    var finishNum: Int,
    var isRec: Int,
    var consultType: Int,
    var consultTxt: String,
    var consultFormat: String,
    var isClose: Int,
    var isDel: Int,
    var createTime: Int,
    var recJob: List<RecJob>
) {
    /**
     * Nested rather than inner, so instances hold no reference to an enclosing SubInfoBean;
     * minPrice and maxPrice are strings.
     */
    data class Category(
        var id: Int,
        var pid: Int,
        var title: String,
        var desc: Any,
        var type: Int,
        var icon: String,
        var sort: Int,
        var userPhone: String,
        var status: Int,
        var isHome: Int,
        var isRec: Int,
        var minPrice: String,
        var maxPrice: String,
        var isDel: Int,
        var createTime: Int
    )

    data class Company(
        var id: Int,
        var name: String,
        var phone: String,
        var password: String,
        var logo: String,
        var status: Int,
        var userPhone: String,
        var surplusMoney: String,
        var isAuth: Int,
        var createTime: Int,
        var lastLoginTime: Int
    )

    /**
     * Repeats most of the outer posting's scalar fields but lacks category, company, albums, tags,
     * desc, date, isEnroll, isCollect and recJob, so related postings cannot nest further.
     */
    data class RecJob(
        var id: Int,
        var title: String,
        var price: String,
        var address: String,
        var content: String,
        var contact: String,
        var tel: String,
        var status: Int,
        var remark: Any,
        var userPhone: String,
        var companyId: Int,
        var cityId: Int,
        var isToday: Int,
        var categoryId: Int,
        var priceType: Int,
        var makePrice: String,
        var totalFee: String,
        var enrollFee: String,
        var settleType: Int,
        var recruitNum: Int,
        var enrollNum: Int,
        var finishNum: Int,
        var isRec: Int,
        var consultType: Int,
        var consultTxt: String,
        var consultFormat: String,
        var isClose: Int,
        var isDel: Int,
        var createTime: Int
    )
}

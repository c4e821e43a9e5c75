/*
 * Holds one record as immutable values: a flat set of fields, almost all strings, plus a nested
 * Category and Company object reached through the category and company properties. The record also
 * stores categoryId and companyId apart from those nested objects, and nothing here keeps the two
 * in step.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk.bean

/**
 * Every one of the forty fields is a non-null constructor parameter with no default, so each must
 * be supplied. Price is the only numeric field, and remark accepts any non-null type. As a data
 * class, equality, hashCode and copy cover all forty fields.
 */
data class ToDayBean(
    val address: String,
    val albums: String,
    val appId: String,
    val category: Category,
    val categoryId: String,
    val cityId: String,
    val company: Company,
    val companyId: String,
    val consultFormat: String,
    val consultTxt: String,
    val consultType: String,
    val contact: String,
    val content: String,
    val coverPic: String,
    val createTime: String,
    val date: String,
    val desc: String,
    val enrollFee: String,
    val enrollNum: String,
    val finishNum: String,
    val id: String,
    val isClose: String,
    val isDel: String,
    val isRec: String,
    val isToday: String,
    val makePrice: String,
    val price: Double,
    val priceType: String,
    val recruitNum: String,
    val remark: Any,
    val settleType: String,
    val shieldCitys: String,
    val sort: String,
    val status: String,
    val subTitle: String,
    val tags: String,
    val tel: String,
    val title: String,
    val totalFee: String,
    val updatedAt: String
) {
    /**
     * Declared without inner, so it can be built without an outer record. Desc is typed Any, while
     * every other property is a string, including maxPrice and minPrice.
     */
    data class Category(
        val appId: String,
        val createTime: String,
        val desc: Any,
        val icon: String,
        val id: String,
        val isDel: String,
        val isHome: String,
        val isRec: String,
        val maxPrice: String,
        val minPrice: String,
        val pid: String,
        val sort: String,
        val status: String,
        val title: String,
        val type: String
    )

    /**
     * All ten properties are strings, and data-class equality compares every one of them.
     */
    data class Company(
        val createTime: String,
        val id: String,
        val isAuth: String,
        val lastLoginTime: String,
        val logo: String,
        val name: String,
        val password: String,
        val phone: String,
        val status: String,
        val surplusMoney: String
    )
}

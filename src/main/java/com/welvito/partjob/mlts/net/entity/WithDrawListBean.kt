/*
 * Holds one withdrawal entry: an integer id, an amount as text, and a note.
 */
package com.welvito.partjob.mlts.net.entity

data class WithDrawListBean(
    val id:Int,
    val money:String,
    val note:String
)

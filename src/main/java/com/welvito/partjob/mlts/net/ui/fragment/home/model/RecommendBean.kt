/*
 * Carries two records, rec and reb, of ten text fields each, and does nothing beyond storing them.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

class RecommendBean (var rec:Rec,var reb:Reb){
    data class Rec(
        var title:String,
        var icon:String,
        var type:String,
        var adlink:String,
        var money:String,
        var unit:String,
        var num:String,
        var taskType:String,
        var adid:String,
        var intro:String
    )

    /**
     * Reb repeats the fields of Rec but is a separate type, so the two are not interchangeable.
     */
    data class Reb(
        var title:String,
        var icon:String,
        var type:String,
        var adlink:String,
        var money:String,
        var unit:String,
        var num:String,
        var taskType:String,
        var adid:String,
        var intro:String
    )
}

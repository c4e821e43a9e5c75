/*
 * Holds one joined task for display, with money both as a String and as the Double showmoney, and
 * steps as String.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean

data class JoinedBean(var title:String,
                      var icon:String,
                      var adlink:String,
                      var money:String,
                      var showmoney:Double,
                      var stoptime:String,
                      var step:String,
                      var total_step:String
)

/*
 * Empty view contract, generic over T, with no members.
 */
package com.welvito.partjob.mlts.net.ui.base

interface IBaseView<T> {

}

/*
 * Unchecked exception that carries an integer code alongside its message text.
 */
package com.welvito.partjob.mlts.net.network.error_exception

class AccountException(val code: Int, msg: String) : RuntimeException(msg)

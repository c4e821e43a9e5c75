package com.welvito.partjob.mlts.net.entity

/**
 * Payload of ApiService.home(); no field of it is read.
 */
class HomeBean

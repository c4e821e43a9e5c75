package com.welvito.partjob.mlts.net.adapter

/**
 * Adapter of the home banner images. Only its type is used, by YoYoBannerViewHolder's field.
 */
class HomeImageAdapter

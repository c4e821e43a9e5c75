package com.welvito.partjob.mlts.wxapi.zhihu

import android.content.Context

import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils

/**
 * Lets a GIF be picked only when it is at least minWidth x minHeight pixels and at most
 * maxSize bytes. Other types pass.
 */
class GifSizeFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {

    override fun constraintTypes(): Set<MimeType> {
        return setOf(MimeType.GIF)
    }

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!needFiltering(context, item)) {
            return null
        }
        val size = PhotoMetadataUtils.getBitmapBound(context.contentResolver, item.contentUri)
        if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
            val mb = PhotoMetadataUtils.getSizeInMB(maxSize.toLong()).toInt()
            return IncapableCause(IncapableCause.DIALOG, "GIF图片需至少${minWidth}x${minHeight}像素，且不超过${mb}M")
        }
        return null
    }
}

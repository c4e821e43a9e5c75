/*
 * Factory contract whose createViewHolder returns a holder of type VH.
 */
package com.welvito.partjob.mlts.net.utils.circle_viewpage.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();

}

/*
 * Contract pairing view creation from a Context with binding data of type T.
 */
package com.welvito.partjob.mlts.net.utils.circle_viewpage.holder;

import android.content.Context;
import android.view.View;

public interface ViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, T data);

}

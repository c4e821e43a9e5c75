package com.welvito.partjob.mlts.net.wiget

import android.content.Context
import android.widget.PopupWindow

/**
 * Popup about permissions. Only its type is used, by MainActivity's field.
 */
class PermissionsPopupWindow(context: Context) : PopupWindow(context)

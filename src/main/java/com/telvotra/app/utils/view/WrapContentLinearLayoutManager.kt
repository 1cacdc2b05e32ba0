/*
 * A LinearLayoutManager taking the same three arguments, with no behaviour changed.
 */
package com.telvotra.app.utils.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)

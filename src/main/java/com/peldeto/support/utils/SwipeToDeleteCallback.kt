package com.peldeto.support.utils

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Lets list rows be swiped away to either side; subclasses decide what a swipe deletes.
 */
abstract class SwipeToDeleteCallback(protected val context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

/*
 * Stand-in for com.suke.widget.SwitchButton (a styled switch, not served): hands on to AndroidX's
 * SwitchCompat, which keeps the checked state.
 */
package com.suke.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs)

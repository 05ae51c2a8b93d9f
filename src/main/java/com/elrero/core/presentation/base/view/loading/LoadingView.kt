package com.elrero.core.presentation.base.view.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.elrero.memory.R

/**
 * A spinning indicator. It spins whenever it is shown, so its layout's android:visibility is its
 * starting state; start() shows it and stop() hides it.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        addView(
            ProgressBar(context).apply {
                isIndeterminate = true
                indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.loading_spinner)
            },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
    }

    fun start() {
        visibility = VISIBLE
    }

    fun stop() {
        visibility = GONE
    }
}

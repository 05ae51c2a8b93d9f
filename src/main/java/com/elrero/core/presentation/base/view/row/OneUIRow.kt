/*
 * Builds itself from one_ui_row at construction; the title is fixed then, while setOnUIRowValue
 * may change the value text at any time.
 */
package com.elrero.core.presentation.base.view.row

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.elrero.memory.R

/** A settings row: the title from app:rowTitle on the left, a value text on the right. */
class OneUIRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleText: TextView
    private val valueText: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Attached to this row, so the lookups below search its views.
        LayoutInflater.from(context).inflate(R.layout.one_ui_row, this, true)
        titleText = findViewById(R.id.oneUiRowTitle)
        valueText = findViewById(R.id.oneUiRowValue)
        context.obtainStyledAttributes(attrs, R.styleable.OneUIRow).apply {
            titleText.text = getText(R.styleable.OneUIRow_rowTitle)
            // A missing rowTitle leaves the title empty; recycle returns the TypedArray for reuse
            // and must follow the reads.
            recycle()
        }
    }

    fun setOnUIRowValue(value: String) {
        valueText.text = value
    }
}

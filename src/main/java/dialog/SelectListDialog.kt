/*
 * Shows a single-choice list of RadioModel options, reports the tapped option through a callback,
 * then closes. newInstance splits the options into parallel arrays of names, values and extras in
 * the arguments. onCreateDialog puts them back together by index.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import result.RadioModel

class SelectListDialog : DialogFragment() {

    /**
     * Set only in newInstance and kept in memory, not in the arguments. A fragment that the system
     * recreates has null here, so a tap then only dismisses the dialog.
     */
    private var callback: ((RadioModel) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val names = args.getStringArray(ARG_NAMES).orEmpty()
        val values = args.getIntArray(ARG_VALUES) ?: IntArray(0)
        val extras = args.getStringArray(ARG_EXTRAS).orEmpty()
        // Indexes all three arrays by the names' indices. newInstance fills the arrays from one
        // list, so their lengths match.
        val options = names.indices.map { RadioModel(names[it], values[it], extras[it]) }
        // The checked row is the first option whose value equals the stored selection. With no
        // match, indexOfFirst gives -1, which leaves no row checked.
        val checked = options.indexOfFirst { it.value == args.getInt(ARG_SELECTED) }
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setSingleChoiceItems(names, checked) { _, which ->
                callback?.invoke(options[which])
                // Closes right after reporting, so each dialog delivers at most one choice.
                dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_NAMES = "names"
        private const val ARG_VALUES = "values"
        private const val ARG_EXTRAS = "extras"
        private const val ARG_SELECTED = "selectedValue"

        fun newInstance(
            title: String,
            options: List<RadioModel>,
            selectedValue: Int,
            callback: (RadioModel) -> Unit,
        ): SelectListDialog = SelectListDialog().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_NAMES to options.map { it.name }.toTypedArray(),
                ARG_VALUES to options.map { it.value }.toIntArray(),
                ARG_EXTRAS to options.map { it.extraValue }.toTypedArray(),
                ARG_SELECTED to selectedValue,
            )
            this.callback = callback
        }
    }
}

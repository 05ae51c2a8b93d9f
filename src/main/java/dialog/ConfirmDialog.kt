/*
 * Asks a yes/no question: newInstance stores the texts in the fragment's arguments and the
 * callback in a field, and onCreateDialog builds an AlertDialog that reports true for the positive
 * button and false for the negative.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class ConfirmDialog : DialogFragment() {

    /**
     * Not kept in the arguments; while null, both buttons only dismiss the dialog.
     */
    private var callback: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException if the fragment was made without arguments, as newInstance
        // always sets them.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> callback?.invoke(true) }
            .setNegativeButton(args.getString(ARG_NEGATIVE)) { _, _ -> callback?.invoke(false) }
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positiveText"
        private const val ARG_NEGATIVE = "negativeText"

        fun newInstance(
            title: String,
            message: String,
            positiveText: String,
            negativeText: String,
            callback: (Boolean) -> Unit,
        ): ConfirmDialog = ConfirmDialog().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_MESSAGE to message,
                ARG_POSITIVE to positiveText,
                ARG_NEGATIVE to negativeText,
            )
            this.callback = callback
        }
    }
}

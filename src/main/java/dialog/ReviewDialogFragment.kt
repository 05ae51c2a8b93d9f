/*
 * Asks the user to rate the app. OK hands off to AppLinks.rateApp and Cancel only closes the
 * dialog. The dialog takes no arguments, so newInstance is a plain constructor call.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.elrero.memory.R
import utils.AppLinks

class ReviewDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.ok) { _, _ -> AppLinks.rateApp(requireContext()) }
            .setNegativeButton(R.string.cancel, null)
            .create()

    companion object {
        fun newInstance(): ReviewDialogFragment = ReviewDialogFragment()
    }
}

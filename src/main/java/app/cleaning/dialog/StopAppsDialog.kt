/*
 * Shows a full-screen overlay dialog that lists String items, each with an icon and a label from
 * AppInfoHelper, plus a progress bar and a close button. Callers must show the dialog before
 * calling setStopList, because the RecyclerView only exists once onCreate has run. Callers then
 * drop rows with removeItem and switch the spinner with setLoading.
 */
package app.cleaning.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import recycler.BindingAdapter
import utils.AppInfoHelper
import app.ui.binding.RowAppCleaningBinding
import app.ui.binding.StopDialogBinding
import com.elrero.memory.R

class StopAppsDialog(
    context: Context,
    private val onClose: () -> Unit
) : Dialog(context, R.style.DialogFullScreen) {

    /**
     * Each row uses the same layout, since the view type is always 0.
     */
    val adapter: BindingAdapter<String> by lazy {
        BindingAdapter<String>(
            listOf(RowAppCleaningBinding::inflate),
            { 0 },
            { vb, item, pos ->
                val row = vb as RowAppCleaningBinding
                row.icon.setImageDrawable(AppInfoHelper.appIcon(context, item))
                row.nameText.text = AppInfoHelper.appLabel(context, item)
                // The last row has no divider below it
                row.divider.visibility =
                    if (pos == adapter.itemCount - 1) View.GONE else View.VISIBLE
            })
    }
    private var binding: StopDialogBinding? = null

    fun setStopList(listToStop: List<String>) {
        // Before onCreate the binding is null, so the list is submitted but no RecyclerView
        // receives the adapter.
        binding?.list?.run {
            itemAnimator = null
            adapter = this@StopAppsDialog.adapter
        }
        adapter.submitList(listToStop)
    }

    fun removeItem(pos: Int) {
        adapter.removeAt(pos)
        // Removing a row also stops the spinner.
        setLoading(false)
    }

    fun setLoading(loading: Boolean) {
        binding?.apply {
            if (loading) progressBar.start()
            else progressBar.stop()
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This overlay window type needs the overlay permission.
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)

        binding = StopDialogBinding.inflate(LayoutInflater.from(context)).apply {
            setContentView(root)
            closeButton.setOnClickListener(::onCloseClicked)
        }
    }

    override fun onStart() {
        super.onStart()
        // Back presses cannot close the dialog, so only the close button dismisses it.
        setCancelable(false)
    }
}

/*
 * Shows the exception list from ExceptionsViewModel in a three-view-type adapter; tapping an app
 * row calls selectModel, and each list the view model emits replaces the adapter's contents.
 */
package com.elrero.oneui.presentation.feature.exception

import android.view.View
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentExceptionsBinding
import app.ui.binding.RowAppCacheBinding
import app.ui.binding.RowExceptionMiddleHeaderBinding
import app.ui.binding.RowExceptionTopHeaderBinding
import base.BaseBindingFragment
import model.ExceptionAppItem
import recycler.BindingAdapter
import utils.AppInfoHelper

class ExceptionsFragment : BaseBindingFragment<FragmentExceptionsBinding>(FragmentExceptionsBinding::inflate) {
    private val viewModel: ExceptionsViewModel by viewModels()

    // The view type is the ItemPosition ordinal: TOP header, MIDDLE header, app row.
    private val adapter: BindingAdapter<ExceptionAppItem> by lazy {
        BindingAdapter(
            listOf(
                RowExceptionTopHeaderBinding::inflate,
                RowExceptionMiddleHeaderBinding::inflate,
                RowAppCacheBinding::inflate,
            ),
            { it.position.ordinal },
            { viewBinding, item, _ ->
                (viewBinding as? RowAppCacheBinding)?.run {
                    icon.setImageDrawable(AppInfoHelper.appIcon(requireContext(), item.packageName))
                    nameText.text = item.label
                    valueText.visibility = View.GONE
                    // selected is an Int flag; only 1 checks the box.
                    checkBox.isChecked = item.selected == 1
                    rootLayout.setOnClickListener { viewModel.selectModel(item) }
                }
            },
        )
    }

    override fun configureToolbar() {
        setupToolbar(binding.appBar.toolbar)
    }

    override fun setupObservers() {
        // The adapter is attached and the spinner started before collection, so the spinner shows
        // until the first list arrives, even an empty one.
        binding.chooseAppsList.adapter = adapter
        binding.loadingView.start()
        // Collection stops when the view is destroyed and restarts with the next view.
        launchOnData {
            viewModel.exceptions.collect { rows ->
                binding.loadingView.stop()
                // The view model reuses its items, so copies keep the adapter's old rows intact.
                adapter.submitList(rows.map { it.copy() })
            }
        }
    }
}

/*
 * Support screen fragment whose listeners wire two rows to actions: one row shows a coming-soon
 * toast and the other launches the share intent built by createShareIntent.
 */
package com.elrero.oneui.presentation.feature.support

import android.view.View
import androidx.fragment.app.viewModels
import com.elrero.memory.R
import app.ui.binding.SupportFragmentBinding
import base.BaseBindingFragment
import utils.createShareIntent
import utils.showToast

class SupportFragment : BaseBindingFragment<SupportFragmentBinding>(SupportFragmentBinding::inflate) {
    private val viewModel: SupportViewModel by viewModels()

    override fun setupObservers() {
        super.setupObservers()
    }

    override fun setupListeners() {
        super.setupListeners()
        // Both handlers take the clicked View only to match the click listener signature, and
        // neither handler reads it.
        binding.activateLayout.setOnClickListener(this::onComingSoonClicked)
        binding.notWorkingLayout.setOnClickListener(this::onShareClicked)
    }

    override fun configureToolbar() {
        setupToolbar(binding.appBar.toolbar)
    }

    private fun onComingSoonClicked(view: View) {
        requireContext().showToast(getString(R.string.coming_soon))
    }

    private fun onShareClicked(view: View) {
        startActivity(requireContext().createShareIntent())
    }

    companion object
}

/*
 * Shows the device's RAM usage and a list of running apps the user can select, and asks for the
 * selected apps to be force-stopped. Readings and app lists come from the fragment-scoped
 * DashboardViewModel and are pushed into the views. The activity-scoped OneUIViewModel supplies
 * ads, event logging and the data store, and the activity-side actions go through listener.
 * listener is assigned in onCreate, which the fragment lifecycle runs before the view exists, so
 * the view callbacks can use it. Cleaning goes through a broadcast once accessibility is enabled;
 * otherwise the user is sent to the accessibility settings first.
 */
package com.elrero.oneui.presentation.feature.dashboard

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import animations.SeekbarAnimation
import base.BaseBindingFragment
import com.elrero.memory.R
import app.ui.binding.DashboardFragmentBinding
import app.ui.binding.RowAppCacheBinding
import com.elrero.oneui.presentation.base.OneUIViewModel
import dialog.ConfirmDialog
import dialog.SelectListDialog
import memory.MemoryUtils
import model.AppItem
import model.LoadState
import recycler.BindingAdapter
import result.RadioModel
import result.getOrNull
import result.isLoading
import result.isSuccess
import app.review.ActivityActions
import app.review.ActivityImpl
import utils.AppInfoHelper
import utils.AppLinks
import utils.createShareIntent
import utils.isAccessibilityEnabled
import utils.showLongToast
import utils.showToast

class DashboardFragment : BaseBindingFragment<DashboardFragmentBinding>(DashboardFragmentBinding::inflate) {

    /**
     * Created lazily because requireContext only works once the fragment is attached; it is first
     * needed when a clean started from a notification is handled.
     */
    private val notificationManager by lazy {
        requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Scoped to this fragment, so its state is dropped when the fragment is destroyed.
     */
    val dashboardViewModel : DashboardViewModel by viewModels()

    /**
     * Shared with the host activity, so ad and data store state outlive this screen.
     */
    private val oneUIViewModel : OneUIViewModel by activityViewModels()

    val adapter : BindingAdapter<AppItem> by lazy {
        // Rows are matched by package name. Contents count as changed when isSelected or memory
        // differs, so a measured size rebinds its row.
        BindingAdapter(listOf(RowAppCacheBinding::inflate), {
            old, new -> old.packageName == new.packageName
        }, { viewBinding, item, index ->
            val row = viewBinding as RowAppCacheBinding
            // The icon and label are looked up from the package name on every bind, not stored in
            // AppItem.
            row.icon.setImageDrawable(AppInfoHelper.appIcon(requireContext(), item.packageName))
            row.nameText.text = AppInfoHelper.appLabel(requireContext(), item.packageName)
            // A memory of 0 means the size has not been measured yet; the row shows the analyzing
            // text until a nonzero value arrives and the diff rebinds it.
            row.valueText.text = if (item.memory == 0L ) getString(R.string.analyzing)
            else MemoryUtils.formatBytes(requireContext(), item.memory)
            row.checkBox.isChecked = item.isSelected
            row.divider.visibility =  if (index == (adapter.currentList.size.minus(1))) View.GONE else View.VISIBLE
            // The position captured at bind time is what toggleApp passes on.
            row.rootLayout.setOnClickListener {
                toggleApp(item, index)
            }
        }, { old, new ->
            old.packageName == new.packageName && old.isSelected == new.isSelected && old.memory == new.memory
        })
    }

    private lateinit var activityManager : ActivityManager

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is started; the result itself is not used.
     */
    private val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {


    }

    lateinit var listener : ActivityActions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = ActivityImpl(requireActivity(), oneUIViewModel.dataStoreManager)
        activityManager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // The callback is tied to this fragment's lifecycle and always enabled, so while the
        // fragment is active, back finishes through the listener instead of popping the back
        // stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    listener.finish()
                }
            }
        )
    }

    /**
     * Only the view model changes the selection; the updated list comes back through runningApps
     * and is resubmitted to the adapter.
     */
    private fun toggleApp(item: AppItem, position: Int) {
        dashboardViewModel.handleClickItem(item, position)
    }

    private fun showThemePicker(view: View) {
        // Each theme's value is its index in the array, so the view model's themeState must hold
        // an index to preselect the current choice.
        val themes = resources.getStringArray(R.array.themes).mapIndexed { index, theme ->
            RadioModel(theme, index)
        }.toList()
        SelectListDialog.newInstance(
            title = getString(R.string.theme),
            options = themes,
            selectedValue = dashboardViewModel.themeState.value,
        ) {

            // The theme is applied through the listener and also stored in the view model, so the
            // next time the picker opens it preselects this choice.
            listener.setTheme(it.value)
            dashboardViewModel.updateThemeValue(it.value)

        }.show(childFragmentManager, "SelectListDialog")
    }

    private fun showPremiumDialog(view: View) {
        val dialog = ConfirmDialog.newInstance(
            title = getString(R.string.premium_version),
            message = getString(R.string.premium_sum),
            positiveText = getString(R.string.ok),
            negativeText = getString(R.string.cancel)
        ) { ok ->
            if (ok) {
                listener.purchase("")
            }
        }
        dialog.show(childFragmentManager, "ConfirmDialog")
    }

    private fun onCleanClicked(view: View) {

        // If accessibility is disabled, the user is asked to open the accessibility settings and
        // nothing is cleaned; otherwise the selected packages are sent out at once.
        if (requireContext().isAccessibilityEnabled() == false) {

            val dialog = ConfirmDialog.newInstance(
                title = getString(R.string.accessibility),
                message = getString(R.string.ask_accessibility_description),
                positiveText = getString(R.string.ok),
                negativeText = getString(R.string.cancel)
            ) { ok ->
                if (ok) {
                    intentLauncher.launch(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
                }
            }
            dialog.show(childFragmentManager, getString(R.string.accessibility))
        } else {
            // Taken from the adapter's current list, so the broadcast carries the selection as
            // last submitted from runningApps.
            val appList = adapter.currentList.filter {
                it.isSelected
            }.map {
                it.packageName
            }
            // The package names travel as a string array list extra; the list is empty if nothing
            // is selected.
            requireContext().sendBroadcast(Intent(FORCE_STOP_ACTION).apply {
                putStringArrayListExtra(FORCE_STOP_PARAMS, ArrayList(appList))
            })
        }
    }

    private fun openSupport(view: View) {
        navigateTo(R.id.supportFragment)
    }

    private fun openExceptions(view: View) {
        navigateTo(R.id.exceptionsFragment)
    }

    private fun openFeedback(view: View) {
        AppLinks.sendFeedback(requireContext())
    }

    private fun openShare(view: View) {
        AppLinks.shareApp(requireContext())
    }

    private fun openRate(view: View) {
        AppLinks.rateApp(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The seekbar animation is cleared only while the activity is not finishing.
        activity?.takeIf { it.isFinishing == false }?.let {
            binding.ramSeekbar.clearAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDataReady() {


        launchOnData {
            dashboardViewModel.filteredApps.collect {

            }
        }

        launchOnData {
            dashboardViewModel.runningApps.collect {

                adapter.submitList(it)
                // Enabled when any app is selected, or whenever accessibility is off, so the
                // button still leads to the accessibility prompt with an empty selection.
                binding.cleanNow.isEnabled = it.any {
                    item -> item.isSelected
                } || !requireContext().isAccessibilityEnabled()
                binding.usageRamList.visibility = if (it.isEmpty()) View.GONE
                else View.VISIBLE

            }
        }

        launchOnData {
            dashboardViewModel.progressFlow.collect {
            }
        }

        // From the arithmetic below, first minus second is shown as used, second as available,
        // third as the total after the slash, and third minus first as reserved.
        dashboardViewModel.ramEvents.observe(viewLifecycleOwner) { event ->
            binding.ramAvailable.text = MemoryUtils.formatBytes(requireContext(), event.second)
            binding.ramUsage.text = getString(R.string._used_memory, MemoryUtils.formatBytes(requireContext(), event.first - event.second) + "/ " + MemoryUtils.formatBytes(requireContext(), event.third))
            binding.ramReserved.text = getString(R.string.reserved_, MemoryUtils.formatBytes(requireContext(), event.third - event.first))
            // Integer percentages: with first = 8000 and second = 2000, usage is 100 * 6000 / 8000
            // = 75 and threshold is 100 * 2000 / 8000 = 25.
            val usage = (100 * (event.first - event.second) / event.first).toInt()
            val threshold = (100 * event.second / event.first).toInt()

            // Keep the lowest free-memory percentage seen so far
            launchOnAction {
                val state = dashboardViewModel.thresholdState.first()
                // A stored 0 counts as unset, so the first reading is always stored; with 30
                // stored, a reading of 25 replaces it and a reading of 40 does not.
                if (state > threshold || state == 0) {
                    dashboardViewModel.thresholdState.emit(threshold)
                }
            }
            // Each reading animates the seekbar from 0 up to the usage percentage over
            // pollInterval milliseconds.
            val animation = SeekbarAnimation(binding.ramSeekbar, 0f,usage.toFloat())
            animation.duration = dashboardViewModel.pollInterval
            binding.ramSeekbar.startAnimation(animation)

        }


        launchOnData {
            dashboardViewModel.analyzingFlow.collect {
                if (it) {
                    // The ACTION_CLEAN argument is used only once: clearing the arguments stops
                    // later analyzing emissions from cancelling notifications or logging the event
                    // again.
                    if (arguments?.getBoolean(ACTION_CLEAN) == true) {
                        arguments?.clear()
                        notificationManager.cancelAll()

                        oneUIViewModel.logEvent(
                            EVENT_CLEAN,
                            bundleOf(
                                FROM to NOTIFICATION,
                            )
                        )
                    }

                }
            }
        }

        launchState {
            dashboardViewModel.ramUsageFlow.collect {

                // Freed amounts of 5 MB or less count as nothing freed
                val freeSize = if (it.second > 5242880L) it.second else 0L

                // A reported 3 MB becomes 0 and shows the short done toast; 12 MB shows the long
                // toast with the freed amount and then tries to show the ad.
                if (freeSize == 0L) {
                    requireContext().showToast(
                        getString(R.string.clean_done),
                    )
                } else {
                    requireContext().showLongToast(
                        getString(
                            R.string.clean_ram_done_sum,
                            MemoryUtils.formatBytes(requireContext(), freeSize)
                        )
                    )

                    // If the ad is already loaded it is shown now. If it is still loading, the
                    // screen is marked busy, and the adLoadState observer below clears busy and
                    // shows the ad once it succeeds.
                    launchDelayed(50L) {

                        val adState = oneUIViewModel.adLoadState

                        // getOrNull yields the ad only for a successful load; any other state
                        // falls through to the busy check.
                        adState.value?.getOrNull()?.also { ad ->
                            oneUIViewModel.showIns(requireActivity(), ad)
                        }
                            ?: run {
                                if (adState.value.isLoading()) {
                                    listener.setBusy(true)
                                }
                            }

                    }
                }
            }
        }

        launchState {
            dashboardViewModel.loadState.collect { state ->

                binding.loadingLayout.visibility = if (state == LoadState.LOADING) View.VISIBLE
                else View.GONE

                binding.contentLayout.visibility = if (state != LoadState.READY) View.GONE
                else View.VISIBLE
            }
        }

        launchOnData {
            // True hides the native ad container and the premium menu; false shows the premium
            // menu again but leaves the ad container's visibility alone.
            dashboardViewModel.analyzingState.asFlow().collect { isHide ->

                if (isHide) {
                    binding.nativeAdContainer.visibility = View.GONE
                }

                binding.appBar.menuPremium.visibility = if (!isHide) View.VISIBLE
                else View.GONE
            }
        }

        launchOnData {

            oneUIViewModel.nativeAd.observe(viewLifecycleOwner) {

                if (it != null) {
                    // A null ad is ignored, so the container keeps whatever was populated before.
                    dashboardViewModel.populateNativeAd(
                        requireActivity(),
                        it,
                        binding.nativeAdContainer
                    )
                }
            }
        }

        // A successful ad load waits until the dashboard reaches READY, then after 100 ms clears
        // the busy flag set during cleaning and shows the ad.
        oneUIViewModel.adLoadState.observe(viewLifecycleOwner) { result ->

            if (result.isSuccess()) {
                oneUIViewModel.waitFor(
                    condition = { dashboardViewModel.loadState.value },
                    action = { state ->
                        if (state == LoadState.READY) {
                            result?.getOrNull()?.also { ad ->
                                launchDelayed(100L) {
                                    listener.setBusy(false)
                                    oneUIViewModel.showIns(requireActivity(), ad)
                                }
                            }
                        }
                    }
                )
            }
        }

        // The RAM analysis is started once per launchOnce call and does not repeat on each data
        // callback.
        launchOnce {
            dashboardViewModel.analyzeRam(requireContext())
        }
    }

    /**
     * Each row opens the screen or link its handler names: notificationLayout opens support,
     * privacyLayout sends feedback, feedbackLayout shares and versionLayout rates.
     */
    override fun onBindListeners() {

        binding.cleanNow.setOnClickListener {
            onCleanClicked(it)
        }

        binding.notificationLayout.setOnClickListener {
            openSupport(it)
        }

        binding.exceptionLayout.setOnClickListener {
            openExceptions(it)
        }

        binding.privacyLayout.setOnClickListener {
            openFeedback(it)
        }

        binding.feedbackLayout.setOnClickListener {
            openShare(it)
        }

        binding.versionLayout.setOnClickListener {
            openRate(it)
        }

        binding.displayThemeLayout.setOnClickListener {
            showThemePicker(it)
        }

        binding.appBar.menuPremium.setOnClickListener {
            showPremiumDialog(it)
        }

    }

    /**
     * The adapter is attached here, so rows appear only once runningApps submits a list.
     */
    override fun onInitViews() {
        binding.appBar.also {
            it.setupAppBar()
        }
        binding.usageRamList.adapter = adapter
        binding.versionLayout.setOnUIRowValue("1.1.1")
        listener.handleReview()
    }

    companion object {
        /**
         * Key of a boolean argument that marks a clean started from a notification.
         */
        private const val ACTION_CLEAN = "ACTION_CLEAN"
        private const val EVENT_CLEAN = "CLEAN"
        private const val FROM = "FROM"
        private const val NOTIFICATION = "NOTIFICATION"
        /**
         * Action of the broadcast that carries the packages to force-stop under FORCE_STOP_PARAMS.
         */
        private const val FORCE_STOP_ACTION = "FORCE_STOP_ACTION"
        private const val FORCE_STOP_PARAMS = "FORCE_STOP_PARAMS"
    }
}

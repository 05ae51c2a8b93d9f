/*
 * MainActivity variant that keeps background cleaning in step with the force-stop setting held by
 * the view model. Each new value either starts force-stopping or cancels the unique work named
 * MemoryWorkManager.
 */
package com.elrero.oneui.presentation

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import ui.main.MainActivity
import kotlinx.coroutines.flow.collectLatest
import memory.ForceStopHelper

class ForceStopActivity : MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection is suspended while the activity is below STARTED, and collectLatest drops
        // handling of a value once a newer one arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.forceStopMode.changes().asFlow()
                .collectLatest { state ->
                    if (state) {
                        ForceStopHelper.startForceStop(this@ForceStopActivity)
                    } else {
                        WorkManager.getInstance(this@ForceStopActivity)
                            .cancelUniqueWork("MemoryWorkManager")
                    }
                }
        }
    }
}

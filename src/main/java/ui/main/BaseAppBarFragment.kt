/*
 * Base fragment adding an app bar setup extension for layouts that include AppBarExpandBinding.
 * setupAppBar sizes the bar for search or normal mode and fills both titles from the current
 * navigation destination. It also swaps collapsed title and menu visibility as the bar scrolls,
 * and opens the action bar popup menu from the menu button.
 */
package ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import com.elrero.memory.R
import app.ui.binding.AppBarExpandBinding
import kotlin.math.absoluteValue

open class BaseAppBarFragment<VB : ViewBinding>(private val onBindView: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> ViewBinding) : BaseFragment<VB>(onBindView) {

    private val topLevelIds = setOf(R.id.videoPagerFragment)

    fun AppBarExpandBinding.setupAppBar(isSearch: Boolean = false) {
        appBar.updateLayoutParams {
            height = resources.getDimensionPixelSize(if (isSearch) R.dimen.app_bar_search_height else R.dimen.app_bar_height)
        }
        searchContainer.isVisible = isSearch
        val isTopLevel = topLevelIds.contains(findNavController().currentDestination?.id)
        val title: CharSequence = findNavController().currentDestination?.label ?: getString(R.string.app_name)
        titleCollapse.text = title
        titleExpand.text = title

        appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val percent = (verticalOffset.absoluteValue * 100f / appBarLayout.totalScrollRange).toInt()
            titleCollapse.isVisible = percent > if (isSearch) 50 else 76
            menuLayout.isInvisible = percent < if (isSearch) 50 else 76
        }

        menuButton.setOnClickListener { v ->
            PopupMenu(requireActivity(), v).apply {
                menuInflater.inflate(R.menu.action_bar_menu, menu)
                show()
            }
        }

    }

}

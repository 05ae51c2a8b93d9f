/*
 * Drives a RecyclerView from items rendered through view-binding inflaters chosen per item.
 * getItemViewType maps an item to an index into inflaters, and onCreateViewHolder inflates the
 * binding at that index. onBindViewHolder then passes the binding, the item and its position to
 * the bind lambda, which must cast the binding to the type it expects. DiffUtil comparisons come
 * from lambdas or from equals.
 */
package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A ListAdapter whose rows are view bindings; the view type is an index into inflaters.
 */
class BindingAdapter<T : Any> private constructor(
    private val inflaters: List<(LayoutInflater, ViewGroup?, Boolean) -> ViewBinding>,
    private val viewType: (T) -> Int,
    private val bind: (ViewBinding, T, Int) -> Unit,
    diffCallback: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, BindingAdapter.BindingViewHolder>(diffCallback) {

    /**
     * For a single row type: every item gets view type 0, so inflaters needs that first entry. The
     * two comparison lambdas decide DiffUtil's identity and content checks.
     */
    constructor(
        inflaters: List<(LayoutInflater, ViewGroup?, Boolean) -> ViewBinding>,
        areItemsTheSame: (T, T) -> Boolean,
        bind: (ViewBinding, T, Int) -> Unit,
        areContentsTheSame: (T, T) -> Boolean,
    ) : this(inflaters, { 0 }, bind, itemCallback(areItemsTheSame, areContentsTheSame))

    /**
     * For several row types: items are compared with equals for both identity and content. A
     * changed data class instance therefore counts as a removed item and a new one, not as an
     * update.
     */
    constructor(
        inflaters: List<(LayoutInflater, ViewGroup?, Boolean) -> ViewBinding>,
        viewType: (T) -> Int,
        bind: (ViewBinding, T, Int) -> Unit,
    ) : this(inflaters, viewType, bind, itemCallback({ a, b -> a == b }, { a, b -> a == b }))

    class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int = viewType(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(inflaters[viewType](LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bind(holder.binding, getItem(position), position)
    }

    fun removeAt(pos: Int) {
        // Submits a copy without that position, so DiffUtil animates the removal. An out-of-range
        // pos keeps every item.
        submitList(currentList.filterIndexed { index, _ -> index != pos })
    }

    companion object {
        private fun <T : Any> itemCallback(
            areItemsTheSame: (T, T) -> Boolean,
            areContentsTheSame: (T, T) -> Boolean,
        ) = object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T) = areItemsTheSame(oldItem, newItem)

            override fun areContentsTheSame(oldItem: T, newItem: T) = areContentsTheSame(oldItem, newItem)
        }
    }
}

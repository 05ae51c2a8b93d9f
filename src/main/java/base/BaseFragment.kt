/*
 * Inflates the subclass's binding in onCreateView, keeps it in binding, and supplies a view model
 * factory and navigation helpers.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import viewmodel.ViewModelFactory

open class BaseFragment<VB : ViewBinding>(private val onBindView: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> ViewBinding) : Fragment() {

    /**
     * Kept after onDestroyView, so subclasses can still read it there; replaced by the next view.
     */
    lateinit var binding: VB
        private set

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(requireActivity().application as BaseApplication)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not checked at runtime: a lambda of another binding type fails at first typed use.
        // attachToParent is false because the fragment manager adds the view.
        binding = onBindView(inflater, container, false) as VB
        return binding.root
    }

    fun findNavController(): NavController = NavHostFragment.findNavController(this)

    fun navigateTo(id: Int) {
        findNavController().navigate(id)
    }
}

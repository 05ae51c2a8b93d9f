/*
 * Binds the support screen inflated from R.layout.support_fragment: an activate row with its
 * loading indicator and next icon, a nested app bar binding, a scroll view, and another
 * LinearLayout, all under a CoordinatorLayout root. inflate builds the tree and passes it to bind.
 * bind resolves each required id in a fixed order and builds the app bar binding from the view it
 * finds. It throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.core.presentation.base.view.loading.LoadingView;
import com.elrero.memory.R;

public final class SupportFragmentBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final LinearLayout activateLayout;

    public final LoadingView activateLoading;

    public final ImageView activateNext;

    /**
     * AppBarBinding.bind builds this from the view with id appBarCollapse.
     * FragmentExceptionsBinding uses the same binding type but finds it under appBarLayout, so the
     * outer id differs between the two screens.
     */
    public final AppBarBinding appBar;

    /**
     * The same object as rootView and getRoot().
     */
    public final CoordinatorLayout coordinatorLayout;

    public final NestedScrollView nestedScrollView;

    public final LinearLayout notWorkingLayout;

    /**
     * appBar comes after activateNext in this parameter order, and bind's final call must match
     * it. activateLayout and notWorkingLayout share a type, so swapping them would compile and
     * wire the wrong rows.
     */
    private SupportFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull LinearLayout activateLayout, @NonNull LoadingView activateLoading,
            @NonNull ImageView activateNext, @NonNull AppBarBinding appBar,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout notWorkingLayout) {
        this.rootView = rootView;
        this.activateLayout = activateLayout;
        this.activateLoading = activateLoading;
        this.activateNext = activateNext;
        this.appBar = appBar;
        this.coordinatorLayout = coordinatorLayout;
        this.nestedScrollView = nestedScrollView;
        this.notWorkingLayout = notWorkingLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true. Otherwise it may be null, and the root
     * is returned unattached.
     */
    @NonNull
    public static SupportFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.support_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.activateLayout;
            LinearLayout activateLayout = ViewBindings.findChildViewById(rootView, id);
            if (activateLayout == null) {
                break missingId;
            }

            id = R.id.activateLoading;
            LoadingView activateLoading = ViewBindings.findChildViewById(rootView, id);
            if (activateLoading == null) {
                break missingId;
            }

            id = R.id.activateNext;
            ImageView activateNext = ViewBindings.findChildViewById(rootView, id);
            if (activateNext == null) {
                break missingId;
            }

            id = R.id.appBarCollapse;
            View appBarCollapse = ViewBindings.findChildViewById(rootView, id);
            if (appBarCollapse == null) {
                break missingId;
            }
            // activateLayout, activateLoading and activateNext have all been found by this point.
            // Any exception from AppBarBinding.bind propagates from here and bypasses the
            // missing-id message.
            AppBarBinding appBar = AppBarBinding.bind(appBarCollapse);

            // The root is used directly rather than by id. A non-CoordinatorLayout root throws
            // ClassCastException here instead of the missing-id exception.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.notWorkingLayout;
            LinearLayout notWorkingLayout = ViewBindings.findChildViewById(rootView, id);
            if (notWorkingLayout == null) {
                break missingId;
            }

            return new SupportFragmentBinding((CoordinatorLayout) rootView, activateLayout,
                    activateLoading, activateNext, appBar, coordinatorLayout, nestedScrollView,
                    notWorkingLayout);
        }
        // Example: if only notWorkingLayout is missing, every earlier lookup passes and the
        // message names that id. If activateLayout were also missing, it would be reported
        // instead, because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

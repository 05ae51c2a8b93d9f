/*
 * Gives typed access to the exceptions screen built from R.layout.fragment_exceptions: a nested
 * app bar binding, a loading view and a RecyclerView. The CoordinatorLayout root is reachable
 * through getRoot and also as coordinatorLayout. inflate builds the tree and hands it to bind.
 * bind checks each required id in order and throws a NullPointerException naming the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.core.presentation.base.view.loading.LoadingView;
import com.elrero.memory.R;

public final class FragmentExceptionsBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * AppBarBinding.bind builds this from the view with id appBarLayout. If appBarLayout is
     * missing, bind stops before loadingView is looked up.
     */
    public final AppBarBinding appBar;

    public final CoordinatorLayout coordinatorLayout;

    public final LoadingView loadingView;

    /**
     * Filled from R.id.rvChooseApps, so the field name differs from the layout id.
     */
    public final RecyclerView chooseAppsList;

    private FragmentExceptionsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarBinding appBar, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull LoadingView loadingView, @NonNull RecyclerView chooseAppsList) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.coordinatorLayout = coordinatorLayout;
        this.loadingView = loadingView;
        this.chooseAppsList = chooseAppsList;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches the root itself. parent must be non-null when attachToParent is
     * true, because addView is then called on it.
     */
    @NonNull
    public static FragmentExceptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_exceptions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExceptionsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            AppBarBinding appBar = AppBarBinding.bind(appBarLayout);

            // The root is used as-is rather than found by id. A root that is not a
            // CoordinatorLayout throws ClassCastException here, after appBarLayout has been found.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.rvChooseApps;
            RecyclerView chooseAppsList = ViewBindings.findChildViewById(rootView, id);
            if (chooseAppsList == null) {
                break missingId;
            }

            return new FragmentExceptionsBinding((CoordinatorLayout) rootView, appBar,
                    coordinatorLayout, loadingView, chooseAppsList);
        }
        // For example, a layout without rvChooseApps reaches here with id set to
        // R.id.rvChooseApps, and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

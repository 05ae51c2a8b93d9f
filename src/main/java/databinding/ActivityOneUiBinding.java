/*
 * inflate builds activity_one_ui and passes its root to bind, which finds busyView and navView by
 * id and throws naming the first missing one; a returned binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.core.presentation.base.view.loading.LoadingView;
import com.elrero.memory.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Typed handles to activity_one_ui. The nav host is a fragment tag, found through its id.
 */
public final class ActivityOneUiBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * A LoadingView; start shows it and stop hides it.
     */
    public final LoadingView busyView;

    public final BottomNavigationView navView;

    private ActivityOneUiBinding(@NonNull FrameLayout rootView, @NonNull LoadingView busyView,
            @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.busyView = busyView;
        this.navView = navView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOneUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOneUiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout's own root comes back; attachToParent only adds it
        // afterwards.
        View root = inflater.inflate(R.layout.activity_one_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOneUiBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the missing view's id;
        // busyView is checked before navView.
        missingId: {
            id = R.id.busyView;
            LoadingView busyView = ViewBindings.findChildViewById(rootView, id);
            if (busyView == null) {
                break missingId;
            }

            id = R.id.navView;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new ActivityOneUiBinding((FrameLayout) rootView, busyView, navView);
        }
        // getResourceName yields package:id/name, e.g. ending in id/navView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

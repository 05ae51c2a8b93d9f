/*
 * inflate builds stop_dialog and passes its root to bind, which looks up the close button, the
 * list and the LoadingView by id, throwing with the first missing id's name; on success every
 * field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.core.presentation.base.view.loading.LoadingView;
import com.elrero.memory.R;

/**
 * Typed handles to stop_dialog, the list of apps being stopped.
 */
public final class StopDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button closeButton;

    public final RecyclerView list;

    /**
     * A LoadingView despite the name; start shows it and stop hides it.
     */
    public final LoadingView progressBar;

    private StopDialogBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
            @NonNull RecyclerView list, @NonNull LoadingView progressBar) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.list = list;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StopDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StopDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stop_dialog, parent, false);
        // The root is inflated detached and only added when asked, so bind always receives the
        // layout's own root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StopDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and each failure breaks out with id naming the missing view.
        missingId: {
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.progressBar;
            LoadingView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new StopDialogBinding((LinearLayout) rootView, closeButton, list, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

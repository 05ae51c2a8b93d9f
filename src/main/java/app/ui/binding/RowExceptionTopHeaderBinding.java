/*
 * Wraps the LinearLayout root of R.layout.row_exception_top_header with no child fields, so
 * callers reach the row only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrero.memory.R;

public final class RowExceptionTopHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;

    private RowExceptionTopHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowExceptionTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here. The root is added to parent below only on request, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.row_exception_top_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowExceptionTopHeaderBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView". A root of the wrong type fails at
        // the LinearLayout cast below instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RowExceptionTopHeaderBinding((LinearLayout) rootView);
    }
}

/*
 * Wraps the LinearLayout root of R.layout.row_exception_middle_header and binds no child views, so
 * getRoot is the only thing it gives access to.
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

public final class RowExceptionMiddleHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;

    private RowExceptionMiddleHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowExceptionMiddleHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only for layout params, and it is added to only when attachToParent
        // is true, so it must be non-null then.
        View root = inflater.inflate(R.layout.row_exception_middle_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowExceptionMiddleHeaderBinding bind(@NonNull View rootView) {
        // This explicit check reports the parameter name. With no child lookups, this check and
        // the LinearLayout cast are the only ways this bind can fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RowExceptionMiddleHeaderBinding((LinearLayout) rootView);
    }
}

/*
 * Binds rows inflated from R.layout.row_app_cleaning, which expose a divider, an icon and a name
 * text, but no checkbox or value text. bind finds the three required children in order, reuses the
 * LinearLayout root as rootLayout, and throws with the id of the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.memory.R;

public final class RowAppCleaningBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final View divider;

    public final ImageView icon;

    /**
     * Filled from R.id.name.
     */
    public final TextView nameText;

    /**
     * The same object as rootView and getRoot().
     */
    public final LinearLayout rootLayout;

    private RowAppCleaningBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull ImageView icon, @NonNull TextView nameText,
            @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
        this.divider = divider;
        this.icon = icon;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null whenever attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static RowAppCleaningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_app_cleaning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAppCleaningBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // The cast comes after all three lookups, so a wrong root type only shows up as a
            // ClassCastException when every child is present.
            LinearLayout rootLayout = (LinearLayout) rootView;

            return new RowAppCleaningBinding((LinearLayout) rootView, divider, icon, nameText,
                    rootLayout);
        }
        // If both icon and name are missing, only icon is reported, because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

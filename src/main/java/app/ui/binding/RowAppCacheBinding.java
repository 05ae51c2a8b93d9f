/*
 * Holds typed references to the views of one app row inflated from R.layout.row_app_cache: a
 * checkbox, divider, icon, name and value texts, and the LinearLayout root. Each call to inflate
 * produces a fresh tree and a new binding. bind on its own can wrap a row view that already
 * exists. It checks each required id in order and throws for the first one absent.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.memory.R;

public final class RowAppCacheBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Filled from R.id.check. nameText and valueText come from R.id.name and R.id.value, so field
     * names and ids differ.
     */
    public final AppCompatCheckBox checkBox;

    /**
     * Kept as a plain View, so the divider id may sit on any view type.
     */
    public final View divider;

    public final ImageView icon;

    public final TextView nameText;

    /**
     * The same object as rootView, because bind stores the cast root under both names.
     */
    public final LinearLayout rootLayout;

    public final TextView valueText;

    private RowAppCacheBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox checkBox,
            @NonNull View divider, @NonNull ImageView icon, @NonNull TextView nameText,
            @NonNull LinearLayout rootLayout, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.divider = divider;
        this.icon = icon;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. The inflater receives parent with
     * attach false so the row gets layout params suited to it, and any adding happens on the next
     * line instead.
     */
    @NonNull
    public static RowAppCacheBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_app_cache, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAppCacheBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.check;
            AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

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

            // The root is not looked up by id. A row root that is not a LinearLayout throws
            // ClassCastException here, but only after check, divider, icon and name have all been
            // found.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.value;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            return new RowAppCacheBinding((LinearLayout) rootView, checkBox, divider, icon, nameText,
                    rootLayout, valueText);
        }
        // Example: a row that has the other children but lacks the value view leaves id at
        // R.id.value, and that resource name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

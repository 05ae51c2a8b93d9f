/*
 * inflate builds app_bar_expand and hands its root to bind, which casts the root to AppBarLayout
 * and then looks up six descendants by id in a fixed order. The first lookup that fails stops the
 * search, and its id is reported in the thrown message; success yields a binding whose fields are
 * all non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.memory.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed handles to app_bar_expand, the collapsing app bar of the dashboard. appBar and getRoot()
 * are the same AppBarLayout.
 */
public final class AppBarExpandBinding implements ViewBinding {
    private final AppBarLayout rootView;

    /**
     * Same object as rootView; it comes from the cast in bind, not from an id lookup.
     */
    public final AppBarLayout appBar;

    public final ImageView menuButton;

    /**
     * Typed as a plain View, so any view class may carry this id.
     */
    public final View menuLayout;

    public final TextView menuPremium;

    public final FrameLayout searchContainer;

    public final TextView titleCollapse;

    public final TextView titleExpand;

    private AppBarExpandBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ImageView menuButton, @NonNull View menuLayout,
            @NonNull TextView menuPremium, @NonNull FrameLayout searchContainer,
            @NonNull TextView titleCollapse, @NonNull TextView titleExpand) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.menuButton = menuButton;
        this.menuLayout = menuLayout;
        this.menuPremium = menuPremium;
        this.searchContainer = searchContainer;
        this.titleCollapse = titleCollapse;
        this.titleExpand = titleExpand;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarExpandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the root comes back; adding it to the parent is a separate
        // step.
        View root = inflater.inflate(R.layout.app_bar_expand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarExpandBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is the app bar itself; an include gives it the include's id.
            AppBarLayout appBar = (AppBarLayout) rootView;

            // findChildViewById searches only below the root, which is why the root itself is
            // taken by cast.
            id = R.id.menuButton;
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.menuLayout;
            View menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.menuPremium;
            TextView menuPremium = ViewBindings.findChildViewById(rootView, id);
            if (menuPremium == null) {
                break missingId;
            }

            id = R.id.searchContainer;
            FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.titleCollapse;
            TextView titleCollapse = ViewBindings.findChildViewById(rootView, id);
            if (titleCollapse == null) {
                break missingId;
            }

            // If several views are absent, only the earliest in this order is reported; with
            // menuLayout and titleExpand both missing, the message names menuLayout.
            id = R.id.titleExpand;
            TextView titleExpand = ViewBindings.findChildViewById(rootView, id);
            if (titleExpand == null) {
                break missingId;
            }

            // The same root fills both rootView and appBar.
            return new AppBarExpandBinding((AppBarLayout) rootView, appBar, menuButton, menuLayout,
                    menuPremium, searchContainer, titleCollapse, titleExpand);
        }
        // id holds the failed lookup's id here, because each break leaves it unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

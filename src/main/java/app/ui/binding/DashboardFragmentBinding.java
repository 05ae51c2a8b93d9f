/*
 * Wraps the dashboard layout in one object that holds typed references to its root and its named
 * views, so callers use fields instead of looking views up by id. inflate builds the view tree
 * from R.layout.dashboard_fragment and passes it to bind. bind can also be called directly on a
 * tree that already exists. bind resolves each required id in a fixed order and then either builds
 * the binding through the private constructor or throws for the first id it cannot find. Every
 * field is final, so one binding always reflects the single view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.core.presentation.base.view.row.OneUIRow;
import com.elrero.memory.R;

public final class DashboardFragmentBinding implements ViewBinding {
    /**
     * The CoordinatorLayout at the top of the inflated tree. bind passes the same cast object as
     * coordinatorLayout too, so this field and coordinatorLayout always point to one view.
     */
    private final CoordinatorLayout rootView;

    /**
     * This is a nested binding, not a view. AppBarExpandBinding.bind builds it from the view with
     * id appBarExpand, so its own fields come from that part of the tree.
     */
    public final AppBarExpandBinding appBar;

    public final AppCompatTextView checking;

    public final AppCompatTextView cleanNow;

    public final RelativeLayout cleanNowLayout;

    public final LinearLayout contentLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final OneUIRow displayThemeLayout;

    public final OneUIRow exceptionLayout;

    public final OneUIRow feedbackLayout;

    /**
     * Field names do not always match layout ids: homeNsv comes from R.id.homeNSV, appBar from
     * R.id.appBarExpand and usageRamList from R.id.rvUsageRam. Search by id when tracing a field
     * back to the layout.
     */
    public final NestedScrollView homeNsv;

    public final ConstraintLayout loadingLayout;

    public final ConstraintLayout mainContainer;

    public final FrameLayout nativeAdContainer;

    public final OneUIRow notificationLayout;

    public final OneUIRow privacyLayout;

    public final AppCompatTextView ramAvailable;

    public final AppCompatTextView ramAvailableLabel;

    public final AppCompatTextView ramCleanDescription;

    public final AppCompatTextView ramReserved;

    /**
     * Typed as ProgressBar, so only ProgressBar methods are reachable through this field without a
     * cast.
     */
    public final ProgressBar ramSeekbar;

    public final AppCompatTextView ramUsage;

    public final RecyclerView usageRamList;

    public final OneUIRow versionLayout;

    /**
     * The parameters are in a different order from the field declarations: coordinatorLayout comes
     * after feedbackLayout here. The constructor call at the end of bind must follow this
     * parameter order exactly. Many parameters share a type (OneUIRow, AppCompatTextView,
     * ConstraintLayout), so two swapped arguments would still compile and would quietly wire the
     * wrong views to fields.
     */
    private DashboardFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarExpandBinding appBar, @NonNull AppCompatTextView checking,
            @NonNull AppCompatTextView cleanNow, @NonNull RelativeLayout cleanNowLayout,
            @NonNull LinearLayout contentLayout, @NonNull OneUIRow displayThemeLayout,
            @NonNull OneUIRow exceptionLayout, @NonNull OneUIRow feedbackLayout,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull NestedScrollView homeNsv,
            @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout mainContainer,
            @NonNull FrameLayout nativeAdContainer, @NonNull OneUIRow notificationLayout,
            @NonNull OneUIRow privacyLayout, @NonNull AppCompatTextView ramAvailable,
            @NonNull AppCompatTextView ramAvailableLabel,
            @NonNull AppCompatTextView ramCleanDescription, @NonNull AppCompatTextView ramReserved,
            @NonNull ProgressBar ramSeekbar, @NonNull AppCompatTextView ramUsage,
            @NonNull RecyclerView usageRamList, @NonNull OneUIRow versionLayout) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.checking = checking;
        this.cleanNow = cleanNow;
        this.cleanNowLayout = cleanNowLayout;
        this.contentLayout = contentLayout;
        this.displayThemeLayout = displayThemeLayout;
        this.exceptionLayout = exceptionLayout;
        this.feedbackLayout = feedbackLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.homeNsv = homeNsv;
        this.loadingLayout = loadingLayout;
        this.mainContainer = mainContainer;
        this.nativeAdContainer = nativeAdContainer;
        this.notificationLayout = notificationLayout;
        this.privacyLayout = privacyLayout;
        this.ramAvailable = ramAvailable;
        this.ramAvailableLabel = ramAvailableLabel;
        this.ramCleanDescription = ramCleanDescription;
        this.ramReserved = ramReserved;
        this.ramSeekbar = ramSeekbar;
        this.ramUsage = ramUsage;
        this.usageRamList = usageRamList;
        this.versionLayout = versionLayout;
    }

    /**
     * Returns the narrower CoordinatorLayout type instead of View, so callers get the concrete
     * root without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attach forced to false, so a non-null parent only supplies layout params. The
     * root is then added to parent here when attachToParent is true, which means parent must be
     * non-null in that case. Both paths end in bind, so a layout that lacks a required id fails
     * during inflate as well.
     */
    @NonNull
    public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CoordinatorLayout. Otherwise the cast for coordinatorLayout throws
     * ClassCastException, but only after appBarExpand through feedbackLayout have all been found.
     */
    @NonNull
    public static DashboardFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Leaving this labeled block by break skips the constructor call, and id still holds the
        // id being looked up at that moment. Reaching the return inside the block means every
        // lookup succeeded.
        missingId: {
            id = R.id.appBarExpand;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // The nested binding is built as soon as appBarExpand is found. Any exception thrown
            // from AppBarExpandBinding.bind propagates from here before the later ids are checked,
            // and it bypasses the missing-id message below.
            AppBarExpandBinding appBarBinding = AppBarExpandBinding.bind(appBar);

            id = R.id.checking;
            AppCompatTextView checking = ViewBindings.findChildViewById(rootView, id);
            if (checking == null) {
                break missingId;
            }

            id = R.id.cleanNow;
            AppCompatTextView cleanNow = ViewBindings.findChildViewById(rootView, id);
            if (cleanNow == null) {
                break missingId;
            }

            id = R.id.cleanNowLayout;
            RelativeLayout cleanNowLayout = ViewBindings.findChildViewById(rootView, id);
            if (cleanNowLayout == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.displayThemeLayout;
            OneUIRow displayThemeLayout = ViewBindings.findChildViewById(rootView, id);
            if (displayThemeLayout == null) {
                break missingId;
            }

            id = R.id.exceptionLayout;
            OneUIRow exceptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (exceptionLayout == null) {
                break missingId;
            }

            id = R.id.feedbackLayout;
            OneUIRow feedbackLayout = ViewBindings.findChildViewById(rootView, id);
            if (feedbackLayout == null) {
                break missingId;
            }

            // No lookup happens here because the root itself is used. id keeps
            // R.id.feedbackLayout, and a wrong root type produces a ClassCastException rather than
            // the missing-id exception.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.homeNSV;
            NestedScrollView homeNsv = ViewBindings.findChildViewById(rootView, id);
            if (homeNsv == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.mainContainer;
            ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            id = R.id.nativeAdContainer;
            FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdContainer == null) {
                break missingId;
            }

            id = R.id.notificationLayout;
            OneUIRow notificationLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationLayout == null) {
                break missingId;
            }

            id = R.id.privacyLayout;
            OneUIRow privacyLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyLayout == null) {
                break missingId;
            }

            id = R.id.ramAvailable;
            AppCompatTextView ramAvailable = ViewBindings.findChildViewById(rootView, id);
            if (ramAvailable == null) {
                break missingId;
            }

            id = R.id.ramAvailableLabel;
            AppCompatTextView ramAvailableLabel = ViewBindings.findChildViewById(rootView, id);
            if (ramAvailableLabel == null) {
                break missingId;
            }

            id = R.id.ramCleanDescription;
            AppCompatTextView ramCleanDescription = ViewBindings.findChildViewById(rootView, id);
            if (ramCleanDescription == null) {
                break missingId;
            }

            id = R.id.ramReserved;
            AppCompatTextView ramReserved = ViewBindings.findChildViewById(rootView, id);
            if (ramReserved == null) {
                break missingId;
            }

            id = R.id.ramSeekbar;
            ProgressBar ramSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (ramSeekbar == null) {
                break missingId;
            }

            id = R.id.ramUsage;
            AppCompatTextView ramUsage = ViewBindings.findChildViewById(rootView, id);
            if (ramUsage == null) {
                break missingId;
            }

            id = R.id.rvUsageRam;
            RecyclerView usageRamList = ViewBindings.findChildViewById(rootView, id);
            if (usageRamList == null) {
                break missingId;
            }

            id = R.id.versionLayout;
            OneUIRow versionLayout = ViewBindings.findChildViewById(rootView, id);
            if (versionLayout == null) {
                break missingId;
            }

            // This second cast yields the same object already held in coordinatorLayout, so
            // getRoot() and coordinatorLayout return one view.
            return new DashboardFragmentBinding((CoordinatorLayout) rootView, appBarBinding, checking,
                    cleanNow, cleanNowLayout, contentLayout, displayThemeLayout, exceptionLayout,
                    feedbackLayout, coordinatorLayout, homeNsv, loadingLayout, mainContainer,
                    nativeAdContainer, notificationLayout, privacyLayout, ramAvailable,
                    ramAvailableLabel, ramCleanDescription, ramReserved, ramSeekbar, ramUsage,
                    usageRamList, versionLayout);
        }
        // Worked case: if checking is absent, the block is left while id still holds
        // R.id.checking. getResourceName then gives that id's full name in package:type/entry
        // form, and the exception reads "Missing required view with ID: " followed by that name.
        // Only the first absent view is reported, even when several are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

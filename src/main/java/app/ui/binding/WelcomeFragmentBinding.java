/*
 * Binds the welcome screen inflated from R.layout.welcome_fragment, whose root is a FrameLayout
 * rather than a CoordinatorLayout. It exposes an action text, a privacy policy icon and text, a
 * loading view, title and content texts, and a ConstraintLayout container. The root is exposed
 * again as rootLayout. bind checks the ids in the order they appear in its block and throws a
 * NullPointerException naming the first one missing. inflate only builds the tree and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.core.presentation.base.view.loading.LoadingView;
import com.elrero.memory.R;

public final class WelcomeFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Filled from R.id.actionOK, with different capitalisation from the field name.
     */
    public final AppCompatTextView actionOk;

    /**
     * Filled from R.id.iconPrivacyPolicy, while privacyPolicyText comes from R.id.privacyPolicy.
     * The icon and the text do not share an id prefix.
     */
    public final AppCompatImageView privacyPolicyIcon;

    public final LoadingView loadingView;

    public final AppCompatTextView privacyPolicyText;

    /**
     * welcomeTitle comes from R.id.tvWelcome, while welcomeContent uses R.id.welcomeContent under
     * its own name.
     */
    public final AppCompatTextView welcomeTitle;

    public final AppCompatTextView welcomeContent;

    /**
     * The same object as rootView, because bind passes the cast root for both.
     */
    public final FrameLayout rootLayout;

    public final ConstraintLayout welcomeWarningContainer;

    /**
     * Five parameters are AppCompatTextView. A swap in bind's constructor call would compile and
     * attach the wrong text view to a field, so keep the argument order identical to this list.
     */
    private WelcomeFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatTextView actionOk, @NonNull AppCompatImageView privacyPolicyIcon,
            @NonNull LoadingView loadingView, @NonNull AppCompatTextView privacyPolicyText,
            @NonNull AppCompatTextView welcomeTitle, @NonNull AppCompatTextView welcomeContent,
            @NonNull FrameLayout rootLayout, @NonNull ConstraintLayout welcomeWarningContainer) {
        this.rootView = rootView;
        this.actionOk = actionOk;
        this.privacyPolicyIcon = privacyPolicyIcon;
        this.loadingView = loadingView;
        this.privacyPolicyText = privacyPolicyText;
        this.welcomeTitle = welcomeTitle;
        this.welcomeContent = welcomeContent;
        this.rootLayout = rootLayout;
        this.welcomeWarningContainer = welcomeWarningContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Attach is always false in the inflater call. parent must be non-null when attachToParent is
     * true, because addView is then called on it.
     */
    @NonNull
    public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.welcome_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelcomeFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.actionOK;
            AppCompatTextView actionOk = ViewBindings.findChildViewById(rootView, id);
            if (actionOk == null) {
                break missingId;
            }

            id = R.id.iconPrivacyPolicy;
            AppCompatImageView privacyPolicyIcon = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyIcon == null) {
                break missingId;
            }

            // Uses the same id name, loadingView, as FragmentExceptionsBinding. The lookup only
            // searches below this binding's own rootView.
            id = R.id.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.privacyPolicy;
            AppCompatTextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }

            id = R.id.tvWelcome;
            AppCompatTextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
            if (welcomeTitle == null) {
                break missingId;
            }

            id = R.id.welcomeContent;
            AppCompatTextView welcomeContent = ViewBindings.findChildViewById(rootView, id);
            if (welcomeContent == null) {
                break missingId;
            }

            // The root is used without a lookup, so id still holds R.id.welcomeContent. A
            // non-FrameLayout root throws ClassCastException here rather than the missing-id
            // exception.
            FrameLayout rootLayout = (FrameLayout) rootView;

            id = R.id.welcomeWarningContainer;
            ConstraintLayout welcomeWarningContainer = ViewBindings.findChildViewById(rootView, id);
            if (welcomeWarningContainer == null) {
                break missingId;
            }

            return new WelcomeFragmentBinding((FrameLayout) rootView, actionOk, privacyPolicyIcon,
                    loadingView, privacyPolicyText, welcomeTitle, welcomeContent, rootLayout,
                    welcomeWarningContainer);
        }
        // Example: with tvWelcome absent, id still holds R.id.tvWelcome, so the message ends with
        // that resource name even though the field is called welcomeTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

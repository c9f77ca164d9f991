/*
 * Inflates or binds the frag_upload_entitlement layout: a FrameLayout root with five ImageViews,
 * an AppCompatButton, a BrandedButton, two FrameLayout containers, a TextView, a ListView and a
 * LinearLayout. Callers reach bind either directly or through inflate. bind resolves all twelve
 * child views in a fixed order and returns a binding only when every one exists. A missing view
 * aborts the whole bind with an exception naming that view, so no partly filled binding is built.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag upload entitlement binding.
 */
public final class FragUploadEntitlementBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView btnBack;

    /**
     * Typed as AppCompatButton, so the layout must declare that class or a subclass for this id;
     * otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatButton btnCancel;

    /**
     * BrandedButton is this library's own view class, and the layout has to use it for
     * btn_continue_entitlement.
     */
    @NonNull
    public final BrandedButton btnContinueEntitlement;

    @NonNull
    public final ImageView btnNewFile;

    @NonNull
    public final ImageView btnTakePhoto;

    @NonNull
    public final ImageView btnUploadFilesystem;

    @NonNull
    public final ImageView btnUploadStart;

    @NonNull
    public final FrameLayout buttonsContainer;

    /**
     * Held apart from entitlementList; nothing in this class links the two, so any empty-state
     * wiring is up to the caller.
     */
    @NonNull
    public final TextView emptyView;

    @NonNull
    public final ListView entitlementList;

    @NonNull
    public final LinearLayout entitlementStartMessageContainer;

    @NonNull
    public final FrameLayout newButtonsContainer;

    /**
     * bind only calls this after every lookup has returned a view, so the non-null annotations
     * hold on that path.
     */
    public FragUploadEntitlementBinding(@NonNull FrameLayout root,
                                         @NonNull ImageView btnBack, @NonNull AppCompatButton btnCancel,
                                         @NonNull BrandedButton btnContinueEntitlement,
                                         @NonNull ImageView btnNewFile, @NonNull ImageView btnTakePhoto,
                                         @NonNull ImageView btnUploadFilesystem,
                                         @NonNull ImageView btnUploadStart,
                                         @NonNull FrameLayout buttonsContainer,
                                         @NonNull TextView emptyView, @NonNull ListView entitlementList,
                                         @NonNull LinearLayout entitlementStartMessageContainer,
                                         @NonNull FrameLayout newButtonsContainer) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnCancel = btnCancel;
        this.btnContinueEntitlement = btnContinueEntitlement;
        this.btnNewFile = btnNewFile;
        this.btnTakePhoto = btnTakePhoto;
        this.btnUploadFilesystem = btnUploadFilesystem;
        this.btnUploadStart = btnUploadStart;
        this.buttonsContainer = buttonsContainer;
        this.emptyView = emptyView;
        this.entitlementList = entitlementList;
        this.entitlementStartMessageContainer = entitlementStartMessageContainer;
        this.newButtonsContainer = newButtonsContainer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragUploadEntitlementBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to derive the root's layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragUploadEntitlementBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_upload_entitlement, parent, false);
        // The view is added to the parent only after inflation, so a true flag with a null parent
        // fails at this call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragUploadEntitlementBinding bind(@NonNull View rootView) {

        int id;
        // Labelled block: a lookup that returns null breaks out with id still holding that view's
        // identifier, which skips the remaining lookups and the constructor call.
        missingId:
        {
            // Lookups follow the order of the constructor parameters, and the first absent view
            // decides the error. For example, a layout lacking both btn_take_photo and empty_view
            // reports only btn_take_photo.
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_continue_entitlement;
            BrandedButton btnContinueEntitlement = ViewBindings.findChildViewById(rootView, id);
            if (btnContinueEntitlement == null) {
                break missingId;
            }

            id = R.id.btn_new_file;
            ImageView btnNewFile = ViewBindings.findChildViewById(rootView, id);
            if (btnNewFile == null) {
                break missingId;
            }

            id = R.id.btn_take_photo;
            ImageView btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnTakePhoto == null) {
                break missingId;
            }

            id = R.id.btn_upload_filesystem;
            ImageView btnUploadFilesystem = ViewBindings.findChildViewById(rootView, id);
            if (btnUploadFilesystem == null) {
                break missingId;
            }

            id = R.id.btn_upload_start;
            ImageView btnUploadStart = ViewBindings.findChildViewById(rootView, id);
            if (btnUploadStart == null) {
                break missingId;
            }

            id = R.id.buttons_container;
            FrameLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonsContainer == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.entitlement_list;
            ListView entitlementList = ViewBindings.findChildViewById(rootView, id);
            if (entitlementList == null) {
                break missingId;
            }

            id = R.id.entitlement_start_message_container;
            LinearLayout entitlementStartMessageContainer = ViewBindings.findChildViewById(rootView, id);
            if (entitlementStartMessageContainer == null) {
                break missingId;
            }

            id = R.id.new_buttons_container;
            FrameLayout newButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (newButtonsContainer == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the inflated layout's root is not a
            // FrameLayout.
            return new FragUploadEntitlementBinding((FrameLayout) rootView, btnBack, btnCancel,
                    btnContinueEntitlement, btnNewFile, btnTakePhoto, btnUploadFilesystem, btnUploadStart,
                    buttonsContainer, emptyView, entitlementList, entitlementStartMessageContainer,
                    newButtonsContainer);
        }
        // getResourceName gives the full package:id/entry name for the failed id, so the message
        // ends with id/btn_cancel when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException escapes both bind and inflate; neither catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

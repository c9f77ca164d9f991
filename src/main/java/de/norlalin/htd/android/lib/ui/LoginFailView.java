/*
 * Shows the failed-login layout with two actions: one closes the hosting dialog so the user can
 * try again, the other closes it and opens the PIN reset page in an external app. The dialog is
 * supplied through setParentDialog; without it both buttons skip the dismiss.
 */
package de.norlalin.htd.android.lib.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

public class LoginFailView extends InflatedFrameLayout {

    public AlertDialog parentDialog;

    public LoginFailView(Context context) {
        super(context);
    }

    public LoginFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_login_failed;
    }

    @Override
    public void onViewCreated(View view, AttributeSet attrs) {

        view.findViewById(R.id.btn_try_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(parentDialog != null) {
                    parentDialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.forgotten_link).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(parentDialog != null) {
                    parentDialog.dismiss();
                }

                // Api.getPinResetUrl supplies the address, and ACTION_VIEW lets any installed app
                // that can show it take over.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Api.getPinResetUrl()));
                try {
                    getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setParentDialog(AlertDialog parentDialog) {
        this.parentDialog = parentDialog;
    }
}

/*
 * Looks up the login button by id in the given view and assigns it to LoginActivity's button
 * field; unbind releases nothing.
 */
package com.dalravan.vod.ebonylifetv;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        target.button = Utils.findRequiredViewAsType(source, R.id.button_login_webview, "field 'button'", Button.class);
    }
    @Override public void unbind() {}
}

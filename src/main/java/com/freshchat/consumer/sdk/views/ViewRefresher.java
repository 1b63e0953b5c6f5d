/*
 * Null-safe visibility helpers; hide uses GONE, so the view also stops taking layout space.
 */
package com.freshchat.consumer.sdk.views;

import android.view.View;

public class ViewRefresher {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

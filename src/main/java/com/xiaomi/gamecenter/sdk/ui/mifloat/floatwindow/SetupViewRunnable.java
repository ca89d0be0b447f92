/*
 * Builds the guide overlay and shows it on the manager's root layout. The guide view is inflated
 * once and cached in the manager, then detached from any earlier parent so it can be added again.
 * A full-screen backdrop view with its own touch listener goes in first, and the guide is added on
 * top of it. The checkbox, confirm button and close button are wired to guide listeners, which
 * receive this runnable and, where they need them, the backdrop and the checkbox. Finally an arrow
 * frame animation starts, and pending MSG_MENU_SHOWN and 1012 messages are removed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import ads.support.device.ViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class SetupViewRunnable implements Runnable {
    public final MiFloatManager manager;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SetupViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).a) {
            return;
        }
        if (MiFloatManager.getGuideView(this.manager) == null) {
            MiFloatManager.setGuideView(this.manager,
                LayoutInflater.from(MiFloatManager.getContext(this.manager)).inflate(
                    ResourceUtils.getLayoutId(MiFloatManager.getContext(this
                        .manager), HexDecryptUtils.decrypt(new byte[]{}, 101)), null));
        }
        // Detaching first lets the cached guide view be added again on later runs; addView throws
        // if the view still has a parent.
        ViewUtils.removeFromParent(MiFloatManager.getGuideView(this.manager));

        View view = new View(MiFloatManager.getContext(this.manager));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(this.manager),
            Base64DecryptUtils.decrypt(new byte[]{}, 221)));
        view.setOnTouchListener(new GuideTouchListener(this));
        // The backdrop is added before the guide, so the guide is drawn above it.
        MiFloatManager.getRootLayout(this.manager).addView(view);
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getGuideView(this.manager));

        int cbUnderstand = ResourceUtils.getViewId(MiFloatManager.getContext(this
            .manager), HexDecryptUtils.decrypt(new byte[]{}, 28));
        CheckBox cbView = (CheckBox) MiFloatManager.getGuideView(this.manager).findViewById(cbUnderstand);
        // The checkbox is reset to unchecked on every run, and this same checkbox is passed to the
        // close listener below.
        cbView.setChecked(false);
        cbView.setOnClickListener(new GuideCheckBoxListener(this));

        int understandBtn = ResourceUtils.getViewId(MiFloatManager.getContext(this
            .manager), Base64DecryptUtils.decrypt(new byte[]{}, 66));
        MiFloatManager.getGuideView(this.manager).findViewById(understandBtn)
            .setOnClickListener(new GuideButtonListener(this, view));

        int closeBtn = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager),
            HexDecryptUtils.decrypt(new byte[]{}, 247));
        MiFloatManager.getGuideView(this.manager).findViewById(closeBtn)
            .setOnClickListener(new GuideCloseListener(this, view, cbView));
        ImageView arrowImage = (ImageView) MiFloatManager.getGuideView(this.manager)
            .findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager),
                HexDecryptUtils.decrypt(new byte[]{}, 121)));
        arrowImage.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager),
            HexDecryptUtils.decrypt(new byte[]{}, 143)));
        // The cast requires the looked-up drawable to be an AnimationDrawable, and it plays only
        // after start() is called.
        AnimationDrawable animDrawable = (AnimationDrawable) arrowImage.getDrawable();
        animDrawable.start();

        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
    }
}

/*
 * Keeps the manager's floatBounds and float view in step with the screen. Height changes set
 * floatBounds.y to the lowest usable row, and width changes set floatBounds.width from the
 * measured content view or the screen width. Configuration changes reload screen info, close the
 * menu and cancel pending handler messages, and re-dock a shown float view at its edge. All three
 * callbacks write the manager's shared state directly and post work through its handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

public class FloatLayoutObserver implements ScreenChangeListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final Context context;
	public final MiFloatManager manager;

	public FloatLayoutObserver(MiFloatManager manager, Context context) {
		super();
		this.manager = manager;
		this.context = context;
	}

	/**
	 * Moves the bottom limit of floatBounds and logs the screen size and resulting bounds; the
	 * height argument is only logged.
	 */
	@Override
	public void onHeightChanged(int height) {
		if (PatchProxy.a(new Object[] { new Integer(height) }, this, changeQuickRedirect,
				false, 1261, new Class[] { int.class }, Void.TYPE).a) {
			return;
		}

		Logger.d(MiFloatManager.getTag(),
				HexDecryptUtils.decrypt(new byte[]{}, 63));
		Logger.d(MiFloatManager.getTag(),
				Base64DecryptUtils.decrypt(new byte[]{}, 255) + height);
		int screenWidth = ScreenUtils.getScreenWidth(this.context);
		int screenHeight = ScreenUtils.getScreenHeight(this.context);
		Logger.d(MiFloatManager.getTag(),
				HexDecryptUtils.decrypt(new byte[]{}, 190) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 63)
						+ screenHeight);
		ScreenUtils.isNotchScreen(this.context);
		ScreenUtils.hasNavigationBar(this.context);
		int navigationBarHeight = ScreenUtils.getNavigationBarHeight(this.context);
		// The nav bar is subtracted only while it is visible. For example, with a 2400 px screen
		// and a 130 px bar, y is 2270 when the bar shows and 2400 when it is hidden.
		if (!ScreenUtils.isNavigationBarHidden(this.context)) {
			this.manager.floatBounds.y = screenHeight - navigationBarHeight;
		} else {
			this.manager.floatBounds.y = screenHeight;
		}

		StringBuilder builder = new StringBuilder();
		builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 145));
		builder.append(this.manager.floatBounds);
		Logger.d(MiFloatManager.getTag(), builder.toString());
		Logger.d(MiFloatManager.getTag(),
				HexDecryptUtils.decrypt(new byte[]{}, 104));
	}

	/**
	 * Screen info is reloaded first, so the layout and menu updates below use the new screen size.
	 */
	@Override
	public void onConfigChanged(Configuration configuration) {
		if (PatchProxy.a(new Object[] { configuration }, this, changeQuickRedirect, false,
				1260, new Class[] { Configuration.class }, Void.TYPE).a) {
			return;
		}

		MiFloatManager.reloadScreenInfo(this.manager, this.context);
		// Pending menu and idle-hide messages are dropped, and a close-menu message is posted, so
		// nothing laid out for the old configuration fires afterwards.
		if (MiFloatManager.isFloatShown(this.manager)) {
			MiFloatManager.getHandler(this.manager)
					.removeMessages(MiFloatManager.MSG_MENU_SHOWN);
			MiFloatManager.getHandler(this.manager)
					.removeMessages(1012);
			MiFloatManager.getHandler(this.manager)
					.sendEmptyMessage(MiFloatManager.MSG_CLOSE_MENU);
			MiFloatManager.getHandler(this.manager)
					.removeMessages(MiFloatManager.MSG_IDLE_HIDE);
			MiFloatManager.getHandler(this.manager)
					.removeMessages(1001);
			MiFloatManager.mFloatView.resetState();
			// After resetState, a view that sits on an edge is sent back to its hidden position on
			// that same side; a view on neither edge stays where it is.
			if (MiFloatManager.mFloatView.isAtLeftEdge()) {
				MiFloatManager.getHandler(this.manager).sendEmptyMessage(MiFloatManager.MSG_HIDE_LEFT);
			} else if (MiFloatManager.mFloatView.isAtRightEdge()) {
				MiFloatManager.getHandler(this.manager).sendEmptyMessage(MiFloatManager.MSG_HIDE_RIGHT);
			}

			MiFloatManager.updateFloatLayout(this.manager);
		}

		// This runs whether or not the float view is shown, so an open menu is always rebuilt for
		// the new configuration.
		if (MiFloatManager.isMenuShown(this.manager)) {
			MiFloatManager.refreshMenu(this.manager);
		}
	}

	/**
	 * Refreshes notch and display metrics before it reads the content view. The width argument
	 * itself is only logged.
	 */
	@Override
	public void onWidthChanged(int width) {
		if (PatchProxy.a(new Object[] { new Integer(width) }, this, changeQuickRedirect,
				false, 1262, new Class[] { int.class }, Void.TYPE).a) {
			return;
		}

		Logger.d(MiFloatManager.getTag(),
				HexDecryptUtils.decrypt(new byte[]{}, 78));
		Logger.d(MiFloatManager.getTag(),
				Base64DecryptUtils.decrypt(new byte[]{}, 168) + width);
		int screenWidth = ScreenUtils.getScreenWidth(this.context);
		int screenHeight = ScreenUtils.getScreenHeight(this.context);
		Logger.d(MiFloatManager.getTag(),
				HexDecryptUtils.decrypt(new byte[]{}, 122) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 128)
						+ screenHeight);
		boolean notchScreen = ScreenUtils.isNotchScreen(this.context);
		boolean navigationBar = ScreenUtils.hasNavigationBar(this.context);
		ScreenUtils.updateNotchInfo(this.context);
		// The nav bar height is queried only on notch screens or screens with a navigation bar;
		// its value is not kept here.
		if (notchScreen || navigationBar) {
			ScreenUtils.getNavigationBarHeight(this.context);
		}

		ScreenUtils.updateDisplayMetrics(this.context);
		StringBuilder heightLog = new StringBuilder();
		heightLog.append(Base64DecryptUtils.decrypt(new byte[]{}, 35));
		heightLog.append(MiFloatManager.getContentView(this.manager).getMeasuredHeight());
		Logger.d(MiFloatManager.getTag(), heightLog.toString());
		StringBuilder widthLog = new StringBuilder();
		widthLog.append(HexDecryptUtils.decrypt(new byte[]{}, 174));
		widthLog.append(MiFloatManager.getContentView(this.manager).getMeasuredWidth());
		Logger.d(MiFloatManager.getTag(), widthLog.toString());
		// falls back to the screen width when the content view has not been measured yet
		int measuredWidth = MiFloatManager.getContentView(this.manager) != null
				? MiFloatManager.getContentView(this.manager).getMeasuredWidth() : 0;
		if (measuredWidth > 0) {
			screenWidth = measuredWidth;
		}

		// For example, on a 1080 px screen, if the content view measures 0 the width stays 1080,
		// and if it measures 1000 the width becomes 1000.
		this.manager.floatBounds.width = screenWidth;

		StringBuilder boundsLog = new StringBuilder();
		boundsLog.append(Base64DecryptUtils.decrypt(new byte[]{}, 152));
		boundsLog.append(this.manager.floatBounds);
		Logger.d(MiFloatManager.getTag(), boundsLog.toString());
		Logger.d(MiFloatManager.getTag(),
				HexDecryptUtils.decrypt(new byte[]{}, 221));
	}
}

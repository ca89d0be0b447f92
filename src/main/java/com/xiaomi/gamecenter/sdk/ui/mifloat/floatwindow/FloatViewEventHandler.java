/*
 * Turns float-view events into actions on MiFloatManager: adding and laying out the view, saving
 * its position, expanding it from an edge, toggling the menu and refreshing whether it is usable.
 * Timing goes through the manager's handler, where MSG_IDLE_HIDE and message 1001 are cancelled on
 * user activity and rescheduled by scheduleHide. Decisions use mFloatView.status and whether the
 * hint view is shown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class FloatViewEventHandler implements FloatStateListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatManager manager;

	public FloatViewEventHandler(MiFloatManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Closes any visible hint first, then adds the view, lays it out, makes it visible and cancels
	 * pending hides, so a newly shown view is not hidden straight away.
	 */
	@Override
	public void showFloatView() {
		if (PatchProxy.a(new Object[0], this, changeQuickRedirect,
				false, 1253, new Class[0], Void.TYPE).a) {
			return;
		}

		if ((MiFloatManager.getHintView(this.manager) != null)
				&& (MiFloatManager.getHintView(this.manager).isShown())) {
			this.manager.hideHint();
		}
		MiFloatManager.addFloatView(this.manager);
		MiFloatManager.updateFloatLayout(this.manager);
		MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
		MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_IDLE_HIDE);
		MiFloatManager.getHandler(this.manager).removeMessages(1001);
		MiFloatManager.mFloatView.resetState();
	}

	/**
	 * Logs the coordinates, wraps them in a MiFloatPosition and hands it to
	 * FloatPositionUtils.applyPosition with the manager's context.
	 */
	@Override
	public void updatePosition(int x, int y) {
		if (PatchProxy.a(new Object[] {new Integer(x),new Integer(y) }, this, changeQuickRedirect,
				false, 1257, new Class[]{int.class,int.class}, Void.TYPE).a) {
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append(HexDecryptUtils.decrypt(new byte[]{}, 87));
		builder.append(x);
		builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 181));
		builder.append(y);
		Logger.d(MiFloatManager.getTag(), builder.toString());
		MiFloatPosition position = new MiFloatPosition();
		position.setX(x);
		position.setY(y);
		FloatPositionUtils.applyPosition(MiFloatManager.getContext(this.manager),
				position);
	}

	@Override
	public void expandFromEdge() {
		if (PatchProxy.a(new Object[0], this, changeQuickRedirect,
				false, 1254, new Class[0], Void.TYPE).a) {
			return;
		}

		MiFloatManager.getHandler(this.manager).removeMessages(1001);
		// Only a view hidden at the left or right edge expands; with any other status only message
		// 1001 is cancelled.
		if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
			MiFloatManager.mFloatView.resetState();
			MiFloatManager.mFloatView.expandToLeft();
		} else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
			MiFloatManager.mFloatView.resetState();
			MiFloatManager.mFloatView.expandToRight();
		}
	}

	/**
	 * A tap on an edge-docked view expands it. A tap on a normal or disabled view dismisses a
	 * visible hint, and otherwise opens the menu.
	 */
	@Override
	public void toggleFloatView() {
		if (PatchProxy.a(new Object[0], this, changeQuickRedirect,
				false, 1255, new Class[0], Void.TYPE).a) {
			return;
		}

		// The state is refreshed first, so the status checks below see current values.
		MiFloatManager.updateFloatState(this.manager);
		// Any status other than NORMAL or DISABLE counts as docked: a pending menu close is
		// cancelled and MSG_EXPAND is posted.
		if ((MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL)
				&& (MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE)) {
			MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_CLOSE_MENU);
			MiFloatManager.getHandler(this.manager).sendEmptyMessage(MiFloatManager.MSG_EXPAND);
		} else {
			MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_IDLE_HIDE);
			MiFloatManager.getHandler(this.manager).removeMessages(1001);
			// When the hint is showing, the tap only closes the hint, and the menu opens on the
			// next tap.
			if ((MiFloatManager.getHintView(this.manager) != null)
					&& (MiFloatManager.getHintView(this.manager).isShown())) {
				this.manager.hideHint();
			} else {
				MiFloatManager.showMenu(this.manager);
			}
		}
	}

	/**
	 * Layout and state are refreshed every time, but enabling or disabling happens only while the
	 * view is attached.
	 */
	@Override
	public void refreshFloatState() {
		if (PatchProxy.a(new Object[0], this, changeQuickRedirect,
				false, 1256, new Class[0], Void.TYPE).a) {
			return;
		}

		Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 210));
		MiFloatManager.updateFloatLayout(this.manager);
		MiFloatManager.updateFloatState(this.manager);
		// When the float is disabled, the view stops taking clicks and its status becomes
		// NOTHING_CAN_DO before the unavailable state is shown.
		if (MiFloatManager.isFloatAttached(this.manager)) {
			if (FloatPositionUtils
					.isFloatEnabled(MiFloatManager.getContext(this.manager))) {
				MiFloatManager.enableFloatView(this.manager);
			} else {
				MiFloatManager.mFloatView.setClickable(false);
				MiFloatManager.mFloatView.setEnabled(false);
				MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
				MiFloatManager.showUnavailableState(this.manager);
			}
		}
	}

	/**
	 * Does nothing while a hint is showing, so the view stays visible beside it.
	 */
	@Override
	public void scheduleHide() {
		if (PatchProxy.a(new Object[0], this, changeQuickRedirect,
				false, 1258, new Class[0], Void.TYPE).a) {
			return;
		}

		if (MiFloatManager.getHintView(this.manager) == null
				|| !MiFloatManager.getHintView(this.manager)
						.isShown()) {
			// The pending hide is removed before the new one is posted, so repeated calls restart
			// the timer. For example, calls at 0 ms and 2000 ms hide the view at 5000 ms, not 3000
			// ms.
			MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_IDLE_HIDE);
			MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(MiFloatManager.MSG_IDLE_HIDE, 3000);
		}
	}
}

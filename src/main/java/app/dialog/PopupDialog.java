/*
 * Builds a full-screen popup dialog from layout resources that it looks up by name at runtime, and
 * hooks up its close, cancel and confirm buttons. initViews runs once from the constructor. It
 * finds the child views, orders the two inner sections by a stored mode, then sizes the content,
 * icon and close button for landscape or portrait. Button clicks read the listener fields through
 * the static getters at click time, so listeners set after construction still take effect. The
 * window gets a transparent, undimmed background.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.ads.util.PrefsStore;
import app.device.util.DeviceInfo;

public class PopupDialog extends Dialog {
    /**
     * Caller callbacks, null until set. A null listener makes its button's click do nothing,
     * except close, which still dismisses.
     */
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener closeListener = null;

    public View cancelView, confirmView;
    public ImageView iconView, closeButton;
    public LinearLayout contentView;

    /**
     * Two sections inside the root layout. Their ids are kept so layout rules can place one below
     * the other.
     */
    public LinearLayout firstLayout, secondLayout;
    public int firstLayoutId, secondLayoutId;
    /**
     * Read from PrefsStore, defaulting to 0. Only 0 and 1 change the section order; any other
     * value keeps the XML positions.
     */
    public int layoutMode;

    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Hides the cancel button for a null listener and shows it otherwise. cancelView is assigned
     * only in initViews when the layout resource was found.
     */
    public void setCancelListener(View.OnClickListener listener) {
        int visibility = (null == listener) ? View.GONE : View.VISIBLE;
        cancelView.setVisibility(visibility);
        this.cancelListener = listener;
    }

    /**
     * Same show-or-hide rule as setCancelListener, applied to the confirm button.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        int visibility = (null == listener) ? View.GONE : View.VISIBLE;
        confirmView.setVisibility(visibility);
        this.confirmListener = listener;
    }

    /**
     * Changes no visibility, since the close button always dismisses the dialog.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void initViews(Context context) {
        // getIdentifier returns 0 when no resource with that name and type exists in the app
        // package. In that case the whole setup below is skipped.
        int layoutID = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 92),
                HexDecryptUtils.decrypt(new byte[]{}, 15), context.getPackageName());
        layoutMode = PrefsStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 38),
                Base64DecryptUtils.decrypt(new byte[]{}, 134), 0);
        if (layoutID != 0) {
            // Inflated without a parent, so the root's own layout params come from setContentView
            // further down.
            RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutID, null);
            int bodyContentID = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                    Base64DecryptUtils.decrypt(new byte[]{}, 229), context.getPackageName());
            int iconViewID = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 128),
                    HexDecryptUtils.decrypt(new byte[]{}, 158), context.getPackageName());
            contentView = rootView.findViewById(bodyContentID);
            iconView = rootView.findViewById(iconViewID);
            cancelView = rootView.findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 156),
                    Base64DecryptUtils.decrypt(new byte[]{}, 27), context.getPackageName()));
            confirmView = rootView.findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 170),
                    HexDecryptUtils.decrypt(new byte[]{}, 7), context.getPackageName()));
            closeButton = rootView.findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 172),
                    Base64DecryptUtils.decrypt(new byte[]{}, 108), context.getPackageName()));

            // Uses getContext() instead of the context argument. For a Dialog this is the context
            // passed to super, possibly wrapped with a theme; package name and resources are the
            // same.
            firstLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 67),
                    Base64DecryptUtils.decrypt(new byte[]{}, 217), getContext().getPackageName());
            secondLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 64),
                    Base64DecryptUtils.decrypt(new byte[]{}, 234), getContext().getPackageName());
            firstLayout = rootView.findViewById(firstLayoutId);
            secondLayout = rootView.findViewById(secondLayoutId);

            RelativeLayout.LayoutParams layoutParams = null;
            // Mode 0 stacks secondLayout under firstLayout with a 20dp gap. Mode 1 reverses this,
            // putting firstLayout under secondLayout.
            if (layoutMode == 0) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, firstLayoutId);
                layoutParams.topMargin = DeviceInfo.dip2px(context, 20);
                secondLayout.setLayoutParams(layoutParams);
            } else if (layoutMode == 1) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, secondLayoutId);
                layoutParams.topMargin = DeviceInfo.dip2px(context, 20);
                firstLayout.setLayoutParams(layoutParams);
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the tapped view from transparent to opaque over 300 ms. The dialog is
                    // dismissed right away, without waiting for the animation.
                    ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    rotateAnimator.setDuration(300).start();
                    if(null != getCloseListener(PopupDialog.this)) {
                        getCloseListener(PopupDialog.this).onClick(v);
                    }
                    // Dismisses after the close listener returns, whether or not a listener is
                    // set.
                    PopupDialog.this.dismiss();
                }
            });
            // Cancel and confirm only forward the click. They never dismiss the dialog; the
            // caller's listener must do that if needed.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != getCancelListener(PopupDialog.this)) {
                        getCancelListener(PopupDialog.this).onClick(v);
                    }
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != getConfirmListener(PopupDialog.this)) {
                        getConfirmListener(PopupDialog.this).onClick(v);
                    }
                }
            });

            // 获取屏幕宽高（单位：px）
            DisplayMetrics metric = new DisplayMetrics();
            // getWindow() is already usable here because Dialog creates its window in its
            // constructor, before initViews runs.
            PopupDialog.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;     // 屏幕宽度（像素）
            int height = metric.heightPixels;   // 屏幕高度（像素）

            //根据DensityUtil将dp值的图像高宽值转换为px值
            int iconWidth = DeviceInfo.dip2px(context, 60);
            int contentHeight = DeviceInfo.dip2px(context, 340);

            // Logs the computed content height together with the screen width and height, in
            // pixels.
            String sizeInfo = HexDecryptUtils.decrypt(new byte[]{}, 234) + contentHeight
                    + Base64DecryptUtils.decrypt(new byte[]{}, 138) + width
                    + Base64DecryptUtils.decrypt(new byte[]{}, 231) + height;
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 176), sizeInfo);
            // Landscape branch. The content is fitted into a square side capped by the screen
            // height.
            if(width > height) {
                //横屏
                int size = (contentHeight > height) ? height : contentHeight;
                //根据图像高设置contentView宽度，留出图像的空间
                RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(size - iconWidth, size - iconWidth - DeviceInfo.dip2px(context, 10));
                // A negative bottom margin of one icon width lets the centered content extend
                // downward, making room for the icon above it.
                pLayoutParams.bottomMargin = -iconWidth;
                pLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentView.setLayoutParams(pLayoutParams);

                String pSelfTip = HexDecryptUtils.decrypt(new byte[]{}, 228) + size;
                Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 31), pSelfTip);

                pSelfTip = Base64DecryptUtils.decrypt(new byte[]{}, 97) + iconWidth;
                Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 66), pSelfTip);

                int leftMargin = DeviceInfo.dip2px(context, 70);
                // Continuing the example, if 70dp gives 140, the icon is 680 - 280 = 400 wide and
                // 120 tall. A negative size would result if size were under twice leftMargin.
                pLayoutParams = new RelativeLayout.LayoutParams(size - leftMargin * 2, iconWidth);
                // The negative bottom margin pulls the icon down by 34dp so it overlaps the top of
                // the content.
                pLayoutParams.bottomMargin = DeviceInfo.dip2px(context, -34);
                pLayoutParams.topMargin = DeviceInfo.dip2px(context, 10);
                pLayoutParams.addRule(RelativeLayout.ABOVE, bodyContentID);
                pLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(pLayoutParams);

                //关闭按钮放在图标右侧
                int iconsize = DeviceInfo.dip2px(context, 40);
                pLayoutParams = new RelativeLayout.LayoutParams(iconsize, iconsize);
                // The 40dp close button is placed to the right of the icon. It only gets this
                // placement in landscape; portrait keeps its XML position.
                pLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconViewID);
                pLayoutParams.leftMargin = DeviceInfo.dip2px(context, 10);
                pLayoutParams.topMargin = DeviceInfo.dip2px(context, 18);
                closeButton.setLayoutParams(pLayoutParams);
            } else {
                //contentView宽度填满，左右留边距
                int lmargin = DeviceInfo.dip2px(context, 30);
                RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
                pLayoutParams.rightMargin = lmargin;
                pLayoutParams.leftMargin = lmargin;
                pLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentView.setLayoutParams(pLayoutParams);

                lmargin = DeviceInfo.dip2px(context, 70);
                pLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, iconWidth);
                pLayoutParams.rightMargin = lmargin;
                pLayoutParams.leftMargin = lmargin;
                // The icon keeps 70dp side margins and overlaps the content's top edge by 22dp.
                pLayoutParams.bottomMargin = DeviceInfo.dip2px(context, -22);
                pLayoutParams.addRule(RelativeLayout.ABOVE, bodyContentID);
                pLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(pLayoutParams);
            }

            //隐藏Dialog的标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //设置Dialog背景透明
            final Window window = getWindow();
            if (null != window) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                // Fully transparent background; together with the cleared dim flag and zero dim
                // amount, the screen behind stays visible and undarkened.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                // Setting the window size to match parent stretches the dialog to fill the screen,
                // so the centering rules above work against the whole display.
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                //背景不变暗
                window.setDimAmount(0f);
            }
        }
    }

    /**
     * Static accessors let the anonymous click handlers read the current field value on each
     * click, not a value captured at setup.
     */
    public static View.OnClickListener getCancelListener(PopupDialog popupDialog) {
        return popupDialog.cancelListener;
    }

    public static View.OnClickListener getConfirmListener(PopupDialog popupDialog) {
        return popupDialog.confirmListener;
    }

    public static View.OnClickListener getCloseListener(PopupDialog popupDialog) {
        return popupDialog.closeListener;
    }
}

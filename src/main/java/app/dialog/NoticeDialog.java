/*
 * Builds a custom Android dialog that shows a formatted amount, a scrolling message, up to two
 * action buttons and a close control. The constructor runs configure, which looks up its layouts
 * and view ids by resource name at run time. If the first layout is found, it inflates that
 * layout, orders two sub-layouts by a stored preference, sizes the content for portrait or
 * landscape and makes the window a transparent full-screen overlay. Otherwise it inflates a second
 * layout in a centred wrap-content window. Button clicks are forwarded to primaryListener and
 * secondaryListener, which callers can set or replace at any time after construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.PrefsStore;
import app.ads.util.Log2;
import app.device.util.DeviceInfo;

import java.text.DecimalFormat;

public class NoticeDialog extends Dialog{
    /**
     * titleView, progressText and progressIcon are only assigned in the fallback branch of
     * configure, so they stay null when the first layout is used.
     */
    public TextView titleView, messageView, amountView;
    public TextView progressText;
    public View primaryButton, secondaryButton;
    public ImageView closeButton;
    public ImageView imageView, progressIcon;
    public LinearLayout contentLayout;
    public LinearLayout firstLayout, secondLayout;
    /**
     * Kept apart from the buttons: each button's click handler reads these fields on every click,
     * so a listener set after configure takes effect without rebinding.
     */
    public View.OnClickListener primaryListener = null, secondaryListener = null;

    /**
     * Resource ids of the two sub-layouts; the RelativeLayout rules in configure place one
     * sub-layout relative to the other's id.
     */
    public int firstLayoutId;
    public int secondLayoutId;
    /**
     * Read from PrefsStore with a default of 0. A value of 0 places the second sub-layout below
     * the first, 1 places the first below the second, and any other value leaves the inflated
     * layout as it is.
     */
    public int layoutMode;

    /**
     * disnum is an amount in hundredths and is shown only when positive. message is shown only
     * when non-empty and must not be null, since its length is read.
     */
    public NoticeDialog(Context context, int disnum, String message)
    {
        super(context);
        configure(context, disnum, message);
    }
    
    /**
     * Resolves every resource by name with getIdentifier, which returns 0 for an unknown name. A
     * positive id for the first layout selects the full-screen branch; otherwise bAdsDialog stays
     * false and the fallback branch runs instead.
     */
    public void configure(Context context, int disnum, String message)
    {
        boolean bAdsDialog = false;
        int layoutId = 0;
        int imageResId = 0;
        int titleResId = 0;

        layoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 0), getContext().getPackageName());

        layoutMode = PrefsStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 44), 0);
        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 63) + layoutMode + HexDecryptUtils.decrypt(new byte[]{}, 66) + disnum);

        if(layoutId > 0)
        {
            bAdsDialog = true;
            // Inflated without a parent, so its root layout params are the ones passed to
            // setContentView further down.
            RelativeLayout dialogLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(layoutId, null);

            int contentResId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 140), getContext().getPackageName());
            imageResId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 75), getContext().getPackageName());

            contentLayout = (LinearLayout)dialogLayout.findViewById(contentResId);
            imageView = (ImageView)dialogLayout.findViewById(imageResId);

            titleResId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 237), getContext().getPackageName());
            // The id held in titleResId here belongs to the message view; the variable is reused
            // for other lookups in the fallback branch.
            messageView = (TextView)dialogLayout.findViewById(titleResId);

            int amountResId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 42), getContext().getPackageName());
            amountView = (TextView)dialogLayout.findViewById(amountResId);

            int primaryResId  = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 195), getContext().getPackageName());
            int secondResId   = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 210), getContext().getPackageName());

            primaryButton   = dialogLayout.findViewById(primaryResId);
            secondaryButton = dialogLayout.findViewById(secondResId);

            int closeResId  = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 183), getContext().getPackageName());
            closeButton = (ImageView)dialogLayout.findViewById(closeResId);

            firstLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 173), getContext().getPackageName());
            secondLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 193), getContext().getPackageName());

            firstLayout     = (LinearLayout)dialogLayout.findViewById(firstLayoutId);
            secondLayout    = (LinearLayout)dialogLayout.findViewById(secondLayoutId);

            // Each mode replaces that view's params with a full-width, wrap-content rule and a 10
            // dp top margin, which drops any rules the inflated layout gave it.
            if(layoutMode == 0)
            {
                RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, firstLayoutId);
                params.topMargin = DeviceInfo.dp2px(context, 10);
                secondLayout.setLayoutParams(params);

            }else if(layoutMode == 1)
            {
                RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, secondLayoutId);
                params.topMargin = DeviceInfo.dp2px(context, 10);
                firstLayout.setLayoutParams(params);
            }

            // Zero or negative amounts leave the amount view with whatever text the layout gave
            // it.
            if(disnum > 0)
            {
                // The amount is divided by 100 as a double before formatting, so disnum 1250
                // becomes 12.5, which the pattern then renders before a fixed suffix is appended.
                DecimalFormat format = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                if(amountView != null)
                {
                    String amountText = format.format((double)disnum / 100) + Base64DecryptUtils.decrypt(new byte[]{}, 249);
                    amountView.setText(amountText);
                }
            }

            if(message.length() > 0)
            {
                if(messageView != null)
                {
                    // Horizontal scrolling, an unlimited marquee repeat count (-1) and focus in
                    // touch mode let a long one-line message scroll, provided the layout sets
                    // marquee ellipsizing on this view.
                    messageView.setText(message);
                    messageView.setHorizontallyScrolling(true);
                    messageView.setMarqueeRepeatLimit(-1);
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();

                    // Tapping the message takes focus back, so it can scroll again after focus has
                    // moved elsewhere.
                    messageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageView.setClickable(true);
                            messageView.setFocusableInTouchMode(true);
                            messageView.requestFocus();
                        }
                    });
                }
            }


            // The close control only dismisses; neither listener is notified.
            closeButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });

            // Forwards to whatever primaryListener holds at click time; while it is null, a tap
            // does nothing.
            primaryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if(primaryListener != null)
                    {
                        primaryListener.onClick(arg0);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if(secondaryListener != null)
                    {
                        secondaryListener.onClick(arg0);
                    }
                }
            });

            // A screen wider than tall takes the landscape branch; any other shape, including a
            // square one, takes the portrait branch.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // One button height, used as the image's height and subtracted from the landscape
            // content box.
            int btnHeight = DeviceInfo.dp2px(getContext(), 60);

            int contentHeight = DeviceInfo.dp2px(getContext(), 350);

            // One button height, negated; only the landscape branch applies it, as the content
            // box's bottom margin.
            int contentBottomMargin = (btnHeight) * -1;

            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 190) + contentHeight +  HexDecryptUtils.decrypt(new byte[]{}, 183) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 225) + screenHeight);
            if(screenWidth > screenHeight )
            {
                // The 350 dp content size is capped at the screen height so the box fits a short
                // landscape screen.
                if(contentHeight > screenHeight)
                {
                    contentHeight = screenHeight;
                }

                // The content box is contentHeight minus btnHeight wide and 10 dp less than that
                // tall. If dp2px gives 120 for 60 dp, 700 for 350 dp and 20 for 10 dp on a
                // 1920x1080 screen, no cap applies and the box is 580 by 560 pixels.
                RelativeLayout.LayoutParams contentParam = new  RelativeLayout.LayoutParams(contentHeight - btnHeight, ((contentHeight - btnHeight) - DeviceInfo.dp2px(getContext(), 10)));
                contentParam.bottomMargin = contentBottomMargin;
                contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParam);

                Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 9) + contentHeight);
                Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 6) +  btnHeight);

                int btnMargin = DeviceInfo.dp2px(getContext(), 70);

                // The image is contentHeight less 70 dp on each side wide; with the same figures
                // that is 700 - 2 * 140 = 420 pixels wide and 120 high. It sits above the content
                // view, and its negative bottom margin moves it down toward the content.
                RelativeLayout.LayoutParams btnParam = new  RelativeLayout.LayoutParams(contentHeight - btnMargin *2, btnHeight);

                btnParam.bottomMargin = DeviceInfo.dp2px(getContext(), -34);
                btnParam.topMargin = DeviceInfo.dp2px(getContext(), 10);

                btnParam.addRule(RelativeLayout.ABOVE, contentResId);
                btnParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(btnParam);

                int closeSize = DeviceInfo.dp2px(getContext(), 40);
                RelativeLayout.LayoutParams closeParam = new  RelativeLayout.LayoutParams(closeSize, closeSize);
                // The close control is placed to the right of the image, so this rule depends on
                // imageResId resolved above.
                closeParam.addRule(RelativeLayout.RIGHT_OF, imageResId);
                closeParam.leftMargin = DeviceInfo.dp2px(getContext(), 10);
                closeParam.topMargin = DeviceInfo.dp2px(getContext(), 18);
                closeButton.setLayoutParams(closeParam);
            }else{
                // In portrait the content fills the width less 30 dp per side at the uncapped 350
                // dp height. The image spans the width less 70 dp per side, is one button height
                // tall and sits above the content.
                int contentMargin = DeviceInfo.dp2px(getContext(), 30);

                RelativeLayout.LayoutParams contentParam = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
                contentParam.rightMargin = contentMargin;
                contentParam.leftMargin = contentMargin;

                contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParam);

                int btnMargin = DeviceInfo.dp2px(getContext(), 70);

                RelativeLayout.LayoutParams btnParam = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btnHeight);

                btnParam.rightMargin = btnMargin;
                btnParam.leftMargin = btnMargin;
                btnParam.bottomMargin = DeviceInfo.dp2px(getContext(), -22);

                btnParam.addRule(RelativeLayout.ABOVE, contentResId);
                btnParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(btnParam);
            }

            // requestWindowFeature has to run before setContentView, because Android throws if a
            // window feature is requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // -1 is MATCH_PARENT in both dimensions.
            setContentView(dialogLayout, new FrameLayout.LayoutParams(-1,-1));

            Window dialogWindow = this.getWindow();

            if (dialogWindow != null) {
                // Removing the dim, zeroing decor padding, using a transparent background and
                // sizing the window to the full screen leave only the inflated layout visible, and
                // that layout's own rules decide where the content appears.
                dialogWindow.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

                ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                dialogWindow.setBackgroundDrawable(cd);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0.00f);
            }
        }

        // Fallback used when the first layout name did not resolve. It builds a centred window
        // sized to its content, with a background drawable taken from resources.
        if(bAdsDialog == false)
        {
            String packageName = context.getPackageName();

            Window window = getWindow();
            WindowManager.LayoutParams params   = window.getAttributes();

            window.setGravity(Gravity.CENTER);
            params.width    = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height   = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            layoutId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 236), context.getPackageName());
            ViewGroup         viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);

            TextView  mDetailText = (TextView) viewGroup.findViewById(2131297777);
            mDetailText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 82));

            // This must precede the findViewById calls below, because Dialog.findViewById searches
            // the window's content; before it, the amount, message, progress and button lookups
            // would find nothing.
            setContentView(viewGroup);

            int dialogBackgroundId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 213), packageName);
            getWindow().setBackgroundDrawableResource(dialogBackgroundId);

            if(disnum > 0)
            {
                // Same hundredths scaling as the other branch, with its own pattern and suffix; a
                // view that is not found is skipped.
                DecimalFormat format = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 187));
                int resId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 243), packageName);
                TextView tv = (TextView)findViewById(resId);
                if(tv != null)
                {
                    tv.setText(format.format((double)disnum / 100) + Base64DecryptUtils.decrypt(new byte[]{}, 224));
                }
            }

            if(message.length() > 0)
            {
                int resId   = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 61), packageName);
                TextView tv      = (TextView)findViewById(resId);
                if(tv != null)
                {
                    // Same marquee setup as the other branch, without the tap handler that
                    // restores focus.
                    tv.setHorizontallyScrolling(true);
                    tv.setMarqueeRepeatLimit(-1);
                    tv.setClickable(true);
                    tv.setFocusableInTouchMode(true);
                    tv.requestFocus();
                    tv.setText(message);
                }
            }

            titleResId  = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 151), packageName);
            // Progress views start as the layout defines them and only become visible through
            // setProgress.
            progressText = (TextView)findViewById(titleResId);

            int iconResId  = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 130), packageName);
            progressIcon = (ImageView)findViewById(iconResId);

            int btnResId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 211), packageName);
            ImageButton imageButton  = (ImageButton)findViewById(btnResId);
            if(imageButton != null){
                imageButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        dismiss();
                    }
                });
            }

            btnResId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 221), packageName);
            primaryButton  = findViewById(btnResId);
            if(primaryButton != null)
            {
                primaryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if(primaryListener != null)
                        {
                            primaryListener.onClick(arg0);
                        }
                    }
                });
                // Both buttons start hidden in this branch and become visible once
                // setPrimaryListener or setSecondaryListener is given a non-null listener; the
                // other branch leaves its buttons as inflated.
                primaryButton.setVisibility(View.GONE);
            }

            btnResId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 172), packageName);
            secondaryButton  = findViewById(btnResId);
            if(secondaryButton != null)
            {
                secondaryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if(secondaryListener != null)
                        {
                            secondaryListener.onClick(arg0);
                        }
                    }
                });
                secondaryButton.setVisibility(View.GONE);
            }

            titleResId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 195), packageName);
            titleView   = (TextView)findViewById(titleResId);
        }
    }

    /**
     * Shows the primary button for a non-null listener and hides it with GONE for null, then
     * stores the listener that the button's click handler reads.
     */
    public void setPrimaryListener(final View.OnClickListener listener)
    {
        int visible = View.GONE;

        if(null != listener)
        {
            visible = View.VISIBLE;
        }

        if(primaryButton != null)
        {
            primaryButton.setVisibility(visible);
        }
        primaryListener = listener;
    }

    /**
     * Mirrors setPrimaryListener for the secondary button and secondaryListener.
     */
    public void setSecondaryListener(final View.OnClickListener listener)
    {
        int visible = View.GONE;

        if(null != listener)
        {
            visible = View.VISIBLE;
        }

        if(secondaryButton != null)
        {
            secondaryButton.setVisibility(visible);
        }
        secondaryListener = listener;
    }

    /**
     * Only a positive value changes anything: it is multiplied by 100 and truncated, so 0.456
     * shows 45 between a fixed prefix and suffix. Zero or negative values, or a dialog without
     * both progress views, leave the views as they were, and this method never hides them.
     */
    public void setProgress(float value)
    {
        if(value > 0 && progressText != null && progressIcon != null)
        {
            progressText.setText(HexDecryptUtils.decrypt(new byte[]{}, 166) + (int)(value * 100) + Base64DecryptUtils.decrypt(new byte[]{}, 189));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Overrides Dialog.setTitle so the text goes to titleView instead of the window title; an
     * empty title, or a dialog without titleView, is ignored.
     */
    @Override
    public void setTitle(CharSequence title) {
        if(title.length() > 0)
        {
            if(titleView != null)
            {
                titleView.setText(title);
            }
        }
    }
}

package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's activation popup view (outside SDK, cannot be had here).
 * Plain: a title line with an "Open" and a "Cancel" button.
 */
public class ActivatePopupStyleViewA extends LinearLayout {
    protected final TextView title;
    protected final Button openButton;
    protected final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        openButton = new Button(context);
        openButton.setText("Open");
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        addView(title);
        addView(openButton);
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewA a(Context context) {
        return new ActivatePopupStyleViewA(context);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}

/*
 * Shows a centered agreement panel that must be answered before the activity goes away. onCreate
 * fills in the titles, a linked description and an age badge from SplashConfig, then wires three
 * tagged buttons and the badge to onClick. onClick reads a status through getAgreementFlag and
 * either finishes at once, through closeDialog or an exit path, or opens a confirmation dialog
 * built by createMyDialog and showCancelDialog. createSpannableString builds the linked text for
 * both the panel and that dialog, and its links open pages through UpdateConfig using
 * companyIndex. The back key is swallowed.
 */
package com.zaltevia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import sdk.ad.AdManager;
import sdk.ad.dialog.CustomDialog;
import app.report.UpdateConfig;
import app.config.json.SplashConfig;
import app.analytics.events.EventTracker;
import app.ads.util.AndroidUtils;
import app.ads.util.Log2;

public class AgreementActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView ageAppropriateTips;
    private Button closeBtn, nagativeBtn, positiveBtn;
    private View rootView = null;
    /**
     * Kept in a field so the dialog's own listeners can cancel it; each call to showCancelDialog
     * reassigns it.
     */
    private Dialog cancelDialog;
    /**
     * Age level read in onCreate. Values 1, 2 and 3 pick a badge image, and the same value is
     * passed to getDownloadText when the badge is tapped.
     */
    public int flag = 0;
    /**
     * Taken from the launching Intent, with 0 when the extra is absent; every link span passes it
     * to UpdateConfig.
     */
    public int companyIndex = 0;
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 208);

    @Override
    public void onCreate(Bundle paramBundle) {
        // Orientation is requested in every case except API 26 and 27 when the app targets API 28
        // or higher, where only a debug line is logged instead. The value passed is whatever
        // getTextColor returns.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 19));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getTextColor());
        }
        SplashConfig.getInstance().applyFullScreen(this);
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_free_open_gift);
        rootView = findViewById(R.id.ad_main_layout);
        // Full width, content height and centered gravity make the layout show as a panel instead
        // of filling the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);


        TextView app_title_I = findViewById(R.id.app_title_I);
        TextView app_title_II = findViewById(R.id.app_title_II);
        TextView app_title_III = findViewById(R.id.app_title_III);
        // All three titles start hidden. The loop reveals each title whose marker substring
        // appears in any keyword, so one keyword can reveal several titles, and a list that
        // matches nothing leaves all three hidden.
        app_title_I.setVisibility(View.GONE);
        app_title_II.setVisibility(View.GONE);
        app_title_III.setVisibility(View.GONE);

        String[] keywords = SplashConfig.getInstance().getKeywords();
        if (keywords != null && keywords.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getKeywords().length; i++) {
                String title = SplashConfig.getInstance().getKeywords()[i];
                if (title.contains(HexDecryptUtils.decrypt(new byte[]{}, 91))) {
                    app_title_II.setVisibility(View.VISIBLE);
                    app_title_II.setText(getResources().getString(R.string.app_title_II_label) + getResources().getString(R.string.monetary_limit));

                }
                if (title.contains(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
                    app_title_I.setVisibility(View.VISIBLE);
                    app_title_I.setText(getResources().getString(R.string.app_title_I_label) + getResources().getString(R.string.network_silence_text));

                }
                if (title.contains(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                    app_title_III.setVisibility(View.VISIBLE);
                    app_title_III.setText(getResources().getString(R.string.app_title_III_label) + getResources().getString(R.string.possible_pay_text));
                }

            }
        } else {
            // With a null or empty keyword list, title II is shown by default.
            app_title_II.setVisibility(View.VISIBLE);
            app_title_II.setText(getResources().getString(R.string.app_title_II_label) + getResources().getString(R.string.monetary_limit));
        }


        // 获取启动当前Activity的Intent
        Intent intent = getIntent();
        // 获取传递的数据，当前企业的下标
        companyIndex = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 148), 0);


        //开屏类型展示
        TextView textInfo = findViewById(R.id.tv_screen_agreement);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links would
        // draw but not respond. Tag 0 selects the main-panel offsets.
        textInfo.setMovementMethod(LinkMovementMethod.getInstance());
        textInfo.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button) findViewById(R.id.btn_close_main);
        // onClick switches on these Integer tags. The badge gets no tag, so its click goes to the
        // id branch.
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.btn_negative_main);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.btn_positive_main);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.iv_ageAppropriateTips);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 194) + SplashConfig.getInstance().getAgeLevel());
        flag = SplashConfig.getInstance().getAgeLevel();
        // Any level other than 1, 2 or 3, including 0, hides the badge.
        switch (flag) {
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_8));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_12));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_18));
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // Example: a raw status of -1 becomes 6, so the negative button is shown. Statuses 4 and 5
        // show it too, and any other status hides it.
        int status = getAgreementFlag();
        if (status == 4 || status == 5 || status == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        AndroidUtils.setImmersiveMode(this);
        EventTracker.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 252));
    }


    /**
     * Returning false without calling super skips Activity's default touch handling, which can
     * finish a window-style activity when it is touched outside its bounds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops it from finishing the activity; other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Back
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Finishes after releasing AdManager and closing the splash ad if one exists. The exit paths
     * in onClick tag 2 and the dialog's confirm button differ: they call recordExit and
     * splashAd.onExit instead.
     */
    private void closeDialog() {
        AdManager.getInstance(this).release();
        if (AdManager.getInstance(this).splashAd != null) {
            AdManager.getInstance(this).splashAd.close();
        }
        finish();
    }

    /**
     * A null listener leaves that control without one. The confirm button shows positiveText, the
     * cancel button shows nagativeText, and the close image runs disagreeListener.
     */
    private Dialog createMyDialog(Context context, String title, String positiveText, String nagativeText, View.OnClickListener positiveListener, View.OnClickListener nagativeListener, View.OnClickListener disagreeListener) {
        // The value -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
        Dialog customDialog = new CustomDialog(context, 330, -2, R.layout.dialog_user_agreement, R.style.dialog_style);
        customDialog.setContentView(R.layout.dialog_user_agreement);
        TextView tvTitle = (TextView) customDialog.findViewById(R.id.tv_content);
        Button confirm = (Button) customDialog.findViewById(R.id.btn_confirm);
        Button cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
        ImageView ivClose = (AppCompatImageView) customDialog.findViewById(R.id.btn_disagree);

        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // Tag 1 selects the shorter dialog offsets in createSpannableString.
        tvTitle.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        confirm.setText(positiveText);
        cancel.setText(nagativeText);
        if (positiveListener != null) {
            confirm.setOnClickListener(positiveListener);
        }
        if (nagativeListener != null) {
            cancel.setOnClickListener(nagativeListener);
        }
        if (disagreeListener != null) {
            ivClose.setOnClickListener(disagreeListener);
        }
        return customDialog;
    }


    // spannableTag 为 1 时生成弹窗内的文案，否则生成主页面的文案
    private SpannableStringBuilder createSpannableString(final int spannableTag) {
        // These offsets index into the chosen description string. For the main text, the first
        // link covers characters 7 to 12 and the second covers 14 to 19; a third link, when
        // present, covers 21 to 28. For tag 1 the ranges become 2 to 5, 7 to 10 and 12 to 17. Each
        // description resource must reach the last end offset, or setSpan throws
        // IndexOutOfBoundsException.
        int flagOne = 7;
        int flagTwo = 14;
        int flagThree = 21;
        int lengthOne = 6;
        int lengthTwo = 8;
        String text = SplashConfig.getInstance().getSplashDesc();
        // The splash description only decides which resource string is shown and whether a third
        // link exists; its own text is never displayed.
        String description = TextUtils.isEmpty(text) ? getResources().getString(R.string.description) : getResources().getString(R.string.description_I);
        if (spannableTag == 1) {
            flagOne = 2;
            flagTwo = 7;
            flagThree = 12;
            lengthOne = 4;
            lengthTwo = 6;
            description = TextUtils.isEmpty(text) ? getResources().getString(R.string.agreement_description_I) : getResources().getString(R.string.agreement_description_II);
        }
        final SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        spannableStr.append(description);
        // An empty description gets two colored ranges and a non-empty one gets three, matching
        // the number of clickable spans added below.
        if (TextUtils.isEmpty(text)) {
            spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 67))), flagOne, flagOne + lengthOne, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 98))), flagTwo, flagTwo + lengthOne, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 117))), flagOne, flagOne + lengthOne, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 72))), flagTwo, flagTwo + lengthOne, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 146))), flagThree, flagThree + lengthTwo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Each ClickableSpan covers the same range as one color span and redraws it in its own
        // color without underline. super runs first, so these settings override its defaults.
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventTracker.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                // companyIndex is read at tap time, after onCreate has set it.
                UpdateConfig.obtain().openUpdatePage(AgreementActivity.this, companyIndex);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 184)));
                ds.setUnderlineText(false);
            }

        }, flagOne, flagOne + lengthOne, 0);
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UpdateConfig.obtain().openLink(AgreementActivity.this, companyIndex);
                EventTracker.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 253));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 28)));
                ds.setUnderlineText(false);
            }
        }, flagTwo, flagTwo + lengthOne, 0);
        // The third link exists only for a non-empty description, which is the case that selects
        // the longer resource string.
        if (!TextUtils.isEmpty(text)) {
            spannableStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UpdateConfig.obtain().openFallbackLink(AgreementActivity.this, companyIndex);
                    EventTracker.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 50)));
                    ds.setUnderlineText(false);
                }
            }, flagThree, flagThree + lengthTwo, 0);
        }
        return spannableStr;
    }


    /**
     * status is captured for the dialog's cancel button, where it decides whether that button
     * finishes the activity.
     */
    private void showCancelDialog(final int status) {
        EventTracker.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 231));

        // The confirm button shows disagree_tips and exits through recordExit and splashAd.onExit.
        // The cancel button shows agree_tips.
        cancelDialog = createMyDialog(this, "", getString(R.string.disagree_tips), getString(R.string.agree_tips),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 98));
                        cancelDialog.cancel();
                        AdManager.getInstance(AgreementActivity.this).recordExit();
                        if (AdManager.getInstance(AgreementActivity.this).splashAd != null) {
                            AdManager.getInstance(AgreementActivity.this).splashAd.onExit();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 226));
                        // Example: status 6, which comes from a raw -1, calls closeDialog and
                        // finishes. Status 2 or 5 only dismisses the dialog and shows the panel
                        // again.
                        if (status == 3 || status == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 181));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Neither back nor an outside touch dismisses the dialog, so one of its three listeners
        // must run, and each one cancels it explicitly.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The panel is made invisible rather than gone while the dialog is up, so the window keeps
        // its size. The restore paths make it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

    private int getAgreementFlag() {
        int status = UpdateConfig.obtain().getStatus();
        // A raw -1 is mapped to 6, the one status that opens the confirmation dialog from both the
        // close and negative buttons and finishes through the dialog's cancel button.
        if (status == -1) {
            status = 6;
        }
        return status;
    }


    @Override
    public void onClick(View view) {
        // Tagged views are the three buttons. Untagged ones, here the age badge, fall through to
        // the id switch.
        if (view.getTag() != null) {
            int tag = (Integer) view.getTag();
            int status;
            switch (tag) {
                case 1:
                    EventTracker.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 55));
                    status = getAgreementFlag();
                    // For the close button, statuses 2, 3, 5 and 6 ask for confirmation first.
                    // Others, such as 1 or 4, close at once through closeDialog.
                    if (status == 2 || status == 3 || status == 5 || status == 6) {
                        showCancelDialog(status);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    EventTracker.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                    // The positive button finishes without asking, using the same exit calls as
                    // the dialog's confirm button.
                    AdManager.getInstance(this).recordExit();
                    if (AdManager.getInstance(this).splashAd != null) {
                        AdManager.getInstance(this).splashAd.onExit();
                    }
                    finish();
                    break;
                case 3:
                    EventTracker.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 212));
                    status = getAgreementFlag();
                    // The negative button asks for confirmation only for statuses 5 and 6. Since
                    // onCreate shows this button only for 4, 5 and 6, status 4 closes at once.
                    if (status == 5 || status == 6) {
                        showCancelDialog(status);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.iv_ageAppropriateTips:
                    // flag is the age level set in onCreate. An empty result from getDownloadText
                    // shows nothing.
                    final String downloadLink = SplashConfig.getInstance().getDownloadText(this, flag);
                    if (!TextUtils.isEmpty(downloadLink)) {
                        SplashConfig.getInstance().showDialog(this, downloadLink);
                    }

            }

        }
    }

}

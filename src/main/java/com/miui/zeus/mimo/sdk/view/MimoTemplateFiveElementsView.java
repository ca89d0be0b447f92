/*
 * Builds a horizontal row of three TextViews once, in the constructor: an info line, a privacy
 * link and a permission link. a() later fills the text and stores the two urls. The click handlers
 * read those fields at click time, so calling a() again changes which url a click reports. Clicks
 * reach the g listener set through setOnItemClickListener and are dropped while none is set.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's "five elements" line of an ad: name, developer, version, and the privacy and
 * permission links, which report clicks to an {@link g}.
 */
public class MimoTemplateFiveElementsView extends LinearLayout {

    /** Clicks on the links: {@code a} privacy, {@code b} permissions; the String is the link's url. */
    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }

    private final TextView infoView;
    private final TextView privacyView;
    private final TextView permissionView;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private g listener;
    /**
     * Kept so the click handlers can pass the url from the latest a() call.
     */
    private String privacyUrl;
    private String permissionUrl;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so the children are created and added exactly
     * once.
     */
    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        infoView = new TextView(context);
        privacyView = new TextView(context);
        permissionView = new TextView(context);
        privacyView.setText("Privacy");
        permissionView.setText("Permissions");
        // Adding order sets the left-to-right order: info first, then privacy, then permissions.
        addView(infoView);
        addView(privacyView);
        addView(permissionView);
        // The url is read from the field when the click happens, not when the listener is
        // attached.
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permissionUrl);
                }
            }
        });
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    /** Fills the line; a missing name is left out; the links show only when they have a url. */
    public void a(String appName, String developer, String version, String privacyUrl, String permissionUrl,
                  boolean showLinks, boolean shadow) {
        // Stored even when empty; a link with an empty url is hidden below, so it cannot be
        // clicked.
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        StringBuilder info = new StringBuilder();
        // Every empty part is skipped, not just the name. Example: "Foo", "", "1.0" gives "Foo |
        // 1.0", and three empty parts give an empty line.
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes only between parts that are present, so the text never starts
                // or ends with " | ".
                if (info.length() > 0) {
                    info.append(" | ");
                }
                info.append(part);
            }
        }
        infoView.setText(info);
        // A link shows only when showLinks is true and its url is non-empty; otherwise it is GONE
        // and frees its space in the row.
        privacyView.setVisibility(showLinks && !TextUtils.isEmpty(privacyUrl) ? VISIBLE : GONE);
        permissionView.setVisibility(showLinks && !TextUtils.isEmpty(permissionUrl) ? VISIBLE : GONE);
        // A radius of 0 removes the shadow layer, so shadow=false clears any shadow left from an
        // earlier call.
        float radius = shadow ? 2f : 0f;
        // Half-transparent black shadow with no offset, centred on the text.
        infoView.setShadowLayer(radius, 0, 0, 0x80000000);
        privacyView.setShadowLayer(radius, 0, 0, 0x80000000);
        permissionView.setShadowLayer(radius, 0, 0, 0x80000000);
    }

    /**
     * Passing null detaches the listener, and later clicks are then ignored.
     */
    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}

/*
 * Builds an ad view from up to three rectangles described in a JSON param: a coloured background
 * box, a title text box and the media area. initViews creates these views, stacks them in
 * outerContainer, assigns ids and stores an AdLayout.Builder in config. hasAdContent parses the
 * JSON and takes the bounding box of the rectangles to size and place this view. It then positions
 * each child relative to that box. After that it adds the logo row to the media container and
 * registers the three children in childViews. setImageViewParams and setMediaViewParams put the
 * loaded content into mediaContainer and rely on the fields initViews sets.
 */
package ads.banner.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.view.AdContent;
import app.ad.view.AdLayout;
import ads.support.device.Logger2;

import ad.view.overlay.AdContainerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextBannerAdView extends AdContainerView {

    public FrameLayout mediaContainer;
    public FrameLayout outerContainer;
    /**
     * A plain coloured box, sized from the first JSON entry.
     */
    public View backgroundView;
    /**
     * Sized and coloured from the second JSON entry when there is one; otherwise it shares the
     * first entry's rectangle.
     */
    public TextView titleView;
    public LinearLayout logoLayout;

    public TextBannerAdView(@NonNull Context context, AdContent adInfo) {
        super(context, adInfo);
        // Runs before initViews, so only adInfo is logged; the view fields are still null here.
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{},80), Base64DecryptUtils.decrypt(new byte[]{},145) + adInfo);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{},127);
    }

    @Override
    public void initViews() {
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        outerContainer = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Add order sets drawing order: media at the bottom, the background box over it, the title
        // on top.
        outerContainer.addView(mediaContainer);
        outerContainer.addView(backgroundView);
        outerContainer.addView(titleView);
        addView(outerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mediaContainer.setId(R.id.app_ad_container_media);
        backgroundView.setId(R.id.app_ad_container_close);
        titleView.setId(R.id.app_ad_container_title);
        // Both boxes start transparent and only get a colour when the JSON supplies one.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        //desc 文本的背景颜色默认是透明的
        titleView.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setId(R.id.app_ad_container_logo);
        // The builder refers to the title, media and logo views by the ids assigned above, so
        // those ids must be set before it is built.
        AdLayout.Builder builder = new AdLayout.Builder(outerContainer);
        builder.setMarginTop(R.id.app_ad_container_title);
        builder.setMarginLeft(R.id.app_ad_container_media);
        builder.setHeight(R.id.app_ad_container_logo);
        config = builder;
    }

    @Override
    public boolean hasAdContent() {
        try{
            // Malformed JSON throws JSONException, which the catch below only prints. The view
            // then keeps the sizes from initViews and still gets its logo and children registered.
            String dataStr = adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{},75));
            JSONObject jsonObject = new JSONObject(dataStr);

            Logger2.log(HexDecryptUtils.decrypt(new byte[]{},18), Base64DecryptUtils.decrypt(new byte[]{},215) + dataStr);
            JSONObject layout = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{},249));
            JSONArray jsonArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},67));

            // Positions are applied only when the array has at least one entry and the layout
            // object is present; otherwise this block is skipped as a whole.
            if(jsonArray != null && jsonArray.length() > 0 && layout != null){
                JSONObject obj1 = jsonArray.optJSONObject(0);
                JSONObject obj2 = null;

                if(jsonArray.length() > 1){
                    obj2 = jsonArray.optJSONObject(1);
                    if(obj2 != null){
                        String style = obj2.optString(HexDecryptUtils.decrypt(new byte[]{},152));
                        // parseColor throws IllegalArgumentException on text it cannot parse. Only
                        // JSONException is caught here, so that exception reaches the caller.
                        if(!TextUtils.isEmpty(style) && style.contains(Base64DecryptUtils.decrypt(new byte[]{},168))){
                            titleView.setBackgroundColor(Color.parseColor(style));
                        }
                    }
                }

                String bgColor = obj1.optString(Base64DecryptUtils.decrypt(new byte[]{},178));
                if(!TextUtils.isEmpty(bgColor) && bgColor.contains(Base64DecryptUtils.decrypt(new byte[]{},96))){
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }

                //第一个参数所属范围
                int left1 = obj1.optInt(Base64DecryptUtils.decrypt(new byte[]{},115));
                int top1 = obj1.optInt(Base64DecryptUtils.decrypt(new byte[]{},237));
                int right1 = left1 + obj1.optInt(Base64DecryptUtils.decrypt(new byte[]{},200));
                int bottom1 = top1 + obj1.optInt(HexDecryptUtils.decrypt(new byte[]{},12));

                //第二个参数所属范围
                int left2 = left1;
                int top2 = top1;
                int right2 = right1;
                int bottom2 = bottom1;
                if (obj2 != null){
                    left2 = obj2.optInt(Base64DecryptUtils.decrypt(new byte[]{},136));
                    top2 = obj2.optInt(HexDecryptUtils.decrypt(new byte[]{},116));
                    right2 = left2 + obj2.optInt(Base64DecryptUtils.decrypt(new byte[]{},5));
                    bottom2 = top2 + obj2.optInt(Base64DecryptUtils.decrypt(new byte[]{},166));
                }

                //第三个参数所属范围
                int left3 = 0;
                int top3 = 0;
                int right3 = 0;
                int bottom3 = 0;
                {
                    // The media rectangle comes from the separate layout object rather than the
                    // array.
                    left3 = layout.optInt(Base64DecryptUtils.decrypt(new byte[]{},47));
                    top3 = layout.optInt(Base64DecryptUtils.decrypt(new byte[]{},64));
                    right3 = left3 + layout.optInt(Base64DecryptUtils.decrypt(new byte[]{},67));
                    bottom3 = top3 + layout.optInt(Base64DecryptUtils.decrypt(new byte[]{},111));
                }

                // Bounding box of all three. For example rect1 = rect2 = (10,20)-(110,60) and
                // rect3 = (0,60)-(120,160) give left 0, top 20, width 120, height 140.
                int left = Math.min(Math.min(left1, left2), left3);
                int top = Math.min(Math.min(top1, top2), top3);
                int width = Math.max(Math.max(right1, right2),right3) - left;
                int height = Math.max(Math.max(bottom1, bottom2), bottom3) - top;

                //设置整个视图的位置
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, height);
                params1.topMargin = top;
                params1.leftMargin = left;
                setLayoutParams(params1);

                //设置子视图的位置
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(right1 - left1, bottom1 - top1);
                // Children are offset from the box's corner. In the example the background lands
                // at (10,0) with size 100×40.
                params2.topMargin = top1 - top;
                params2.leftMargin = left1 - left;
                backgroundView.setLayoutParams(params2);

                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(right2 - left2, bottom2 - top2);
                params3.topMargin = top2 - top;
                params3.leftMargin = left2 - left;
                titleView.setLayoutParams(params3);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(right3 - left3, bottom3 - top3);
                // In the same example the media area lands at (0,40) with size 120×100.
                params.topMargin = top3 - top;
                params.leftMargin = left3 - left;
                mediaContainer.setLayoutParams(params);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Runs whether or not the JSON was applied. A second call would add logoLayout again while
        // it already has a parent, which Android rejects with IllegalStateException.
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(titleView);
        // Returns true on every path that does not throw.
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The id lets this image be found inside mediaContainer; FIT_CENTER keeps its aspect
        // ratio.
        imageView.setId(R.id.app_ad_container_image);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The supplied media view fills the media container and is centred in it.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaView, layoutParams2);
    }


}

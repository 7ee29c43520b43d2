/*
 * Static helpers for converting dp to pixels, loading images with Glide under an optional
 * transformation, and colouring a status bar that content is drawn beneath.
 */
package com.norrenia.core.common.Util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class Util {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5, where plain truncation would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Loads the image at url, showing errorRes while loading and when it fails. */
    public static void LoadImageErrorUrl(ImageView imageView, String url, BitmapTransformation transformation, int errorRes) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url).placeholder(errorRes).error(errorRes);
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(imageView);
    }

    /** Loads a thumbnail-first image at url. */
    public static void LoadThumebImage(ImageView imageView, String url, BitmapTransformation transformation) {
        // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image loads.
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url).thumbnail(0.1f);
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(imageView);
    }

    /** Draws the content under a translucent status bar of the given colour. */
    public static void applyKitKatTranslucency(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets steady when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }
}

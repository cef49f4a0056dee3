/*
 * Turns an address into a Fresco request and routes it one of two ways: a drawee view swaps its
 * controller, and any other image view fetches the decoded bitmap itself. For plain views the
 * request is stored in the view's tag, and a result is shown only while its request is still that
 * tag, so loadResource or a newer load makes earlier fetches harmless.
 */
package com.talnovex.milo.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talnovex.milo.common.R;

import java.io.File;

/**
 * Loads pictures through Fresco: a drawee view takes the request itself; a plain image view gets
 * the decoded bitmap on the main thread, unless it has been asked for another picture meanwhile.
 * An address without a scheme is a file path.
 */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            load(view, ImageRequestBuilder.newBuilderWithSource(uri(url)).build());
        }
    }

    /** A locked picture: shown blurred, the more the larger radius is against iterations. */
    public static void loadLockedImage(String url, ImageView view, final int iterations, final int radius) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The shrink factor is radius over iterations, never below 2: radius 25 with 3 iterations
        // gives 8, 0 iterations divides by 1, and radius 1 with 5 iterations gives 2.
        final int factor = Math.max(2, radius / Math.max(1, iterations));
        load(view, ImageRequestBuilder.newBuilderWithSource(uri(url)).setPostprocessor(new BasePostprocessor() {
            @Override
            public void process(Bitmap dest, Bitmap source) {
                // Blurs by scaling down by factor and stretching back with bitmap filtering: an
                // 800 by 600 source with factor 8 becomes 100 by 75, then is drawn over the whole
                // destination. Each side stays at least 1 pixel.
                Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / factor),
                        Math.max(1, source.getHeight() / factor), true);
                new Canvas(dest).drawBitmap(small, null, new Rect(0, 0, dest.getWidth(), dest.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }).build());
    }

    public static void loadResource(int resId, ImageView view) {
        // Clearing the tag makes any fetch still in flight for this view drop its result instead
        // of replacing the resource.
        view.setTag(R.id.image_loader_url, null);
        view.setImageResource(resId);
    }

    /** An animated picture from the resources, played loopCount times where it can play. */
    public static void loadAnimation(int resId, ImageView view, int loopCount) {
        loadResource(resId, view);
        Drawable drawable = view.getDrawable();
        // With loopCount 0 or less, or a drawable that cannot animate, the drawable is shown
        // without being started.
        if (drawable instanceof Animatable && loopCount > 0) {
            ((Animatable) drawable).start();
        }
    }

    private static Uri uri(String url) {
        // Anything with a scheme separator is parsed as is, and a bare path such as /sdcard/a.jpg
        // becomes a file URI.
        return url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
    }

    private static void load(final ImageView view, final ImageRequest request) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setOldController(((SimpleDraweeView) view).getController()).build());
            return;
        }
        view.setTag(R.id.image_loader_url, request);
        Fresco.getImagePipeline().fetchDecodedImage(request, view).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null && request == view.getTag(R.id.image_loader_url)) {
                    // Fresco releases the bitmap handed to this callback once the callback
                    // returns, so the view gets its own immutable copy.
                    view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // the view keeps what it shows
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}

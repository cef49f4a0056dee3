package com.talnovex.milo.common.utils;

import android.graphics.Bitmap;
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
import com.facebook.imagepipeline.request.ImageRequest;
import com.talnovex.milo.common.CommonResources;

import java.io.File;

/**
 * Loads pictures through Fresco: a drawee view takes the address itself; a plain image view gets
 * the decoded bitmap on the main thread, unless it has been asked for another address meanwhile.
 * An address without a scheme is a file path.
 */
public class ImageLoader {

    public static void loadImage(final ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Uri uri = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(uri);
            return;
        }
        view.setTag(CommonResources.id.image_loader_url, uri);
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), view).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null && uri.equals(view.getTag(CommonResources.id.image_loader_url))) {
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

/*
 * Picture provider for ImageMessage, the only provider here that does not extend
 * TextContentProvider. newView inflates im_item_image and bindView loads the image URL into it.
 * Its summary, used wherever a template's text is needed, is always the im_image string.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * A picture, shown as it is.
 */
@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_image, group, false);
    }

    @Override
    public void bindView(View view, int position, ImageMessage content, Message message) {
        // The inflated root must be an ImageView, or this cast fails.
        ImageLoader.loadImage((ImageView) view, content.getImageUrl());
    }

    @Override
    public CharSequence getContentSummary(ImageMessage data) {
        return AppContext.getContext().getString(R.string.im_image);
    }
}

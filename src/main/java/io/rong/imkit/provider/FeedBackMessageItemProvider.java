/*
 * Text-row provider for FeedBackMessage, which has no fields. Its summary is always the
 * im_feedback string from the application context, and TextContentProvider puts that string in the
 * row.
 */
package io.rong.imkit.provider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.R;

import io.rong.imkit.custommessage.FeedBackMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * The support team's request for feedback.
 */
@ProviderTag(messageContent = FeedBackMessage.class)
public class FeedBackMessageItemProvider extends TextContentProvider<FeedBackMessage> {
    @Override
    public CharSequence getContentSummary(FeedBackMessage data) {
        return AppContext.getContext().getString(R.string.im_feedback);
    }
}

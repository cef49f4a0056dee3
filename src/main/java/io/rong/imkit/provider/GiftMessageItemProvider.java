/*
 * Text-row provider for GiftMessage. Its summary fills the im_gift format with the gift name as
 * the first argument and the count as the second; giftPic is not used.
 */
package io.rong.imkit.provider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.R;

import io.rong.imkit.custommessage.GiftMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A gift: its name and how many.
 */
@ProviderTag(messageContent = GiftMessage.class)
public class GiftMessageItemProvider extends TextContentProvider<GiftMessage> {
    @Override
    public CharSequence getContentSummary(GiftMessage data) {
        return AppContext.getContext().getString(R.string.im_gift, data.getGiftName(), data.getGiftNum());
    }
}

/*
 * Text-row provider for VoiceMessage whose summary fills im_voice with the duration the message
 * reports.
 */
package io.rong.imkit.provider;

import android.content.Context;

import com.talnovex.milo.milo.R;

import io.rong.message.VoiceMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A voice note, by its length.
 */
@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends TextContentProvider<VoiceMessage> {
    private final Context context;

    public VoiceMessageItemProvider(Context context) {
        // Only the application context is kept, so an activity passed in is not held by this
        // provider.
        this.context = context.getApplicationContext();
    }

    @Override
    public CharSequence getContentSummary(VoiceMessage data) {
        return context.getString(R.string.im_voice, data.getDuration());
    }
}

/*
 * Base for the providers that show one line of text. newView inflates im_item_text and bindView
 * puts getContentSummary's result into it. A subclass therefore supplies only the summary, which
 * serves both as row text and elsewhere.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnovex.milo.milo.R;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Shows a message as a line of text: its summary.
 */
abstract class TextContentProvider<T extends MessageContent> extends IContainerItemProvider.MessageProvider<T> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_text, group, false);
    }

    /**
     * The inflated root must be a TextView for this cast to hold.
     */
    @Override
    public void bindView(View view, int position, T content, Message message) {
        ((TextView) view).setText(getContentSummary(content));
    }
}

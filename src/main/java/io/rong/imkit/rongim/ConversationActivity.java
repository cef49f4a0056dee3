/*
 * Shows and sends messages for one conversation, identified by the data URI's last path segment
 * (the conversation type) and its targetId parameter. The message list is filled only in
 * onCountChanged, which runs while the activity is registered as an unread-count observer between
 * onStart and onStop. Each call reloads the whole history and marks the conversation read. Rows
 * come from the RongIM template registered for each content class: the adapter maps each template
 * to a view type, wraps its view in a FrameLayout row, and sets the view's gravity from
 * ProviderTag and message direction.
 */
package io.rong.imkit.rongim;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnovex.milo.milo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * One conversation, opened by rong://<package>/conversation/<type>?targetId=…&title=…: its
 * messages, each shown by the provider registered for its kind (the user's own on the right),
 * marked read while the screen is up; the box at the bottom sends a line of text.
 */
public class ConversationActivity extends AppCompatActivity implements IUnReadMessageObserver {
    /**
     * History of this conversation as getHistoryMessages returns it, replaced as a whole on every
     * count change; adapter positions index into it.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * View-type table: a view type number is the index of its template here. A template is
     * appended the first time it is met and never removed, so the numbers stay stable; a null
     * template also gets a slot.
     */
    private final List<IContainerItemProvider.MessageProvider> providers = new ArrayList<>();
    private Conversation.ConversationType type;
    private String targetId;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri data = getIntent().getData();
        // Locale.ROOT keeps the upper-casing independent of the locale, so "private" gives PRIVATE
        // even under a Turkish locale. A missing URI, or a segment that names no type, throws from
        // onCreate.
        type = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = data.getQueryParameter("targetId");
        ((TextView) findViewById(R.id.tv_title)).setText(data.getQueryParameter("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_messages);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Example: rows of text, image, text give view types 0, 1, 0, because the third
                // row finds the text template already at index 0.
                IContainerItemProvider.MessageProvider provider = RongIM.getInstance()
                        .getMessageTemplate(messages.get(position).getContent().getClass());
                if (!providers.contains(provider)) {
                    providers.add(provider);
                }
                return providers.indexOf(provider);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                IContainerItemProvider.MessageProvider provider = providers.get(viewType);
                // A content class without a template maps to a null entry, which leaves an empty
                // row that onBindViewHolder then skips.
                if (provider != null) {
                    row.addView(provider.newView(parent.getContext(), row));
                }
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                IContainerItemProvider.MessageProvider provider = providers.get(holder.getItemViewType());
                if (provider == null) {
                    return;
                }
                Message message = messages.get(position);
                View view = ((FrameLayout) holder.itemView).getChildAt(0);
                // Every template class must carry ProviderTag, since getAnnotation gives null
                // otherwise. Centered templates ignore direction; the others go to the end when
                // sent by this user and to the start when received.
                ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL
                        : message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
                view.setLayoutParams(params);
                provider.bindView(view, position, message.getContent(), message);
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        list.setAdapter(adapter);
        EditText input = findViewById(R.id.et_message);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            // Trimmed, so a line of spaces sends nothing.
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            // The callbacks are empty, so the list changes only through onCountChanged, never
            // through the send result.
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null,
                    new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        }
                    });
            // Cleared as soon as the send is started, not after it succeeds.
            input.setText("");
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered by type only, so a change in any conversation of this type reloads this
        // conversation's history.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, type);
    }

    @Override
    protected void onStop() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        super.onStop();
    }

    /** The messages are read anew, and those still unread are marked read. */
    @Override
    public void onCountChanged(int count) {
        messages.clear();
        messages.addAll(RongIM.getInstance().getHistoryMessages(type, targetId));
        adapter.notifyDataSetChanged();
        for (Message message : messages) {
            // One unread received message is enough, because the clear call covers the whole
            // conversation, so the loop stops there.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
                RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
                return;
            }
        }
    }
}

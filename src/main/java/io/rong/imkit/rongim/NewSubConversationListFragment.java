/*
 * Lists conversations for the types chosen by setUri. Between onStart and onStop it is an
 * unread-count observer for those types. Every notification reloads the whole list from
 * getConversationList, redraws it, and shows the empty view when nothing comes back. bind fills
 * each row from the partner's cached profile, the latest message's template summary and the unread
 * count; a tap starts that conversation with the shown name as title.
 */
package io.rong.imkit.rongim;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * The conversations of the types its rong://…/conversationlist URI names, the latest first, each
 * with its partner, its last message and its unread count. A tap opens the conversation.
 */
public class NewSubConversationListFragment extends Fragment implements IUnReadMessageObserver {
    /**
     * Filled only by setUri, which must run before onStart, because the observer registration
     * copies this list at that point.
     */
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyView;

    /** Query parameters named after conversation types select them. */
    public void setUri(Uri uri) {
        types.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only a parameter's presence counts, not its value: if a type's getName() is x, then
            // ?x=false still selects it. A URI with no matching parameter leaves the list empty.
            if (uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        emptyView = root.findViewById(R.id.tv_empty);
        RecyclerView list = root.findViewById(R.id.rv_conversations);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.im_conversation_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bind(holder.itemView, conversations.get(position));
            }

            @Override
            public int getItemCount() {
                return conversations.size();
            }
        };
        list.setAdapter(adapter);
        return root;
    }

    @SuppressWarnings("unchecked")
    private void bind(View item, final Conversation conversation) {
        final UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        // With no cached profile, the target id is shown, and the same string becomes the
        // conversation title on tap.
        final String name = user == null ? conversation.getTargetId() : user.getName();
        ((TextView) item.findViewById(R.id.tv_name)).setText(name);
        if (user != null && user.getPortraitUri() != null) {
            ImageLoader.loadImage((ImageView) item.findViewById(R.id.iv_portrait), user.getPortraitUri().toString());
        }
        // Uses the same template registry as ConversationActivity. getLatestMessage must be
        // non-null, and a content class without a template gives an empty summary.
        IContainerItemProvider.MessageProvider template = RongIM.getInstance()
                .getMessageTemplate(conversation.getLatestMessage().getContent().getClass());
        ((TextView) item.findViewById(R.id.tv_summary)).setText(template == null ? ""
                : template.getContentSummary(conversation.getLatestMessage().getContent()));
        TextView unread = item.findViewById(R.id.tv_unread);
        // A count of 0 hides the badge; 3 shows it with "3". The text is set even while the badge
        // is hidden.
        unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().startConversation(v.getContext(), conversation.getConversationType(), conversation.getTargetId(), name);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Copies types at this moment; if setUri never ran, the array is empty.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, types.toArray(new Conversation.ConversationType[0]));
    }

    @Override
    public void onStop() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        super.onStop();
    }

    /** Any change of the conversations: the list is read anew. */
    @Override
    public void onCountChanged(int count) {
        // Ignores notifications that arrive before onCreateView has built the adapter.
        if (adapter == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(RongIM.getInstance().getConversationList(types.toArray(new Conversation.ConversationType[0])));
        adapter.notifyDataSetChanged();
        // The empty view is shown exactly when the reload returned no conversations.
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

/*
 * Keeps a static table from message content class to one provider, filled by register and read by
 * dispatch. A message whose content class has a provider is handed over whole, and most providers
 * then flatten it through post into an EventBusBaseData map on the default EventBus. The table is
 * a plain HashMap without synchronization.
 */
package io.rong.imkit.unuiprovider;

import com.talnovex.service.data.EventBusBaseData;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The messages that are signals rather than lines of a conversation, each with the provider that
 * acts on it when it arrives.
 */
public class RongCustomMessageManager {

    /** Acts on one kind of signal message. */
    public interface UnUIProvider<T extends MessageContent> {
        void onReceived(Message message, T content);
    }

    /**
     * Holds raw provider types so dispatch can pass any MessageContent; register's generic
     * signature is what ties each provider to its class. Registering the same class again replaces
     * the earlier provider.
     */
    private static final Map<Class<? extends MessageContent>, UnUIProvider> PROVIDERS = new HashMap<>();

    public static <T extends MessageContent> void register(Class<T> type, UnUIProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Hands the message to its provider; false when it has none. */
    @SuppressWarnings("unchecked")
    public static boolean dispatch(Message message) {
        // The lookup uses the content's exact runtime class, so a subclass of a registered type
        // finds no provider and dispatch returns false.
        UnUIProvider provider = PROVIDERS.get(message.getContent().getClass());
        if (provider == null) {
            return false;
        }
        provider.onReceived(message, message.getContent());
        return true;
    }

    /** Posts an EventBusBaseData of the key with the given key-value pairs. */
    static void post(String key, String... pairs) {
        EventBusBaseData data = new EventBusBaseData();
        data.KEY = key;
        data.map = new HashMap<>();
        // Arguments are read as key, value, key, value; with an odd count the last key has no
        // value and is dropped, e.g. ("a", "b", "c") puts only a=b. A repeated key keeps its later
        // value.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            data.map.put(pairs[i], pairs[i + 1]);
        }
        EventBus.getDefault().post(data);
    }
}

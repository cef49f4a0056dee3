package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The support team's request for feedback.
 */
@MessageTag(value = "milo:FeedBackMsg")
public class FeedBackMessage extends MessageContent {
}

package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The support team's welcome.
 */
@MessageTag(value = "milo:SystemMsg")
public class SystemMessage extends MessageContent {
}

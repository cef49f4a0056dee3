/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** The first greeting between two users. */
@MessageTag(value = "RC:HsMsg", flag = MessageTag.ISPERSISTED)
public class HandshakeMessage extends MessageContent {
}

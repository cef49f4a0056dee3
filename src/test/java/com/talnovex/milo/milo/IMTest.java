/*
 * Robolectric tests of the chat screens that run on the Rong IM kit behind the app's
 * IRongIMService. Each test logs in through HomeTest.home(), then either feeds messages in through
 * the service or the kit's arrived call, or opens a ConversationActivity from the intent that Home
 * or the service started. texts() reads back what the conversation list draws, so the assertions
 * check the screen rather than the store, and the history from getHistoryMessages checks direction
 * and send state. The four tests cover the welcome from support and its unread count, the kinds of
 * message shown or sent, typing and sending a line, and messages that arrive while Home is open.
 */
package com.talnovex.milo.milo;

import static com.talnovex.milo.milo.HomeTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.custommessage.GiftMessage;
import io.rong.imkit.custommessage.IMLinkMessage;
import io.rong.imkit.custommessage.IMPayMessage;
import io.rong.imkit.rongim.ConversationActivity;
import io.rong.imkit.widget.RobotMessagePushWindow;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IMTest extends AppTest {

    /** The texts the conversation screen shows. */
    private static List<String> texts(ConversationActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_messages);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Builds the screen from the given intent, makes it visible and lets 200 ms pass so the
     * message list can lay out its rows.
     */
    private static ConversationActivity open(Intent intent) {
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().visible().get();
        pass(Duration.ofMillis(200));
        return screen;
    }

    @Test
    public void theSupportTeamWelcomesAndIsReadOnOpening() {
        HomeActivity home = HomeTest.home();
        TextView badge = home.findViewById(R.id.tv_message_num);
        // A new user starts with one unread message, the support welcome, before any tab is
        // opened.
        assertEquals("1", badge.getText().toString());
        home.findViewById(R.id.iv_tab_message).performClick();
        pass(Duration.ofMillis(200));
        RecyclerView conversations = home.findViewById(R.id.rv_conversations);
        assertEquals(1, conversations.getChildCount());
        View row = conversations.getChildAt(0);
        int[] rowAt = new int[2];
        int[] tabsAt = new int[2];
        row.getLocationInWindow(rowAt);
        View tabs = home.findViewById(R.id.ll_tab);
        tabs.getLocationInWindow(tabsAt);
        // Window positions compare tops: the row's top must lie at or below the tabs' top plus
        // their height, so the list is not drawn under the tab bar.
        assertTrue("the row shows below the tabs", rowAt[1] >= tabsAt[1] + tabs.getHeight());
        assertEquals("Support Team", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ConversationActivity screen = open(intent);
        assertEquals("Support Team", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of(screen.getString(R.string.im_system)), texts(screen));
        // Opening the conversation marks the welcome read, and Home's badge, read again from the
        // same view, hides.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void tipsAndTextsShowInTheConversationAndGiftsAndLinksGoOut() {
        HomeActivity home = HomeTest.home();
        IRongIMService im = ServiceLocator.getService(IRongIMService.class);
        // Gives the other user a name and picture first, so the conversation title can show that
        // name.
        im.setUserInfoProvider("20002", "Priya", "http://images.example/headimg/20002.jpg");
        im.sendTipContent("20002", "You like each other. Say hi!");
        im.insertTextMessage(false, "20002", "Hello there");
        im.sendGiftMessage("2", "http://images.example/rose.png", "Rose", "20002");
        im.sendLinkMessage("channel-1", "20002", "video");
        // The messages are stored one by one in the order sent above: the tip, the text, the gift,
        // then the link.
        pass(Duration.ofMillis(200));
        im.startConversation(home, "20002", "Priya");
        ConversationActivity screen = open(shadowOf(home).getNextStartedActivity());
        assertEquals("Priya", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The gift shows as text with its name and count put into im_gift, and the link, which has
        // no layout of its own in the list, shows as the im_unknown text.
        assertTrue(texts(screen).containsAll(List.of("You like each other. Say hi!", "Hello there", screen.getString(R.string.im_gift, "Rose", "2"),
                screen.getString(R.string.im_unknown))));
        List<Message> history = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "20002");
        // Indexes 2 and 3 rest on that order: the gift is the third stored message and the link
        // the fourth.
        Message gift = history.get(2);
        Message link = history.get(3);
        assertTrue(gift.getContent() instanceof GiftMessage && gift.getMessageDirection() == Message.MessageDirection.SEND);
        assertTrue(link.getContent() instanceof IMLinkMessage && link.getSentStatus() == Message.SentStatus.SENT);
    }

    @Test
    public void aLineWrittenInTheConversationIsSentAndShowsOnTheRight() {
        HomeActivity home = HomeTest.home();
        ServiceLocator.getService(IRongIMService.class).startConversation(home, "20002", "Priya");
        ConversationActivity screen = open(shadowOf(home).getNextStartedActivity());
        EditText input = screen.findViewById(R.id.et_message);
        // A line of spaces only is sent first; the list must end up with just the real line, so
        // blank input sends nothing.
        input.setText("   ");
        screen.findViewById(R.id.tv_send).performClick();
        input.setText("Hi Priya");
        screen.findViewById(R.id.tv_send).performClick();
        pass(Duration.ofMillis(200));
        // Sending clears the box, so the text left after the second send is empty.
        assertEquals("", input.getText().toString());
        assertEquals(List.of("Hi Priya"), texts(screen));
        RecyclerView list = screen.findViewById(R.id.rv_messages);
        View line = ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
        // A sent line sits on the right when its gap on the left is wider than the gap on the
        // right.
        assertTrue("on the right", line.getLeft() > list.getWidth() - line.getRight());
        // Index 0 is the real line, which also proves the blank one was not stored.
        Message sent = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "20002").get(0);
        assertTrue(sent.getContent() instanceof TextMessage && sent.getMessageDirection() == Message.MessageDirection.SEND);
        home.findViewById(R.id.iv_tab_message).performClick();
        pass(Duration.ofMillis(200));
        RecyclerView conversations = home.findViewById(R.id.rv_conversations);
        // Back on the messages tab the conversation's summary shows the last line sent.
        assertEquals("Hi Priya", ((TextView) conversations.getChildAt(0).findViewById(R.id.tv_summary)).getText().toString());
    }

    @Test
    public void anArrivingLinePopsUpAndASignalActs() {
        HomeActivity home = HomeTest.home();
        IRongIMService im = ServiceLocator.getService(IRongIMService.class);
        im.setUserInfoProvider("20003", "Meera", "http://images.example/headimg/20003.jpg");
        // A text arriving from another user while Home is open pops up the push window at once,
        // without waiting on the looper.
        RongIM.getInstance().arrived(Conversation.ConversationType.PRIVATE, "20003", "20003", TextMessage.obtain("Are you there?"));
        assertTrue(RobotMessagePushWindow.getInstance().isShowing());
        IMPayMessage pay = new IMPayMessage();
        pay.setGold("250");
        // A pay signal carrying "250" sets the saved user's gold to 250, read back as a number.
        RongIM.getInstance().arrived(Conversation.ConversationType.PRIVATE, "20003", "20003", pay);
        assertEquals(250, UserManager.getRegisterBean(home).userInfo.gold);
        im.userReadAngleMessage("m1", "20003");
        // Reading that message is reported to the backend, which this test waits to see in its
        // request log.
        Waiting.until(() -> backend.requests().contains("userReadAngleMessage"));
    }
}

package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK's EMChatManager (com.hyphenate.chat): conversations and
// messages. Nothing has been received from the chat server, so there are no unread messages.

public class EMChatManager {

    EMChatManager() {
    }

    public int getUnreadMessageCount() {
        return 0;
    }
}

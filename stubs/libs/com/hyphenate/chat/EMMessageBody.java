package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK's EMMessageBody (com.hyphenate.chat): a message's content.

public abstract class EMMessageBody {
}

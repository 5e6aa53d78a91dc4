package com.hyphenate.chat;

// Stand-in for the Hyphenate (Easemob) chat SDK's EMOptions (com.hyphenate.chat): the options the
// app hands to EMClient.init. The stand-in has no options of its own.

public class EMOptions {
}

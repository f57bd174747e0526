package com.kwai.opensdk.kwaigame.client.feedback;

/** Stand-in for the AllIn SDK's feedback listener (the AllIn SDK can't be had here). */
public interface AllInFeedBackListener {
    void onNewReplyChange(boolean hasNewReply);
}

package com.kwai.allin.ad;

/** Stand-in for the AllIn SDK's ad listener (the AllIn SDK can't be had here). */
public interface OnADSceneListener {
    void onAdShow(String channel, String videoId);

    void onAdClick(String channel, String videoId);

    void onAdReward(String channel, String videoId, int code, String msg);

    void onAdClose(String channel, String videoId);

    void onAdCompletion(String channel, int code, String msg);

    void onAdLoad(String channel, String slotId, int code, String msg, ADHandler adHandler);
}

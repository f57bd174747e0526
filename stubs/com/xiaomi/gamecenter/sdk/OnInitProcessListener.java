package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Stand-in for the Xiaomi game-center SDK's listener (that SDK can't be had here). */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> text, int code);

    void onMiSplashEnd();
}

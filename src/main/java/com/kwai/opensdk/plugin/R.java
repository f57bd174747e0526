package com.kwai.opensdk.plugin;

public final class R {
}

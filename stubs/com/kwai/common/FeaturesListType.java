package com.kwai.common;

/** Stand-in for the AllIn SDK's feature names (the AllIn SDK can't be had here). */
public enum FeaturesListType {
    FEED_BACK
}

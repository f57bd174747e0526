package com.kwai.common.permission;

/** Stand-in for the AllIn SDK's permission-limit setting (the AllIn SDK can't be had here). */
public class PermissionLimitManager {
    private static final PermissionLimitManager instance = new PermissionLimitManager();
    private long permissionLimitTime;

    public static PermissionLimitManager getInstance() {
        return instance;
    }

    public long getPermissionLimitTime() {
        return permissionLimitTime;
    }

    public void setPermissionLimitTime(long permissionLimitTime) {
        this.permissionLimitTime = permissionLimitTime;
    }
}

package com.kwai.common.permission;

/**
 * Stand-in for the AllIn SDK's privacy agreement, which can't be had here. It keeps the app's
 * listener; the player agreeing is raised by a test or the start through agree().
 */
public class PermissionRemindManager {
    private static final PermissionRemindManager instance = new PermissionRemindManager();
    private PermissionAgreeClickListener listener;
    private boolean agreed;

    public interface PermissionAgreeClickListener {
        void onAgree();
    }

    public static PermissionRemindManager getInstance() {
        return instance;
    }

    public void setPermissionAgreeClickListener(PermissionAgreeClickListener listener) {
        this.listener = listener;
    }

    public boolean getPrivacyAgreeState() {
        return agreed;
    }

    public void agree() {
        agreed = true;
        if (listener != null) {
            listener.onAgree();
        }
    }

    public void reset() {
        agreed = false;
        listener = null;
    }
}

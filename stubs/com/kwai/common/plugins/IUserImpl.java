package com.kwai.common.plugins;

/**
 * Stand-in for the AllIn SDK's channel user base (the AllIn SDK can't be had here). A channel
 * lists in methods the user calls that it implements.
 */
public abstract class IUserImpl {
    public static String[] methods = new String[0];

    public abstract void login();

    public abstract void logoff();

    public abstract void realNameRegister();
}

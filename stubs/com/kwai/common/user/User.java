package com.kwai.common.user;

/** Stand-in for the AllIn SDK's user (the AllIn SDK can't be had here). */
public class User {
    public boolean anonymous;
    public int status;
}

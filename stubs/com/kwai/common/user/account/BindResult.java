package com.kwai.common.user.account;

/** Stand-in for the AllIn SDK's bind result (the AllIn SDK can't be had here). */
public class BindResult {
}

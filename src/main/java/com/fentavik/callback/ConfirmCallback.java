package com.fentavik.callback;

/**
 * The callback the screens hand to their confirm dialogs.
 */
public interface ConfirmCallback extends DialogCallback {
}

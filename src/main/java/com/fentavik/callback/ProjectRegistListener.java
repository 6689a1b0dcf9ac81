package com.fentavik.callback;

/**
 * Implemented by the screen that hosts a fair registration step: the registration was sent.
 */
public interface ProjectRegistListener {
    void onSubmitSuccess();
}

package com.fentavik.callback;

import com.fentavik.protocol.data.mode.PubishTecInfo;

/**
 * The result publish screen's steps report to their host through this.
 */
public interface PublishCallback {
    /** A step is done: the host shows the next one, or submits after the last. */
    void onPublish(PubishTecInfo info);

    /** From the status step: true modifies the submitted result, false publishes another. */
    void chooseModify(boolean isReset);
}

package com.fentavik.callback;

import com.fentavik.protocol.data.mode.PublishCrowdsourceInfo;

/**
 * The host of the crowdsource publish steps.
 */
public interface CrowdsourceCallback {
    void onStep1Next(PublishCrowdsourceInfo info);

    void onStep2Submit(PublishCrowdsourceInfo info);
}

package com.fentavik.callback;

import com.fentavik.protocol.data.mode.PubishDemandInfo;

/**
 * The demand publish steps report to their host: step 1 done shows step 3, step 3 done submits.
 */
public interface DemandSaveListener {
    void onStep3Submit(PubishDemandInfo info);

    void onStep1Next(PubishDemandInfo info);
}

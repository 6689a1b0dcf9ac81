/*
 * The answers a dialog gives: cancel, or confirm with a Bundle.
 */
package com.fentavik.callback;

import android.os.Bundle;

public interface DialogCallback {
    void cancel();

    void onConfirm(Bundle bundle);
}

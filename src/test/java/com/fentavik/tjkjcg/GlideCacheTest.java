/*
 * Checks that Glide's registry offers an OkHttpUrlLoader among the loaders for a GlideUrl, which
 * shows that the OkHttp integration is registered for URL loading.
 */
package com.fentavik.tjkjcg;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GlideCacheTest {

    @Test
    public void glideLoadsUrlsThroughTheAppsOkHttpClient() {
        Context context = RuntimeEnvironment.getApplication();
        boolean okHttp = false;
        // getModelLoaders only looks up the loaders, so no request is made to this address; the |=
        // below stays true once any loader matches.
        for (ModelLoader<GlideUrl, ?> loader : Glide.get(context).getRegistry().getModelLoaders(new GlideUrl("http://127.0.0.1/a.png"))) {
            okHttp |= loader instanceof OkHttpUrlLoader;
        }
        assertTrue(okHttp);
    }
}

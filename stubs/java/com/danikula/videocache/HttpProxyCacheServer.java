// Stand-in for the AndroidVideoCache library's proxy (not served), written from this app's callers
// (App.getProxy(ctx).getProxyUrl(url)): a pass-through, no local proxy and no caching.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /** Returns the URL unchanged. */
    public String getProxyUrl(String url) {
        // The library would hand back a local proxy or cached-file URL instead.
        return url;
    }
}

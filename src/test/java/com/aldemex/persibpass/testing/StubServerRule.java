/*
 * A JUnit rule that, before each test or class it wraps, starts the stub server and publishes its
 * base URL through the aldemex.base_url system property, then stops it in after(). It also
 * prepends a Glide loader for GlideUrl models so that image loads outside the stub server fail at
 * once. Both the system properties and the Glide registry are process-wide, so their effects reach
 * every test in the same JVM, not only the object holding the server field.
 */
package com.aldemex.persibpass.testing;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;

import stubserver.StubServer;

/**
 * Starts the stub server in-process on a free port of 127.0.0.1 and points the app's settings at it.
 * Image addresses off this machine (img.youtube.com thumbnails) fail at once instead of being
 * fetched.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() {
        System.setProperty("stub.quiet", "true");
        // Port 0 is passed in; the address the server actually got is read back through
        // getBaseUrl().
        server = StubServer.start(0);
        // Set only after start, because the URL comes from the running server.
        System.setProperty("aldemex.base_url", server.getBaseUrl());
        // Prepending puts this factory ahead of Glide's built-in GlideUrl loaders. For any URL its
        // handles() accepts, this loader is used instead of the network one.
        Glide.get(Host.context()).getRegistry().prepend(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory f) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options o) {
                        // The URL itself is the cache key, so each distinct address gets its own
                        // cache entry.
                        return new LoadData<>(new ObjectKey(url), new DataFetcher<InputStream>() {
                            public void loadData(Priority p, DataCallback<? super InputStream> cb) {
                                // Fails synchronously through the callback, so the request ends
                                // with an error and nothing is fetched.
                                cb.onLoadFailed(new IOException("not fetched in tests: " + url));
                            }
                            public void cleanup() {}
                            public void cancel() {}
                            public Class<InputStream> getDataClass() { return InputStream.class; }
                            public DataSource getDataSource() { return DataSource.REMOTE; }
                        });
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return !url.toStringUrl().startsWith("http://127.0.0.1");
                    }
                };
            }

            @Override
            public void teardown() {}
        });
    }

    @Override
    protected void after() {
        server.stop();
    }
}

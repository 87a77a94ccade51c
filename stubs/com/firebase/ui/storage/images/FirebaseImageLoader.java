/*
 * Stand-in for com.firebase.ui.storage.images.FirebaseImageLoader (FirebaseUI Storage, not served
 * here). This is a stand-in: Glide loads a StorageReference by reading the referenced file under
 * the folder that the system property "storage.dir" names (default stubs/sample/storage).
 */
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {

    static final String STORAGE_PROPERTY = "storage.dir";
    static final String DEFAULT_STORAGE = "stubs/sample/storage";

    /** Registered with Glide's registry for StorageReference to InputStream. */
    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {

        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference reference, int width, int height,
                                               Options options) {
        return new LoadData<>(new ObjectKey(reference), new FileFetcher(reference));
    }

    @Override
    public boolean handles(StorageReference reference) {
        return true;
    }

    /** Opens the file of one reference. */
    private static class FileFetcher implements DataFetcher<InputStream> {

        private final StorageReference reference;
        private InputStream stream;

        FileFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            File file = new File(System.getProperty(STORAGE_PROPERTY, DEFAULT_STORAGE), reference.getPath());
            try {
                stream = new FileInputStream(file);
            } catch (IOException e) {
                callback.onLoadFailed(e);
                return;
            }
            callback.onDataReady(stream);
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Does nothing here, whereas FirebaseUI's fetcher cancels its download while it is still
         * running.
         */
        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // Reports the data as local, where FirebaseUI's loader reports it as remote because it
            // downloads from Cloud Storage.
            return DataSource.LOCAL;
        }
    }
}

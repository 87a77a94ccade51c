/*
 * Registers a Glide loader so images can be loaded from Firebase Storage references, with Glide
 * reading them as input streams.
 */
package dev.galrolor.gts_watchface;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

@GlideModule

public class MyAppGlideModule extends AppGlideModule {

    // Lets Glide load images straight from storage references
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds this loader after any already registered for the same model and data types.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}

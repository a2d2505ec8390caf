package com.drabenex.gamescommon.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.glide.model.UserAvatarModelLoader;

import java.io.InputStream;

/**
 * Lets Glide load a user (IUserPopulable) as a model, as AvatarView and the profile screens do.
 * Glide finds it through its meta-data entry ("GlideModule") in the manifest.
 */
public class UserAvatarGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(IUserPopulable.class, InputStream.class, new UserAvatarModelLoader.Factory());
    }
}

/*
 * Lets Glide load avatars straight from user objects: the Factory wraps Glide's GlideUrl-to-stream
 * loader in this class, and getUrl turns each user into an image address sized to the requested
 * width. A user's own photo URL wins, and the Facebook picture is used only when the user allows
 * it and has an id.
 */
package com.drabenex.gamescommon.glide.model;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.user.UserUtils;

import java.io.InputStream;

public class UserAvatarModelLoader extends BaseGlideUrlLoader<IUserPopulable> {

    public static class Factory implements ModelLoaderFactory<IUserPopulable, InputStream> {
        @Override
        public ModelLoader<IUserPopulable, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new UserAvatarModelLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() { }
    }

    public UserAvatarModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(IUserPopulable model, int width, int height) {

        // Stays null when the user has neither a photo URL nor a shown Facebook picture.
        String url = null;

        if (!TextUtils.isEmpty(model.getPhotoUrl())) {
            // Only the width is passed on, so the height never changes the URL.
            url = UserUtils.getUserPictureUrl(model.getPhotoUrl(), width);
        } else if (model.isFbShowPicture() && !TextUtils.isEmpty(model.getFacebookId())) {
            url = UserUtils.getFacebookImageUrlTest(model.getFacebookId(), width);
        }

        return url;
    }

}

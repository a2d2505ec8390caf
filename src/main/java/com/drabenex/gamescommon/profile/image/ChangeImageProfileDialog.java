/*
 * Turns the image picker into a profile-picture editor. It adds Facebook and delete-picture
 * entries and sends picked images through the crop path to a server upload. Delete and upload each
 * run as an AuthDialogErrorManagedAsyncTask started with the fragment stored by buildDialog.
 * Progress, completion and failure are reported to the listener when it implements the profile
 * listener interface. Around an upload, the stored photo URL briefly holds the local file path and
 * is put back if the upload fails.
 */
package com.drabenex.gamescommon.profile.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ChangeImageProfileDialog extends ChangeImageDialog {

    public interface OnChangeImageProfileFinishListener extends OnChangeImageFinishListener {

        void onStartUpload(String photoUrl);
        void onFinishUpload(String photoUrl);
        void onError();
        void onFinishDelete();
        void onStartDelete();
    }

    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected FacebookManager mFacebookManager;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;
    @Bean
    protected LoginDataSource mLoginDataSource;

    @Bean
    protected CommonDataSource mCommonDataSource;
    @Bean
    DtoPersistanceManager mDtoPersistanceManager;
    /**
     * Hides the base class field of the same name. It is set only when the listener passed to
     * buildDialog implements the profile interface, and it stays null otherwise.
     */
    private OnChangeImageProfileFinishListener mListener;

    @Override
    public void buildDialog(Fragment fragment, OnChangeImageFinishListener listener, boolean cropImage) {
        super.buildDialog(fragment, listener, cropImage);

        if (listener instanceof OnChangeImageProfileFinishListener) {
            mListener = (OnChangeImageProfileFinishListener) listener;
        }
    }

    @Override
    protected List<ListItem> loadListItem(Context context) {
        List<ListItem> items = super.loadListItem(context);

        // Add FB
        if (TextUtils.isEmpty(mCredentialsManager.getFacebookId()) || !mCredentialsManager.getFbShowPicture() || !TextUtils.isEmpty(mCredentialsManager.getPhotoUrl())) {
            // Added when the Facebook id is empty, the show-picture flag is off, or a photo URL is
            // stored. Item selection does not handle the FACEBOOK type.
            items.add(new ListItem(PickImageType.FACEBOOK, context.getString(R.string.facebook), context.getResources().getDrawable(R.drawable.icon_fb), "", ""));
        }

        // Add Delete Image
        if (!TextUtils.isEmpty(mCredentialsManager.getPhotoUrl())) {
            // Offered only when a photo URL is stored, since there is then a picture to remove.
            items.add(new ListItem(PickImageType.DELETE, context.getString(R.string.delete_picture), context.getResources().getDrawable(R.drawable.icon_close), "", ""));
        }

        return items;
    }

    @Override
    protected void onClickOption(ListItem item) {
        // APP starts the gallery picker directly, with the same effect as the base method.
        // FACEBOOK and any other type do nothing.
        switch (item.type) {
            case CAMERA:
                super.onClickOption(item);
                break;
            case APP:
                getImageFromGallery(item.packageName, item.className);
                break;
            case DELETE:
                deleteCustomImage();
                break;
        }
    }

    /**
     * Calls onStartDelete before the server call and then exactly one of onFinishDelete or
     * onError, skipping all callbacks when no profile listener is set.
     */
    public void deleteCustomImage() {
        final AuthDialogErrorManagedAsyncTask<Fragment, Void> task = new AuthDialogErrorManagedAsyncTask<Fragment, Void>() {

            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                if (mListener != null) {
                    mListener.onStartDelete();
                }
            }

            @Override
            public Void doInBackground() throws Exception {
                mCommonDataSource.deleteProfilePicture();
                return null;
            }

            @Override
            protected void onException(Fragment currentHost, Exception e) {
                super.onException(currentHost, e);

                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            protected void onPostExecute(Fragment currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                if (mListener != null) {
                    mListener.onFinishDelete();
                }

            }

        };
        // mFragment is the task host, so buildDialog must have been called first.
        task.execute(mFragment);
    }

    /**
     * If the Facebook show-picture flag is off, it sends preferences with the flag on and stores
     * it locally after success. Either way it ends with onFinishUpload(null).
     */
    private void checkShowFacebookPicture() {
        if (!mCredentialsManager.getFbShowPicture()) {
            AuthDialogErrorManagedAsyncTask<Fragment, Void> task = new AuthDialogErrorManagedAsyncTask<Fragment, Void>() {

                @Override
                public Void doInBackground() throws Exception {
                	PreferencesDTO preferences = new PreferencesDTO();
                	preferences.setFBShowPicture(true);
                    mCommonDataSource.setPreferences(preferences);
                    return null;
                }

                @Override
                protected void onPostExecute(Fragment currentHost, Void result) {
                    super.onPostExecute(currentHost, result);
                    mCredentialsManager.storeFbShowPicture(true);
                    if (mListener != null) {
                        mListener.onFinishUpload(null);
                    }
                }

            };
            task.execute(mFragment);
        } else {
            if (mListener != null) {
                mListener.onFinishUpload(null);
            }
        }
    }

    /**
     * Reached from onActivityResult when the crop request returns OK. This is where an upload
     * starts.
     */
    protected void resultCropImage() {
            uploadImage();
    }

    @Override
    protected void resultGallery() {
        if (mCropImage){
            startCropImage();
        }
    }

    @Override
    protected void resultTakePicture() {
        if (mCropImage){
            startCropImage();
        }
    }

    /**
     * Uploads the base64 temp file. The temp files are deleted whether the upload succeeds or
     * fails, and the stored photo URL is restored unless the server returns a new one.
     */
    protected void uploadImage() {

        AuthDialogErrorManagedAsyncTask<Fragment, String> task = new AuthDialogErrorManagedAsyncTask<Fragment, String>() {
            private File fileTemp;
            private File base64FileTemp;
            private String oldPhotoUrl;

            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                // Copies the paths at start, so a later show() that makes new paths cannot change
                // which files this upload sends or deletes.
                fileTemp = mFileTemp;
                base64FileTemp = mBase64FileTemp;
                oldPhotoUrl = mCredentialsManager.getPhotoUrl();
                // Stores the local path as the photo URL while the upload runs. oldPhotoUrl is
                // kept so either failure path can put it back.
                mCredentialsManager.storePhotoUrl(fileTemp.getPath());
                if (mListener != null) {
                    mListener.onStartUpload(fileTemp.getPath());
                }
            }

            @Override
            public String doInBackground() throws Exception {
            	// The server's new photo URL, or null, which onPostExecute treats as failure.
            	return  mCommonDataSource.changeProfilePicture(base64FileTemp);
            }

            @Override
            protected void onException(Fragment currentHost, Exception e) {
                super.onException(currentHost, e);
                // Rolls back the temporary local path before the files are removed and onError is
                // called.
                mCredentialsManager.storePhotoUrl(oldPhotoUrl);

                removeFiles();

                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            protected void onPostExecute(Fragment currentHost, String photoUrl) {
                super.onPostExecute(currentHost, photoUrl);
                // Cleans up in both cases. A null URL counts as failure: the old URL is restored
                // and onError is called instead of onFinishUpload.
                removeFiles();
                if (photoUrl == null) {
                    mCredentialsManager.storePhotoUrl(oldPhotoUrl);
                }
                
                if (mListener != null) {
                	if(photoUrl != null){
                        mListener.onFinishUpload(photoUrl);

                	} else {
                		mListener.onError();
                	}
                }
            }

            // Deletes the files this task captured, not whatever the dialog's fields point to now.
            private void removeFiles() {
                Log.i(ChangeImageDialog.class.getSimpleName(), "removeFiles " + fileTemp);

                fileTemp.delete();
                base64FileTemp.delete();
            }
        };
        task.execute(mFragment);
    }
}

/*
 * Offers a list dialog of image sources and brings the chosen picture back as a file. buildDialog
 * fills the list with every gallery-picker activity and, if camera is enabled, every camera
 * activity. show() then creates the temp file paths and opens the dialog. The chosen item starts
 * an activity for result on the stored fragment, and the host must pass its result to
 * onActivityResult. There a gallery pick is copied into mFileTemp, while a camera shot has already
 * been written there, and the file is then given to the listener or to the crop step. The
 * temp-file timestamp is saved in shared preferences so the same path can be rebuilt for an
 * instance that has no path yet.
 */
package com.drabenex.gamescommon.profile.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EBean;

@EBean
public class ChangeImageDialog {

	/**
	 * Each show() adds a yyyyMMddHHmmss stamp to this prefix, so every picture file is named
	 * temp_photo_<14 digits>.jpg.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo_";
	/**
	 * Has no stamp, so every show() points mBase64FileTemp at the same temp_photo.jpg path in the
	 * chosen cache directory.
	 */
	public static final String TEMP_BASE64_PHOTO_FILE_NAME = "temp_photo";
    public static final String FORMAT_FILE = ".jpg";
    /**
     * Key in this class's private preferences that holds the stamp written by createFile and read
     * back by reloadFile.
     */
    private static final String TIME_STAMP = "timestamp";
    /**
     * onActivityResult tells the three activity results apart by these distinct request codes.
     */
    public static final int REQUEST_CODE_GALLERY = 0x110;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x210;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x310;

	/**
	 * Holds the path only, not a file on disk. It is set by show() or reloadFile, then filled by
	 * the camera or by loadFileImage.
	 */
	protected File mFileTemp;
	protected File mBase64FileTemp;

	protected Fragment mFragment;
	protected OnChangeImageFinishListener mListener;
	protected boolean mCropImage = false;

	protected boolean mCamera = true;

	private AlertDialog mDialog;

	/**
	 * Remembered only for camera picks, so getImageFromCamera can target the exact activity the
	 * user chose.
	 */
	private ListItem mCameraItem;

	public enum PickImageType {
		APP, FACEBOOK, CAMERA, DELETE
	}

	public void buildDialog(Fragment fragment, OnChangeImageFinishListener listener) {
		buildDialog(fragment, listener, false);
	}

	public void buildDialog(Fragment fragment,
			OnChangeImageFinishListener listener, boolean cropImage) {
        buildDialog(fragment, listener, cropImage, true);
	}

	/**
	 * Stores the fragment and listener, which every later activity launch and result callback
	 * uses, so this must run before show() or onActivityResult. The list is built once here, so
	 * apps installed later appear only after another buildDialog.
	 */
	public void buildDialog(Fragment fragment, OnChangeImageFinishListener listener, boolean cropImage, boolean camera) {
        mFragment = fragment;
        mListener = listener;
		mCropImage = cropImage;
		mCamera = camera;

		final List<ListItem> items = loadListItem(fragment.getActivity());
		ListAdapter adapter = new PickAdapter(fragment.getActivity(),
				android.R.layout.select_dialog_item, android.R.id.text1, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}

		});
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Closes the dialog before acting, since the chosen option starts another
				// activity.
				dialog.dismiss();

				// The index matches the adapter position because the adapter was built from this
				// same list.
				ListItem result = items.get(item);
				onClickOption(result);
			}
		});

		mDialog = builder.create();
	}

    /**
     * Asks the package manager for every activity that answers ACTION_PICK for images and makes
     * one APP item for each, keeping its package and class so that exact activity can be started
     * later. Subclasses add their own entries to the list this returns.
     */
    protected List<ListItem> loadListItem(Context context){
        Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

        PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(
				intent, 0);

		List<ListItem> items = new ArrayList<ListItem>();
		for (ResolveInfo resolveInfo : list) {
			items.add(new ListItem(PickImageType.APP, resolveInfo
					.loadLabel(packageManager).toString(), resolveInfo
					.loadIcon(packageManager),
					resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name));
		}

		// Camera entries come only from activities that handle an image capture intent with the
		// default category, and only when camera is enabled.
		if(mCamera){
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			list = packageManager.queryIntentActivities(
					intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : list) {
				items.add(new ListItem(PickImageType.CAMERA, resolveInfo
						.loadLabel(packageManager).toString(), resolveInfo
						.loadIcon(packageManager),
						resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name));
			}
		}

        return items;

    }

    /**
     * Any type other than CAMERA or APP falls through with no action here.
     */
    protected void onClickOption(ListItem item){
        switch (item.type) {
			case CAMERA:
				mCameraItem = item;
				getImageFromCamera();
				break;
			case APP:
				getImageFromGallery(item.packageName, item.className);
                break;
		}
    }

	public void show() {
        // Must run before the dialog opens, so mFileTemp has a path before the camera or gallery
        // result needs it.
        createFile(mDialog.getContext());
		mDialog.show();
        Log.i(ChangeImageProfileDialog.class.getSimpleName(),mFileTemp.getPath());
	}

    private void createFile(Context pContext) {
        String state = Environment.getExternalStorageState();
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

        // Saving the stamp lets reloadFile rebuild the same file name for an instance whose
        // mFileTemp is still null.
        SharedPreferences data = pContext.getSharedPreferences(ChangeImageDialog.class.getName(), Context.MODE_PRIVATE);
		data.edit().putString(TIME_STAMP, timestamp).apply();

		// build file
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Uses the external cache when external storage is mounted and the app cache
            // otherwise. getImageFromCamera makes the same check to choose its output URI.
            mFileTemp = new File(pContext.getExternalCacheDir(), TEMP_PHOTO_FILE_NAME + timestamp + FORMAT_FILE);
			mBase64FileTemp = new File(pContext.getExternalCacheDir(), TEMP_BASE64_PHOTO_FILE_NAME + FORMAT_FILE);
        } else {
            mFileTemp = new File(pContext.getCacheDir(), TEMP_PHOTO_FILE_NAME + timestamp + FORMAT_FILE);
			mBase64FileTemp = new File(pContext.getCacheDir(), TEMP_BASE64_PHOTO_FILE_NAME + FORMAT_FILE);
        }
    }

	/**
	 * Mirrors createFile but reuses the saved stamp rather than making a new one, so it rebuilds
	 * the path written by the most recent show().
	 */
	private void reloadFile(Context pContext) {
		String state = Environment.getExternalStorageState();
		SharedPreferences data = pContext.getSharedPreferences(ChangeImageDialog.class.getName(), Context.MODE_PRIVATE);
		String timestamp = data.getString(TIME_STAMP, "");
		// build file
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(pContext.getExternalCacheDir(), TEMP_PHOTO_FILE_NAME + timestamp + FORMAT_FILE);
			mBase64FileTemp = new File(pContext.getExternalCacheDir(), TEMP_BASE64_PHOTO_FILE_NAME + FORMAT_FILE);
		} else {
			mFileTemp = new File(pContext.getCacheDir(), TEMP_PHOTO_FILE_NAME + timestamp + FORMAT_FILE);
			mBase64FileTemp = new File(pContext.getCacheDir(), TEMP_BASE64_PHOTO_FILE_NAME + FORMAT_FILE);
		}
	}

	protected void getImageFromCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no remembered item, the intent stays implicit and the system picks the camera app.
		if (mCameraItem != null) {
			intent.setClassName(mCameraItem.packageName, mCameraItem.className);
		}

		try {
			// place where to store camera taken picture
			Uri mImageCaptureUri;

			String state = Environment.getExternalStorageState();
			// When storage is mounted, the camera writes straight into mFileTemp, which is why the
			// take-picture result needs no copy step.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				// no external storage: let the camera write through the internal content provider
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}


			intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
			intent.putExtra("return-data", true);
			// If no activity handles the intent, the catch below swallows the exception and
			// nothing is launched.
			mFragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
		}
	}

	protected void getImageFromGallery(String packageName, String className) {

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// Targets exactly the activity picked from the list.
		photoPickerIntent.setClassName(packageName, className);
		mFragment.startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);

	}

	protected void startCropImage() {
	}

    protected void loadFileImage(Intent fromIntent){
        // A null path means this instance never ran show(), so the path is rebuilt from the saved
        // stamp before the copy.
        if (mFileTemp==null) {
			reloadFile(mFragment.getActivity());
		}
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Log.d("URI-UPLAOD PIC",fromIntent.getData().getPath());
            in = mFragment.getActivity().getContentResolver().openInputStream(fromIntent.getData());
            // Copies the picked content URI into the local temp file, so later steps work on a
            // plain File whatever provider the picker used.
            out = new FileOutputStream(mFileTemp);
            ChangeImageDialog.copyStream(in, out);
            out.close();
            in.close();
        } catch (FileNotFoundException e) {
            Logger.e(ChangeImageDialog.class.getName(), "No se obtuvo un file", e);
            e.printStackTrace();
            // Removing the partial file makes the exists() check in onActivityResult skip
            // resultGallery after a failed copy.
            mFileTemp.delete();
        } catch (IOException e) {
            Logger.e(ChangeImageDialog.class.getName(), "No se pudo guardar los datos en el archivo", e);
            e.printStackTrace();
            mFileTemp.delete();
        } finally {
            Utils.closeQuietly(out);
            Utils.closeQuietly(in);
        }
    }

	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode){
				case REQUEST_CODE_GALLERY:
                    loadFileImage(imageReturnedIntent);
                    // After a failed copy the file has been deleted, so only a fully copied
                    // picture goes on.
                    if (mFileTemp.exists()) {
                        resultGallery();
                    }
					break;
				case REQUEST_CODE_TAKE_PICTURE:
                    // No copy here, because the camera was given mFileTemp (or the internal
                    // provider) as its output.
                    resultTakePicture();
					break;
				case REQUEST_CODE_CROP_IMAGE:
					resultCropImage();
					break;
			}
		}
	}

	protected void resultGallery() {
		if (mCropImage){
			startCropImage();
        }else{
			mListener.onImageRecived(mFileTemp);
        }
	}

	protected void resultTakePicture() {
		if (mCropImage){
			startCropImage();
        }else{
            mListener.onImageRecived(mFileTemp);
        }
	}

	protected void resultCropImage() {

	}

	public interface OnChangeImageFinishListener {

		void onImageRecived(File imageFile);

	}

	/**
	 * Reads up to 1024 bytes at a time until read returns -1. For example, a 2500-byte source is
	 * often read as 1024, 1024 and 452 bytes. Neither stream is closed here.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	class PickAdapter extends ArrayAdapter<ListItem> {

		public PickAdapter(Context context, int resource, int textViewResourceId, List<ListItem> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ArrayAdapter fills text1 with each item's toString, which is the label. This method
			// adds only the icon.
			View v = super.getView(position, convertView, parent);

			TextView tv = (TextView) v.findViewById(android.R.id.text1);

			ListItem item = getItem(position);

			// Put the image on the TextView
			int dpS = (int) (32 * getContext().getResources().getDisplayMetrics().density + 0.5f);
			// Sizes the icon to 32 dp, converted to pixels and rounded. At density 2.0 that is
			// (int)(64 + 0.5) = 64 px, and at 1.5 it is (int)(48 + 0.5) = 48 px.
			item.icon.setBounds(0, 0, dpS, dpS);
			tv.setCompoundDrawables(item.icon, null, null, null);

			// Add margin between image and text (support various screen densities)
			int dp5 = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);
			// 5 dp gap, rounded the same way. At density 2.0 that is (int)(10 + 0.5) = 10 px.
			tv.setCompoundDrawablePadding(dp5);

			return v;
		}
	}

	/**
	 * packageName and className name the activity to start; toString supplies the adapter's
	 * label.
	 */
	protected class ListItem {
		public final String packageName;
		public final PickImageType type;
		public final String className;
		public final String name;
		public final Drawable icon;

		public ListItem(PickImageType type, String text, Drawable icon, String packageName, String className) {
			this.type = type;
			this.name = text;
			this.icon = icon;
			this.packageName = packageName;
			this.className = className;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public boolean isCropImage() {
		return mCropImage;
	}

	public void setCropImage(boolean cropImage) {
		mCropImage = cropImage;
	}
}

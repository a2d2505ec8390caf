/*
 * Downloads files over HTTP into the app's external files folder, one at a time, and reports each
 * download's progress and result through in-process broadcasts. download() hands the caller a
 * persisted negative id, and the same id travels in every broadcast for that file. A request
 * starts an AsyncTask at once if a slot is free; otherwise it is queued. When a task ends, whether
 * it succeeded or failed, checkPendingDownloads() frees the slot and starts the oldest queued
 * request. The active count and the queue are changed only under this object's lock, because each
 * caller of downloadInApp is synchronized.
 */
package com.drabenex.bingocrack.dynamiccontent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class DrabenexDownloadManager
{

	@RootContext
	Context			mContext;

	@Bean
	CredentialsManager mCredentialsManager;

	@Bean
	ErrorMapper		mErrorMapper;

	public static final String										PROGRESS							= "progress";
	public static final int											ERROR_NONE							= 200;
	public static final int											ERROR_INSUFICIENT_STORAGE			= 5010;
	public static final int                    ERROR_FILE_NOT_FOUND= 404;
	public static final int                    ERROR_TIMEOUT= 408;
	public static final int											ERROR_UNKNOWN						= 5020;
	private static final String										SHARED_PREFERENCES_LAST_LOCAL		= "download_manager_last_id";
	private static final String										SHARED_PREFERENCES_FILE_NAME		= "download_manager";
	/**
	 * Action of every broadcast Intent; receivers register for it with LocalBroadcastManager and
	 * read the FILE_ID, STATUS, ERROR and PROGRESS extras.
	 */
	public static final String 										INTENT_FILTER						= "drabenex_download_manager_intent_filter";
	public static final String									    STATUS_DOWNLOAD_IN_PROGRESS         = "status_download_in_progress";
	public static final String									    STATUS_DOWNLOAD_FINISHED            = "status_download_finished";
	public static final String									    STATUS_DOWNLOAD_FAILED              = "status_download_failed";
	public static final String									    FILE_ID                             = "file_id";
	public static final String									    ERROR                               = "error";
	public static final String									    STATUS                              = "status";
	/**
	 * Last id handed out, persisted in SharedPreferences; ids count down from 0, so the very first
	 * download gets -1.
	 */
	private long													lastLocalResource					= 0;
	/**
	 * With a limit of 1, downloads run strictly one after another and the rest wait in
	 * mPendingDownloads in request order.
	 */
	private static final int										MAX_CONCURRENT_DOWNLOADS			= 1;
	private int														currentActiveDownloads				= 0;
	private ArrayList<PendigDownload>								mPendingDownloads;
	public class PendigDownload
	{
		public String	urlFrom;
		public String	fileDest;
		public long		fileId;
	}

	public static final String TAG = "DrabenexDownloadManager";


	@AfterInject
	protected void init()
	{
		// Restoring the counter keeps ids counting down across restarts instead of starting over
		// at -1; the queue always starts empty.
		SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		lastLocalResource = prefs.getLong(SHARED_PREFERENCES_LAST_LOCAL, lastLocalResource);
		mPendingDownloads = new ArrayList<PendigDownload>();
	}

	/**
	 * Download the file from URL URLFROM to the RELATIVE PATH fileDest
	 * Returns a LOCALLY  handled fileID that will be sent to the intent listener to identify this download
	 * 
	 * @param urlFrom
	 * @param fileDest
	 * @return local file ID
	 */
	public synchronized long download(String urlFrom, String fileDest)
	{
		// The id is taken before deciding whether to start or queue, so a queued download already
		// carries the id its broadcasts will use.
		long fileId =  getNextLocalID();
		
		// Example: with one download running, currentActiveDownloads is 1, which is not below 1,
		// so this request goes to the queue.
		if(currentActiveDownloads < MAX_CONCURRENT_DOWNLOADS)
		{
			Logger.d(TAG, "Se puede descargar "+fileDest + " file id "+fileId);
			downloadInApp(urlFrom, fileDest, fileId);
		}
		else
		{
			PendigDownload pending = new PendigDownload();
			pending.fileDest = fileDest;
			pending.fileId = fileId;
			pending.urlFrom = urlFrom;
			Logger.d(TAG, "Agregar pendiente pending.urlFrom"+pending.urlFrom+ " pending.fileId "+pending.fileId);
			mPendingDownloads.add(pending);
		}
		
		return fileId;
	}
	
	public String getBaseFolder()
	{
		// Inside a download task, a null from getExternalFilesDir raises NullPointerException
		// here, which the task's catch reports as a failed download.
		return mContext.getExternalFilesDir(null).toString();
	}
	
	public long getNextLocalID()
	{
		// Decrements, then persists with the synchronous commit(), so the id is stored before it
		// is returned; a stored -3 yields -4.
		lastLocalResource--;
		SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		prefs.edit().putLong(SHARED_PREFERENCES_LAST_LOCAL, lastLocalResource).commit();
		return lastLocalResource;
	}
	
	public ArrayList<PendigDownload> getPendingDownloads()
	{
		return mPendingDownloads;
	}
	
	private void sendMessage(long fileId, String type, int error, int preogress)
	{
		// Receivers get PROGRESS as a percentage, 0 to 100; it is 0 when the size is unknown or
		// the download failed.
		Intent intent = new Intent(INTENT_FILTER);
		
		intent.putExtra(FILE_ID, fileId);
		intent.putExtra(STATUS, type);
		intent.putExtra(ERROR, error);
		intent.putExtra(PROGRESS, preogress);
		
		
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
	
	private void downloadInApp(final String urlFrom, final String fileDest, final long fileId)
	{
		
		
		// The slot is counted before the task starts, so a download() call arriving meanwhile sees
		// it as taken.
		currentActiveDownloads++;
		
		Logger.d(TAG, "download fileId "+fileId);
		
		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
				// Exceeding either the 15 s connect timeout or the 120 s read timeout raises
				// SocketTimeoutException, reported below as ERROR_TIMEOUT.
				final int TIMEOUT_CONNECTION = 15000; //15sec
		        final int TIMEOUT_SOCKET = 120000;//120sec
				BufferedInputStream inStream = null;
				FileOutputStream outStream = null;
		
				try
				{
					URL url = new URL(urlFrom);
					long startTime = System.currentTimeMillis();
					Logger.i(TAG, "file download beginning: " + url);
					
					URLConnection ucon = url.openConnection();
					ucon.setConnectTimeout(TIMEOUT_CONNECTION);
					ucon.setReadTimeout(TIMEOUT_SOCKET);
					// we need to know how may bytes were in the file
					int fileLength = ucon.getContentLength();
		            
					InputStream is = ucon.getInputStream();
					inStream = new BufferedInputStream(is, 5 * 1024);
					
					
					// The destination is relative to getBaseFolder(); missing parent folders are
					// created first, and failing to create them aborts through the catch below.
					File file = new File(getBaseFolder(), "/"+fileDest);
					File parent = file.getParentFile();
					
					if (!parent.exists() && !parent.mkdirs()) {
						throw new IllegalStateException("Couldn't create dir: " + parent);
					}

					
				    if(file.exists()){
				    	file.delete();
				    }


					outStream = new FileOutputStream(file);
					byte[] buff = new byte[5 * 1024];

					// Read the ucon 5KB at a time, writing it to the file
					int len;
					int totalDownloaded = 0;
					// Copies 5 KB at a time and broadcasts after every chunk, so receivers get
					// many IN_PROGRESS messages, often with repeated values.
					while ((len = inStream.read(buff)) != -1)
					{
						outStream.write(buff, 0, len);
						totalDownloaded+=len;
						
						// Multiplying by 100L keeps the product in long, so large files do not
						// overflow int; 2,560 of 10,240 bytes gives 25. With a length of -1 or 0,
						// progress stays 0.
						int currentProgress = fileLength > 0 ? (int) (totalDownloaded*100L/fileLength) : 0;
						
						// SEND MESSAGE
						sendMessage(fileId, STATUS_DOWNLOAD_IN_PROGRESS, 0, currentProgress);
						
					}

					// Clean up
					outStream.flush();
					outStream.close();
					inStream.close();
					Logger.d(TAG, "Descargado "+urlFrom +" en "+(System.currentTimeMillis()-startTime)/1000 + " segundos");

					// SEND MESSAGE
					sendMessage(fileId, STATUS_DOWNLOAD_FINISHED, ERROR_NONE, 100);
					// Returning here still runs the outer finally, so the next queued download
					// also starts after a success.
					return null;
					}
				catch (Exception e)
					{
						// Both streams are closed on any failure; a partly written file stays at
						// the destination.
						Utils.closeQuietly(outStream);
						Utils.closeQuietly(inStream);
						if(e instanceof SocketTimeoutException)
						{
							Logger.d(TAG, "Fallo "+urlFrom +" Socket TIMEOUT");
							sendMessage(fileId, STATUS_DOWNLOAD_FAILED, ERROR_TIMEOUT, 0);
							
						}
						else
						{
							Logger.d(TAG, "Fallo "+urlFrom +" "+e.getMessage());
							// Every exception other than a socket timeout, including HTTP errors
							// and storage errors, is reported as ERROR_FILE_NOT_FOUND.
							sendMessage(fileId, STATUS_DOWNLOAD_FAILED, ERROR_FILE_NOT_FOUND, 0);
						}
					}
				}
				finally
				{
					checkPendingDownloads();
				}
				
				return null;
			}
			
		}.execute();
	}


	private synchronized void checkPendingDownloads()
	{
		// Frees the finished task's slot first, so that downloadInApp below can take it.
		currentActiveDownloads--;
		if(mPendingDownloads.size() > 0)
		{
			// Takes the oldest request first; its id is the one download() returned when it was
			// queued.
			PendigDownload pending = mPendingDownloads.get(0);
			mPendingDownloads.remove(pending);
			Logger.d(TAG, "Bajando pendiente pending.urlFrom"+pending.urlFrom+ " pending.fileId "+pending.fileId);
			downloadInApp(pending.urlFrom, pending.fileDest, pending.fileId);
		}
		
	}
}

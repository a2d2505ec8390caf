/*
 * Describes one downloadable content package: its id, version and url, a map from file keys to
 * resources, its text style, and where it is in a download, unzip and process lifecycle. Each
 * state change and each stage-progress change is pushed to an optional listener. The listener gets
 * one overall percentage from getOverAllProgress(), or the download error code once the state is
 * FAILED. The object is Serializable, but the listener is transient, so a deserialized Lounge has
 * no listener until setProgressListener is called again.
 */
package com.drabenex.bingocrack.dynamiccontent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class Lounge
    implements Serializable
{

    private static final long serialVersionUID = -2345832907816614776L;

    private HashMap<DynamicContentManager.FileName, BingoResource> mData = new HashMap<DynamicContentManager.FileName, BingoResource>();

    private long mId;
    private int mVersion;
    private String mUrl;

    public static enum State
    {
        QUEQUED_FOR_DOWNLOAD,
        DOWNLOADING, // del 0% al 50%
        QUEQUED_FOR_UNZIP,
        UNZIPING, // del 51% al 90%
        PROCESSING_UNZIPPED_FILES, // del 90% al 100%
        READY, // 100%
        FAILED,
    }

    private State mState;
    private long mFileId;
    private State mPreviousState;

    /**
     * in [0,100] Porcentaje del estado actual
     */
    private float mCurrentStateProgress;

    private int mDownloadError;

    private transient IOnProgressChangeListener mProgressListener;

    public State getState()
    {
        return mState;
    }

    public void setState(State state)
    {
        // Setting the current state again does nothing, not even a listener call.
        if (mState != state)
        {
            // The previous state is kept up to date except when a FAILED would replace a FAILED
            // previous; FAILED, then DOWNLOADING, then FAILED leaves the previous state as FAILED
            // rather than DOWNLOADING.
            if (mPreviousState != State.FAILED || state != State.FAILED)
                mPreviousState = mState;
            mState = state;

            if (state == State.FAILED)
            {
                if (mProgressListener != null)
                {
                    mProgressListener.onError(getDownloadError());
                }
            }
            else
            {
                if (mProgressListener != null)
                {
                    mProgressListener.onNewProgress(getOverAllProgress());
                }
            }
        }
    }

    public State getPreviousState()
    {
        return mPreviousState;
    }

    public Lounge()
    {
        // A new Lounge starts queued with no progress and no error, and its previous state equals
        // its current one.
        mPreviousState = mState = State.QUEQUED_FOR_DOWNLOAD;
        mCurrentStateProgress = 0;
        mDownloadError = 0;
    }

    public Set<DynamicContentManager.FileName> keySet()
    {
        return mData.keySet();
    }

    public void put(DynamicContentManager.FileName file, BingoResource newRes)
    {
        mData.put(file, newRes);

    }

    public BingoResource get(DynamicContentManager.FileName fileKey)
    {
        return mData.get(fileKey);
    }

    public void setFileId(long fileId)
    {
        mFileId = fileId;
    }

    public long getFileId()
    {
        return mFileId;
    }

    public long getId()
    {
        return mId;
    }

    public void setId(long id)
    {
        this.mId = id;
    }

    public int getVersion()
    {
        return mVersion;
    }

    public void setVersion(int version)
    {
        this.mVersion = version;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String url)
    {
        this.mUrl = url;
    }

    public int getOverAllProgress()
    {

        // Maps stage progress 0 to 100 onto fixed overall bands, truncating to int: DOWNLOADING at
        // 60 gives 30, UNZIPING at 50 gives 51 + 19.5, so 70, and PROCESSING_UNZIPPED_FILES at 40
        // gives 94.
        switch (mState)
        {
            case QUEQUED_FOR_DOWNLOAD:
                return 0;
            case DOWNLOADING:
                return (int) (mCurrentStateProgress * 50 / 100);
            case QUEQUED_FOR_UNZIP:
                // Gives 50 for any stage progress below 100 and 51 at 100.
                return (int) (50 + mCurrentStateProgress / 100);
            case UNZIPING:
                return (int) (51 + 39 * mCurrentStateProgress / 100);
            case PROCESSING_UNZIPPED_FILES:
                return (int) (90 + 10 * mCurrentStateProgress / 100);
            case READY:
                return 100;
            case FAILED:
                return 0;
            default:
                return 0;
        }
    }

    private LoungePropertys mLoungePropertys;

    public LoungePropertys getLoungePropertys()
    {
        return mLoungePropertys;
    }

    public void setLoungePropertys(LoungePropertys loungePropertys)
    {
        mLoungePropertys = loungePropertys;
    }

    public int getDownloadError()
    {
        return mDownloadError;
    }

    public void setDownloadError(int downloadError)
    {
        this.mDownloadError = downloadError;
    }

    public int getCurrentStateProgress()
    {
        return (int) mCurrentStateProgress;
    }

    public void setCurrentStateProgress(int progress)
    {
        // Compares the int with the stored float so that only a real change notifies; setState
        // does not reset this value, so it carries over into the next stage until set again.
        boolean changed = progress != mCurrentStateProgress;
        mCurrentStateProgress = progress;

        if (changed)
        {
            if (mProgressListener != null)
            {
                mProgressListener.onNewProgress(getOverAllProgress());
            }
        }
    }

    public void setProgressListener(IOnProgressChangeListener progressListener)
    {
        mProgressListener = progressListener;
        // Pushes the current status at once, so a listener attached mid-download starts in step
        // with the lounge.
        if (getState() == State.FAILED)
        {
            mProgressListener.onError(getDownloadError());
        }
        else
        {
            mProgressListener.onNewProgress(getOverAllProgress());
        }
    }

    public static interface IOnProgressChangeListener
    {
        public void onNewProgress(int progress);

        public void onError(int error);
    }

    private boolean mIsTemporal;

    public boolean isIsTemporal() {
        return mIsTemporal;
    }

    public void setIsTemporal(boolean mIsTemporal) {
        this.mIsTemporal = mIsTemporal;
    }

    private long mTemporalThemeRemainingSeconds;

    public long getTemporalThemeRemainingSeconds() {
        return mTemporalThemeRemainingSeconds;
    }

    public void setTemporalThemeRemainingSeconds(long mTemporalThemeRemainingSeconds) {
        this.mTemporalThemeRemainingSeconds = mTemporalThemeRemainingSeconds;
    }

}

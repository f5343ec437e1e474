/*
 * Runs a background query for the shifts in a date range and a work selection, and caches and
 * hands the result to the loader framework. loadInBackground builds a SQL selection and turns each
 * cursor row into a PelriVel. deliverResult keeps the latest list in mData. onStartLoading hands
 * out that cached list at once, registers a ContentObserver the first time, and starts a load only
 * when the data is missing or stale. onReset undoes both the cache and the observer registration.
 */
package com.normenix.pelrivel.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.normenix.pelrivel.wt.PelriVel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Loads the shifts dated from..to, both ends inclusive, that match the work ids given by
 * getWorkIds. It reloads when the worktracks URI reports a change while it is started; a stopped
 * one reloads on its next start.
 */
public class PelriVelLoader extends AsyncTaskLoader<List<PelriVel>> {
    // We hold a reference to the Loader’s data here.
    private List<PelriVel> mData;
    /**
     * Created lazily on the first start and unregistered only in onReset, so stopping and
     * restarting keeps one registration.
     */
    private PelriVelObserver mObserver;
    private LocalDate from, to;
    private long workId;

    public PelriVelLoader(Context ctx, LocalDate from, LocalDate to, long workId){
        super(ctx);
        this.from = from;
        this.to = to;
        this.workId = workId;
    }

    /**
     * Runs off the main thread. The date bounds are written as yyyy-MM-dd text, so BETWEEN
     * compares them as strings, and that format keeps lexical order equal to date order. The work
     * clause from getWorkIds is pasted inside its own parentheses and ANDed with the date range.
     * The result list is empty when no rows match.
     */
    @Override
    public List<PelriVel> loadInBackground() {
        ProviderQueries pq = new ProviderQueries(getContext());
        String SELECTION = " _id IN (select _id from worktracks where date BETWEEN '" + from.toString("yyyy-MM-dd") + "' AND '" + to.toString("yyyy-MM-dd") + "' ";
        SELECTION += " AND (" +
                pq.getWorkIds(workId) + "))";

        List<PelriVel> data = new ArrayList<>();
        Cursor c = getContext().getContentResolver().query(ShiftProvider.WORKTRACKS_CONTENT_URI, null, SELECTION, null, null);
        while (c.moveToNext()) {
            data.add(PelriVel.PelriVelMaker(c, getContext()));
        }
        c.close();
        return data;
    }

    /**
     * If the loader was reset while a load was running, the fresh list is dropped rather than
     * cached. Otherwise it is always cached, even when stopped, so the next onStartLoading can
     * hand it out without querying again.
     */
    @Override
    public void deliverResult(List<PelriVel> data) {
        if (isReset()) {
            releaseResources(data);
            return;
        }

        List<PelriVel> oldData = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    /**
     * Handing out the cached list first lets the caller show old data while a forced reload runs.
     * takeContentChanged also clears the pending-change flag that an observer callback set while
     * the loader was stopped.
     */
    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }

        if (mObserver == null) {
            mObserver = new PelriVelObserver(new Handler(), this, getContext());
            mObserver.observe();
        }

        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    /**
     * Only cancels the running load. The observer stays registered, so changes seen while stopped
     * are remembered for the next start.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();

        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }

        if (mObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    @Override
    protected void onAbandon() {
        // A restart abandons this loader, and the manager may drop it without a reset.
        onReset();
    }

    /**
     * A cancelled load's list is never cached, so it is released here and not through
     * deliverResult.
     */
    @Override
    public void onCanceled(List<PelriVel> data) {
        super.onCanceled(data);
        releaseResources(data);
    }

    private void releaseResources(List<PelriVel> data) {

    }

    /**
     * The Handler is made in onStartLoading, so onChange runs on that thread's looper.
     */
    private class PelriVelObserver extends ContentObserver {
        private Context mCon;
        private Loader<List<PelriVel>> mLoader;

        PelriVelObserver(Handler handler, Loader<List<PelriVel>> loader, Context context) {
            super(handler);
            mLoader = loader;
            mCon = context;
        }

        /**
         * Registered with notifyForDescendants false, so only a change notified on the exact
         * worktracks URI, or one of its ancestors, reaches onChange. A change notified only on a
         * per-row child URI does not.
         */
        public void observe() {
            final ContentResolver resolver = mCon.getContentResolver();
            resolver.registerContentObserver(ShiftProvider.WORKTRACKS_CONTENT_URI, false, this);
        }

        /**
         * onContentChanged forces a load when the loader is started and otherwise only sets the
         * flag that onStartLoading checks.
         */
        @Override
        public void onChange(boolean selfChange) {
            mLoader.onContentChanged();
        }

    }

}

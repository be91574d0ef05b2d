// Stand-in for the Qiniu upload SDK's Recorder: storage of resumable-upload progress. This
// replacement sends every file in one request, so it never records progress.
package com.qiniu.android.storage;

/** Keeps upload progress records by key. */
public interface Recorder {
}

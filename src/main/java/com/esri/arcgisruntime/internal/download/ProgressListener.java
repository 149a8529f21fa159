package com.esri.arcgisruntime.internal.download;

/**
 * An interface that can be assigned as the progress listener
 * for a FileDownloader.
 */
public interface ProgressListener {

    /**
     * Listener for reporting the number of bytes transferred versus the
     * total size, in bytes, of the file being downloaded.
     *
     * @param bytesRead  the number of bytes downloaded so far
     * @param bytesTotal the total file size in bytes
     */
    void onProgress(long bytesRead, long bytesTotal);
}

package com.esri.arcgisruntime.internal.download;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.DefaultThreadPool;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.convert.FileUtils;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.e.auth.StreamRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Class that takes a remote resource uri and downloads its content to a local file.
 */
public final class FileDownloader {

    /**
     * The default buffer size ({@value}) to use when downloading the content to a file.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * End of file identifier, used to check if the full request contents have been read
     */
    private static final int EOF = -1;

    /**
     * The URL of the remote resource to download.
     */
    private String mRequestUrl;

    /**
     * Parameters to send along with the download request.
     */
    private Map mRequestParameters;

    /**
     * The full path of the file where the downloaded content will be saved.
     */
    private String mFilePath;

    /**
     * The RemoteResource to request content from.
     */
    private RemoteResource mRemoteResource;

    /**
     * Name of the file (without its full path).
     */
    private String mFileName;

    /**
     * The client that is monitoring the file download progress.
     */
    private ProgressListener mProgressListener;

    /**
     * The total file size of the file being downloaded. Obtained from the request's
     * HttpHeader information.
     */
    volatile long mDownloadSize;

    /**
     * Construct a new FileDownloader.  The FileDownloader will make a request
     * to the specified URL and download the content to the given file.
     */
    public FileDownloader(RemoteResource remoteResource, String requestUrl, Map requestParameters,
            String filePath) {
        mRequestUrl = requestUrl;
        mRequestParameters = requestParameters;
        mFilePath = filePath;
        mRemoteResource = remoteResource;
    }

    /**
     * Notify the ProgressListener (if set) of the number of bytes downloaded.
     */
    private void notifyProgress(long bytesRead) {
        if (mProgressListener != null) {
            mProgressListener.onProgress(bytesRead, mDownloadSize);
        }
    }

    /**
     * Download the remote file content to a local file.
     *
     * @return size of the downloaded file in bytes
     * @throws IOException          if there is an error executing the request
     * @throws InterruptedException if download was aborted part way through
     */
    Long downloadFile() throws IOException, InterruptedException {

        // This counts only the bytes written to the file. It is both the return value and the
        // running figure passed to progress.
        long downloadedBytesSize = 0;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File downloadedFile = new File(mFilePath);
        mFileName = downloadedFile.getName();

        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int numberOfBytesRead;

        try {
            // ContentLengthHandler fills mDownloadSize from the response. Until it does, progress
            // reports a total of 0, and a size it cannot find stays negative.
            StreamRequest request = new StreamRequest(mRemoteResource, mRequestUrl, mRequestParameters,
                    false, new ContentLengthHandler(this));

            inputStream = request.loadServerInfo();

            // A null stream is treated as a failed request, before any output file is opened or
            // created.
            if (inputStream == null) {
                throw new IOException("Failed to execute file download request.");
            }

            // This check runs before the output is opened, so an interrupt that is already pending
            // neither creates nor truncates the file.
            Preconditions.checkNotInterrupted(Thread.currentThread(), "Thread has been interrupted during file download.");
            fileOutputStream = FileUtils.openOutputStream(downloadedFile);
            while (EOF != (numberOfBytesRead = inputStream.read(buffer))) {
                // This check runs once per buffer, so a cancelled download stops within one
                // 4096-byte chunk. The partly written file is left on disk.
                Preconditions.checkNotInterrupted(Thread.currentThread(), "Thread has been interrupted during file download.");
                fileOutputStream.write(buffer, 0, numberOfBytesRead);
                downloadedBytesSize += numberOfBytesRead;
                // The count is cumulative: after three full reads it reports 12288.
                notifyProgress(downloadedBytesSize);
            }
        }
        finally {
            // Both streams are closed whether the loop ends normally, on an interrupt, or on a
            // read error.
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return downloadedBytesSize;
    }

    /**
     * Perform the download asynchronously.
     */
    public ListenableFuture downloadAsync() {

        // The callable discards the byte count, so the future yields null on success; failures
        // surface through the future.
        ListenableFutureTask future = new ListenableFutureTask(new DownloadCallable(this));

        /**
         * Execute the callable on a background thread.
         */
        DefaultThreadPool.getDefaultPool().execute(future);

        /**
         * Return a future.
         */
        return future;
    }

}

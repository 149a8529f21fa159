/*
 * Wraps FileDownloader.downloadFile as a Callable so it can run inside a future task. call
 * delegates to download, which drops the byte count and returns null, while IOException and
 * InterruptedException propagate to the runner.
 */
package com.esri.arcgisruntime.internal.download;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * A callable task that downloads a file via file downloader.
 */
class DownloadCallable implements Callable {

    final FileDownloader downloader;

    DownloadCallable(FileDownloader downloader) {
        this.downloader = downloader;
    }

    public Void download() throws IOException, InterruptedException {
        downloader.downloadFile();
        return (null);
    }

    @Override
    public Object call() throws IOException, InterruptedException {
        return download();
    }
}

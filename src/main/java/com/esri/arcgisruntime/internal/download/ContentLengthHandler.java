/*
 * Records the expected download size on the FileDownloader that owns it once the response to the
 * download request arrives. The size first comes from the entity's content length. When that is
 * negative, it falls back to a size= value in the first Content-Disposition header. The result is
 * what notifyProgress reports as the total.
 */
package com.esri.arcgisruntime.internal.download;

import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.http.HttpHeader;
import com.esri.arcgisruntime.internal.http.HttpEntity;
import com.esri.arcgisruntime.internal.http.HttpResponse;
import com.esri.arcgisruntime.internal.e.auth.ResponseCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response callback that obtains the content size from the HTTP headers of
 * the request response.
 */
class ContentLengthHandler implements ResponseCallback {

    final FileDownloader downloader;

    ContentLengthHandler(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onResponse(HttpResponse response) {

        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // A null response or entity leaves mDownloadSize unchanged, which is zero for a
                // fresh downloader.
                downloader.mDownloadSize = entity.getContentLength();
                // A negative content length is treated as unknown, so the Content-Disposition
                // header is tried next.
                if (downloader.mDownloadSize < 0) {
                    HttpHeader[] headers = response.getHeaders("Content-Disposition");
                    // Try using file's size
                    if (headers != null && headers.length > 0) {
                        // Because \d* also matches zero digits, a bare "size=" gives an empty
                        // group, which the emptiness check skips; for "attachment; size=2048" the
                        // group is "2048".
                        Pattern pattern = Pattern.compile("size=(\\d*)");
                        String sizeStr = headers[0].getValue();
                        if (sizeStr != null) {
                            Matcher matcher = pattern.matcher(sizeStr);
                            if (matcher.find()) {
                                sizeStr = matcher.group(1);
                                if (StringUtil.isNotEmpty(sizeStr)) {
                                    try {
                                        // A digit run too long for a long throws
                                        // NumberFormatException. That exception is swallowed, so
                                        // the negative content length stays.
                                        downloader.mDownloadSize = Long.parseLong(sizeStr);
                                    }
                                    catch (NumberFormatException numberFormatException) {
                                        // Ignore any parsing exception of size
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Loads the bytes for a core image request on the default thread pool and hands them, or the
 * failure, back to that request. readBytes picks the source: the converter for URIs starting with
 * "raw" when one is set, otherwise ResourceReader on the URI.
 */
package com.esri.arcgisruntime.internal.symbol;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.DefaultThreadPool;
import com.esri.arcgisruntime.internal.concurrent.FutureUtils;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.convert.ResourceReader;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestDispatcher;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ImageRequestFetcher {

	private ImageToRawByteConverter mImageToRawByteConverter;

	CoreRequest mCoreRequest;

	ImageRequestFetcher(CoreRequest coreRequest, ImageToRawByteConverter imageToRawByteConverter) {
		mCoreRequest = coreRequest;
		mImageToRawByteConverter = imageToRawByteConverter;
	}

	public ListenableFuture fetchAsync() {
		final Callable<byte[]> callable = new Callable<byte[]>() {

			@Override public byte[] call() {
				return loadBytes();
			}

			public byte[] loadBytes() {
				// Any exception from readBytes is caught here. The future then completes with a
				// null result, and the error reaches the core request through deliverResult
				// instead.
				Throwable exceptionHolder = null;
				byte[] result = null;
				try {
					result = readBytes();
				} catch (Exception ex) {
					exceptionHolder = FutureUtils.unwrapExecutionException(ex);
				}
				// Called in both outcomes: with bytes and a null error, or with a null result and
				// the unwrapped exception.
				RequestDispatcher.deliverResult(mCoreRequest, result, exceptionHolder);
				return result;
			}
		};

		final ListenableFutureTask<byte[]> future = new ListenableFutureTask<byte[]>(callable);
		// The task is submitted before it is returned, so callers attach to a future that is
		// already queued or running.
		DefaultThreadPool.getDefaultPool().execute(future);
		return future;
	}

	public byte[] readBytes() throws IOException {
		// URIs starting with "raw" are served by the converter when one is set.
		if (mImageToRawByteConverter != null && mCoreRequest.getUri().startsWith("raw")) {
			return mImageToRawByteConverter.toRawBytes();
		}
		// An IOException thrown here propagates to loadBytes, which reports it to the request.
		return ResourceReader.readBytes(mCoreRequest.getUri());
	}
}

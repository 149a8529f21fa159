/*
 * Connects native CoreRequest objects to Java-side fetches. Each entry point starts or wraps a
 * ListenableFuture and attaches a done listener that passes the bytes or the error to
 * deliverResult, which completes the request at most once. sendRequest and sendSyncRequest build a
 * BodyRequest for raw POST and a FormRequest otherwise, and differ only in the
 * token-rather-than-none flag. File requests never deliver bytes, only success or an error.
 */
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.DefaultThreadPool;
import com.esri.arcgisruntime.internal.concurrent.FutureUtils;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.convert.CoreElementConverter;
import com.esri.arcgisruntime.internal.io.file.FileFetcher;
import com.esri.arcgisruntime.internal.e.auth.AuthenticatedRequest;
import com.esri.arcgisruntime.internal.e.auth.BodyRequest;
import com.esri.arcgisruntime.internal.io.http.auth.FormRequest;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.HttpMethod;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;

import java.util.Map;
import java.util.concurrent.Callable;

/** Sends network requests, asynchronously. */
public final class RequestDispatcher {

	/** Runs a Callable on the default thread pool. When the Callable finishes, the byte[] it supplied, or the error it
	 * threw, is delivered to the pending request.
	 *
	 * @return the submitted task */
	public static ListenableFutureTask<byte[]> submit(final CoreRequest request, Callable<byte[]> callable) {
		ListenableFutureTask<byte[]> future = new ListenableFutureTask<byte[]>(callable);
		// The completion handler is attached before the task is handed to the pool, so it is
		// already in place when the task can finish.
		addCompletionHandler(future, request);
		DefaultThreadPool.getDefaultPool().execute(future);
		return future;
	}

	/** Given a pending request, tries to fulfill that request with a file.
	 * 
	 * @return the future returned by the fetcher */
	public static ListenableFuture startFileRequest(final CoreFileRequest request, FileFetcher fetcher) {
		final ListenableFuture future = fetcher.fetch();
		future.addDoneListener(new Runnable() {
			@Override
			public void run() {
				Throwable error = null;
				try {
					// get() is called only to surface a failure; the file result itself is dropped
					// and deliverResult receives null bytes.
					future.get();
				} catch (Exception e) {
					error = FutureUtils.unwrapExecutionException(e);
				}

				deliverResult(request, null, error);
			}
		});
		return future;
	}

	/** Given an AuthenticatedRequest, registers callbacks that will deliver the result to the given CoreRequest.
	 * 
	 * @return the future returned by AuthenticatedRequest#fetchAsync */
	public static ListenableFuture wrapFuture(final CoreRequest request, AuthenticatedRequest authRequest) {
		ListenableFuture future = authRequest.fetchAsync();
		addCompletionHandler(future, request);
		return future;
	}

	public static ListenableFuture sendRequest(CoreRequest request, RemoteResource resource) {
		return sendRequestCore(request, resource, false);
	}

	private static ListenableFuture sendRequestCore(CoreRequest request, RemoteResource resource,boolean useAuthTypeTokenRatherThanNone) {
		if (request.getMethod() == HttpMethod.RAWPOST) {
			// A raw POST sends the body bytes unchanged with the request's content type; the
			// token-rather-than-none flag is never set on this path.
			byte[] postBody = request.getBody().getBytes();
			AuthenticatedRequest authRequest = new BodyRequest(resource, request.getUrl(), postBody,
					request.getContentType());
			return wrapFuture(request, authRequest);
		} else {
			CoreStringDictionary coreParams = request.getParams();
			// Parameters are copied into a Java Map before the native dictionary is disposed, and
			// a null dictionary is not disposed.
			Map params = CoreElementConverter.toMap(coreParams);
			if (coreParams != null)
				coreParams.dispose();

			AuthenticatedRequest authRequest = new FormRequest(resource, request.getUrl(), params,
					request.getMethod() == HttpMethod.POST);
			authRequest.setUseAuthTypeTokenRatherThanNone(useAuthTypeTokenRatherThanNone);
			return wrapFuture(request, authRequest);
		}
	}

	private static void addCompletionHandler(ListenableFuture future, final CoreRequest request) {
		future.addDoneListener(new Runnable() {
			@Override
			public void run() {
				Throwable error = null;
				byte[] result = null;
				try {
					// If the future's value is not a byte[], the ClassCastException is caught
					// below and delivered as the error.
					result = (byte[]) future.get();
				} catch (Exception e) {
					error = FutureUtils.unwrapExecutionException(e);
				}

				deliverResult(request, result, error);
			}
		});
	}

	public static void deliverResult(final CoreRequest request, byte[] result, Throwable error) {
		// A request that is already completed, for example by an earlier delivery, ignores any
		// later result.
		if (request.isCompleted())
			return;
		
		//hold onto the exception's response data if possible
		if (error instanceof HttpResponseException) {
			HttpResponseException httpResponseException = (HttpResponseException) error;
			result = httpResponseException.getResponseData();
		} else if (error instanceof JsonEmbeddedException) {
			JsonEmbeddedException jsonEmbeddedException = (JsonEmbeddedException) error;
			result = jsonEmbeddedException.getResponseData();
		}
		
		request.complete(result, error);
	}

	public static ListenableFuture sendSyncRequest(CoreRequest request, RemoteResource resource) {
		// Same path as sendRequest, but with the token-rather-than-none flag set to true on form
		// requests.
		return sendRequestCore(request, resource, true);
	}
}

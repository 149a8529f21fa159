/*
 * Lazily builds and caches three AWS objects in static fields: a Cognito credentials provider, an
 * S3 client using it, and a TransferUtility over that client, all set to Regions.AP_NORTHEAST_1.
 * Only getTransferUtility is public. Each getter creates its object on the first call and then
 * returns the same instance, so later calls ignore the Context they pass.
 */
package com.dradania.casiolib.airdata;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * AWSS3の接続を提供するユーティリティクラス.
 */
public final class AWSS3Util {
	// Amazon WS Pool ID
	private static final String AWSS3_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";

	/**
	 * Null until first requested, then kept for the life of the process. The order of creation is
	 * provider, then client, then utility.
	 */
	private static CognitoCachingCredentialsProvider mCredentialsProvider = null;
	private static AmazonS3Client mS3Client = null;
	private static TransferUtility mTransferUtility = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	private AWSS3Util() {
		super();
	}

	private static CognitoCachingCredentialsProvider getCredentialsProvider(final Context context) {

		// Initialize the Amazon Cognito credentials provider
		if (mCredentialsProvider == null) {
			// The application context is passed rather than the caller's, so the cached provider
			// does not keep an Activity or Service alive.
			mCredentialsProvider = new CognitoCachingCredentialsProvider(
					context.getApplicationContext(),
					AWSS3_POOL_ID,
					Regions.AP_NORTHEAST_1);
		}

		return mCredentialsProvider;
	}

	private static AmazonS3Client getS3Client(final Context context) {

		// Create an S3 client
		if (mS3Client == null) {
			// The provider's region applies to Cognito only, so the S3 endpoint region is set on
			// the client separately below.
			mS3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()));
			// Set the region of your S3 bucket
			mS3Client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
		}

		return mS3Client;
	}

	public static TransferUtility getTransferUtility(final Context context) {

		if (mTransferUtility == null) {
			// Builds the S3 client, and through it the provider, if they do not exist yet.
			mTransferUtility = new TransferUtility(getS3Client(context.getApplicationContext()), context.getApplicationContext());
		}

		return mTransferUtility;
	}
}

// Stand-in for aws-android-sdk-kinesis' KinesisFirehoseRecorder (not served): see
// AbstractKinesisRecorder.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;

public class KinesisFirehoseRecorder extends AbstractKinesisRecorder {
    /**
     * The region and credentials provider are ignored in this stub, unlike the SDK's recorder,
     * which builds its Firehose client from them.
     */
    public KinesisFirehoseRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        super(directory);
    }
}

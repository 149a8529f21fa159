// Stand-in for aws-android-sdk-kinesis' AbstractKinesisRecorder (not served): records are saved,
// one a line, in a file of the recorder's directory until they are submitted; each saved record
// is printed.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.AmazonClientException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class AbstractKinesisRecorder {
    private final File mRecordsFile;

    protected AbstractKinesisRecorder(File directory) {
        mRecordsFile = new File(directory, "kinesis_records");
    }

    public synchronized void saveRecord(String data, String streamName) {
        try (FileWriter writer = new FileWriter(mRecordsFile, true)) {
            writer.write(streamName + "\t" + data.replace('\n', ' ') + "\n");
            System.out.println("firehose recorder keeps " + streamName + ": " + data.replace('\n', ' '));
        } catch (IOException e) {
            throw new AmazonClientException("Failed to save a record", e);
        }
    }

    /**
     * Hands every saved record to the stream. No stream can be reached here, so, as the SDK's
     * recorder does on a phone that is offline, the records stay saved for the next submit and
     * the failure is thrown.
     */
    public synchronized void submitAllRecords() {
        throw new AmazonClientException("Unable to reach the stream; " + mRecordsFile + " is kept");
    }
}

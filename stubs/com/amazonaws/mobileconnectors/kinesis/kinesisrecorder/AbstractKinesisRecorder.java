// Stand-in for aws-android-sdk-kinesis' AbstractKinesisRecorder (not served): records are saved,
// one a line, in a file of the recorder's directory until they are submitted.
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
        } catch (IOException e) {
            throw new AmazonClientException("Failed to save a record", e);
        }
    }

    /** Hands every saved record to the stream (here: none is reachable, so they are dropped). */
    public synchronized void submitAllRecords() {
        mRecordsFile.delete();
    }
}

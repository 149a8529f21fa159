/*
 * Holds one file field of a multipart form body: the form field name, an optional content type,
 * the file name and the raw bytes, all set once in the constructor.
 */
package com.esri.arcgisruntime.internal.e.auth;

final class FilePart {

    private final String mName;
    private final String mContentType;
    private final String mFilename;
    private final byte[] mData;

    public FilePart(String fieldName, String contentType, String filename, byte[] data) {
        this.mName = fieldName;
        this.mContentType = contentType;
        this.mFilename = filename;
        this.mData = data;
    }

    public String getName() {
        return this.mName;
    }

    public String getContentType() {
        return this.mContentType;
    }

    public String getFilename() {
        return mFilename;
    }

    /**
     * Returns the stored array itself, with no copy.
     */
    public byte[] getData() {
        return this.mData;
    }

}

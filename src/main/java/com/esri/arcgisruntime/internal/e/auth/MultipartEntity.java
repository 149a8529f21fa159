/*
 * Writes text name/value parameters and added file parts as a multipart/form-data body with a
 * fixed boundary. Callers pass the parameters at construction and add files with addFilePart
 * before writeTo. writeTo writes every parameter part first, then every file part in the order
 * added, then the closing boundary. The body can only be written to a stream, not read as one, and
 * its length is not computed ahead of time.
 */
package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.httpcore.Header;
import com.esri.arcgisruntime.internal.httpcore.HttpEntity;
import com.esri.arcgisruntime.internal.httpcore.NameValuePair;
import com.esri.arcgisruntime.internal.httpcore.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultipartEntity implements HttpEntity {

    private final static String BOUNDARY = "boundary_AaB03x";
    private final static byte[] DASHDASH = "--".getBytes();
    private final static byte[] CRLF = "\r\n".getBytes();
    private final static String PARAM_HDR_LINE = "Content-Disposition: form-data; name=\"%s\"\r\n";
    private final static String CONTENT_TYPE_LINE = "Content-Type: %s\r\n";
    private final static String FILE_HDR_LINE = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n";
    private final List mParams;
    private final List mFileParts = new ArrayList();

    public MultipartEntity(List params) {
        this.mParams = params;
    }

    /**
     * Opens a part with "--", the boundary and CRLF, giving "--boundary_AaB03x\r\n".
     */
    private final void writeBoundary(OutputStream out) throws IOException {
        out.write(DASHDASH);
        out.write(BOUNDARY.getBytes());
        out.write(CRLF);
    }

    /**
     * The extra "--" after the boundary marks the end of the whole body, so this must be written
     * once and last.
     */
    private final void writeFinalBoundary(OutputStream out) throws IOException {
        out.write(DASHDASH);
        out.write(BOUNDARY.getBytes());
        out.write(DASHDASH);
        out.write(CRLF);
    }

    /**
     * writeTo reads only the stored lists and leaves them unchanged, so the same body can be
     * written again, for example on a resend.
     */
    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public void writeTo(OutputStream content) throws IOException {
        OutputStream out = content;
        Iterator it = mParams.iterator();
        while (it.hasNext()) {
            NameValuePair nv = (NameValuePair) it.next();
            writeBoundary(out);
            out.write(String.format(PARAM_HDR_LINE, nv.getName()).getBytes());
            // The blank line ends the part's headers. For the pair ("f", "json") the part is the
            // boundary line, the Content-Disposition line, a blank line, "json" and CRLF.
            out.write(CRLF);
            out.write(nv.getValue().getBytes());
            out.write(CRLF);
        }
        it = mFileParts.iterator();
        while (it.hasNext()) {
            FilePart fp = (FilePart) it.next();
            writeBoundary(out);
            out.write(String.format(FILE_HDR_LINE, fp.getName(), fp.getFilename()).getBytes());
            // With a null content type the part carries only its Content-Disposition header.
            if (fp.getContentType() != null) {
                out.write(String.format(CONTENT_TYPE_LINE, fp.getContentType()).getBytes());
            }
            out.write(CRLF);
            out.write(fp.getData());
            out.write(CRLF);
        }
        writeFinalBoundary(out);
        // Also closes the stream it was given, so the caller cannot write anything after the body.
        out.flush();
        out.close();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public long getContentLength() {
        // -1 reports an unknown length, which goes with isChunked returning true.
        return -1;
    }

    @Override
    public Header getContentType() {
        // The boundary named here must match the one writeTo uses, or the receiver cannot split
        // the parts.
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public boolean isChunked() {
        return true;
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("This entity cannot be represented as an InputStream");
    }

    /**
     * Parts are kept in the order added, and writeTo sends them in that order after the text
     * parameters.
     */
    public void addFilePart(String fieldName, String contentType, String filename, byte[] data) {
        mFileParts.add(new FilePart(fieldName, contentType, filename, data));
    }

}

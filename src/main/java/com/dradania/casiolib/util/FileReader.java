/*
 * Reads assets or files, either line by line through a FileReader instance or whole into a byte
 * array. The two factories wrap an opened stream in a BufferedReader with the default charset, and
 * the caller must call close to release it. The readAllData methods choose by file name: names
 * ending in ".txt" are parsed as space-separated hex bytes, and all others are copied raw. They
 * close the input stream in a finally block even when reading throws.
 */
package com.dradania.casiolib.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileReader {
    //--------------------------------------------------------------------------
    // static method
    //--------------------------------------------------------------------------
    public static FileReader createFromAssets(Context context, String filename) throws IOException {
        InputStream in = context.getAssets().open(filename);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        return new FileReader(br);
    }

    public static FileReader createFromFile(File file) throws FileNotFoundException {
        InputStream in = new FileInputStream(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        return new FileReader(br);
    }

    /**
     * The suffix match is case-sensitive, so "DATA.TXT" is read as raw bytes, not parsed as hex.
     */
    private static boolean isTextFile(String filename) {
    	if (filename != null) {
    		return filename.endsWith(".txt");
    	} else {
    		return false;
    	}
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It closes the wrapping stream, which also
     * closes in, so the caller's finally closes it a second time.
     */
    private static byte[] readAllData(InputStream in) throws IOException {
        BufferedInputStream bufferdIn = new BufferedInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = bufferdIn.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        out.close();
        bufferdIn.close();
        return out.toByteArray();
    }

    /**
     * When the text path is chosen, a token that is not valid hex makes parseInt throw
     * NumberFormatException, and the stream is still closed by the finally block.
     */
    public static byte[] readAllDataFromAssets(Context context, String filename) throws IOException {
        InputStream in = context.getAssets().open(filename);
        byte[] result;
        try {
            if (isTextFile(filename)) {
            	result = readAllDataFromTextFile(in);
            } else {
            	result = readAllData(in);
            }
        } finally {
            in.close();
        }
        return result;
    }

    public static byte[] readAllDataFromFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        byte[] result;
        try {
            if (isTextFile(file.getName())) {
            	result = readAllDataFromTextFile(in);
            } else {
            	result = readAllData(in);
            }
        } finally {
            in.close();
        }
        return result;
    }

    /**
     * The temporary FileReader is not closed here, because closing in is left to the caller's
     * finally block.
     */
    private static byte[] readAllDataFromTextFile(InputStream in) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
    	FileReader reader = new FileReader(br);

    	ArrayList<Byte> datas = new ArrayList<Byte>();
    	String line;

    	while ((line = reader.readLine()) != null) {
    		// 空白区切りで抽出
            String[] rows = line.split(" ");

            // 抽出したバイトデータを追加
            for (String str : rows) {
            	// Tokens are split on single spaces, parsed as hex and truncated to a byte, so "0A
            	// FF 1FF" gives 10, -1, -1. The empty tokens of an empty line or of two adjacent
            	// spaces are skipped.
            	if (!str.isEmpty()) {
            		datas.add((byte) Integer.parseInt(str, 16));
            	}
            }
    	}

        // Bytes are collected in a boxed list because the count is unknown until the last line,
        // then copied into an array of exact size.
        byte[] result = new byte[datas.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = datas.get(i);
        }

        return result;
    }

    //--------------------------------------------------------------------------
    // field
    //--------------------------------------------------------------------------
    private BufferedReader mBufferedReader = null;

    //--------------------------------------------------------------------------
    // constructor
    //--------------------------------------------------------------------------
    private FileReader(BufferedReader bufferedReader) {
        mBufferedReader = bufferedReader;
    }

    //--------------------------------------------------------------------------
    // public method
    //--------------------------------------------------------------------------
    public void close() {
        // IOException is swallowed. The field is cleared only when close succeeds, so after a
        // failed close the reader is still used by readLine.
        if (mBufferedReader != null) {
            try {
                mBufferedReader.close();
                mBufferedReader = null;
            } catch (IOException e) {

            }
        }
    }

    /**
     * After close this returns null, the same result as end of stream, so read loops stop either
     * way.
     */
    public String readLine() throws IOException{
        if (mBufferedReader == null) {
            return null;
        }
        return mBufferedReader.readLine();
    }
}

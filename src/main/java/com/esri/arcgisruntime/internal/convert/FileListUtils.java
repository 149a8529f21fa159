package com.esri.arcgisruntime.internal.convert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Utilities for converting Iterables of Strings to String Lists of files that exist.
 */
public final class FileListUtils {

  /**
   * Converts a String Iterable to a String File List, checking to make sure the File
   * exists on disk.
   *
   * @param in String Iterable
   * @return A list of String file names actually on disk.
   * @throws IllegalArgumentException When a file does not exist.
   */
  public static List checkedFileList(Iterable in) {
    List result;

    // A null input gives an empty list instead of an exception.
    if (in != null) {
      //verify that the files exist
      for (String fileName : (Iterable<String>) in) {
        // Every name is checked before the list is built, so one missing file means nothing is
        // returned. Non-String elements fail with ClassCastException.
        File file = new File(fileName);

        if (!file.exists()) {
          throw new IllegalArgumentException("File does not exist: " + fileName);
        }
      }

      // The input is iterated a second time here, so it must support more than one pass.
      result = Utils.create(in.iterator());
    } else {
      result = new ArrayList();
    }

    return result;
  }
}

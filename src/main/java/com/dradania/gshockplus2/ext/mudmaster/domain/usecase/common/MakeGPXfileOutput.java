package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common;

import java.io.File;

/**
 * Called once per createGPXfile: true with the written file, or false with new File("").
 */
public interface MakeGPXfileOutput {
    void finishOutputGPXfile(boolean isSuccess ,File file);
}

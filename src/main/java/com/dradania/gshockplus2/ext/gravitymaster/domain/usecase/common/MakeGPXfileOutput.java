/*
 * Callback reporting whether a GPX export succeeded and which file it wrote.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.common;

import java.io.File;

public interface MakeGPXfileOutput {

    void finishOutputGPXfile(boolean isSuccess, File file);

}

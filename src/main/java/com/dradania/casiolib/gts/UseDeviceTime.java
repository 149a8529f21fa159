package com.dradania.casiolib.gts;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 端末(OS)の時刻を使うことを示します.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface UseDeviceTime {
}

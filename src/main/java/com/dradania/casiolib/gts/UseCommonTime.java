package com.dradania.casiolib.gts;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 共通時刻(補正済みの時刻)を使うことを示します.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface UseCommonTime {
}

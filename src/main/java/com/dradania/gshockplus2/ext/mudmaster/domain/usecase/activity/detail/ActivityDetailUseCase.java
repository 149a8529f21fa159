package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.detail;

import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;

/**
 * Step tracker detail use case.
 */
public class ActivityDetailUseCase {

    /**
     * Get the daily step goal: the target steps of the profile, 0 when none is set.
     *
     * @param gear       gear of the step tracker
     * @param bodyWeight body weight
     * @return target steps
     */
    public static int getTargetSteps(int gear, float bodyWeight) {
        Integer targetSteps = MDWProfileSettingUseCase.getProfileData().getTargetSteps();
        return targetSteps == null ? 0 : targetSteps;
    }
}

package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting;

import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWUnitDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;

/**
 * Unit setting use case.
 */
public class MDWUnitSettingUseCase {

    /**
     * Get unit data
     *
     * @return Unit data
     */
    public static MDWUnitEntity getUnitData() {
        return MDWUnitDataSource.getUnit();
    }

    /**
     * Save unit data
     *
     * @param mdwUnitEntity : Unit data
     */
    public static void saveUnitData(MDWUnitEntity mdwUnitEntity) {
        MDWUnitDataSource.setUnit(mdwUnitEntity);
    }
}

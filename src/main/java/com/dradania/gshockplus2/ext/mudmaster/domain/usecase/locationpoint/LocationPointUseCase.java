/*
 * Wraps one MDWLocationPointData in a value object whose equality, hash and text form depend only
 * on that data, including when it is null.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.locationpoint;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;

public class LocationPointUseCase {

    private MDWLocationPointData MDWLocationPointData;

    public MDWLocationPointData getMDWLocationPointData() {
        return MDWLocationPointData;
    }

    public void setMDWLocationPointData(MDWLocationPointData data) {
        MDWLocationPointData = data;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LocationPointUseCase)) {
            return false;
        }
        LocationPointUseCase otherUseCase = (LocationPointUseCase) other;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that narrows
        // canEqual will refuse to equal a plain instance from either side.
        if (!otherUseCase.canEqual(this)) {
            return false;
        }
        MDWLocationPointData thisData = getMDWLocationPointData();
        MDWLocationPointData otherData = otherUseCase.getMDWLocationPointData();
        if (thisData == null ? otherData != null : !thisData.equals(otherData)) {
            return false;
        }
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof LocationPointUseCase;
    }

    @Override
    public int hashCode() {
        MDWLocationPointData data = getMDWLocationPointData();
        // Agrees with equals: equal data gives equal hashes, and null data always hashes to 59.
        return 59 + (data == null ? 0 : data.hashCode());
    }

    @Override
    public String toString() {
        return "LocationPointUseCase(MDWLocationPointData=" + getMDWLocationPointData() + ")";
    }
}

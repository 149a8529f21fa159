package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A location point handed over by the host: its date string and coordinates. Passed to
 * LocationPointActivity as an intent extra.
 */
@Data
public class MDWLocationPointData implements Serializable {
    private String date;
    private double latitude;
    private double longitude;
}

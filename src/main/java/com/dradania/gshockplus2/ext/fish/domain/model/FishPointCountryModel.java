package com.dradania.gshockplus2.ext.fish.domain.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the country list on the point choice screen.
 */
@Getter
@Setter
public class FishPointCountryModel {
    private String countryName;
}

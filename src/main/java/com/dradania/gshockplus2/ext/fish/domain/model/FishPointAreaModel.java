/*
 * Groups country models under one area name, with Lombok accessors.
 */
package com.dradania.gshockplus2.ext.fish.domain.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class FishPointAreaModel {
    private String areaName;
    private ArrayList<FishPointCountryModel> countryModels;
}

package com.esri.arcgisruntime;

public final class R {
}

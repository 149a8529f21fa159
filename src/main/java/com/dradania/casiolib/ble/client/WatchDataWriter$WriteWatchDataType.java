package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.WatchDataManager$WatchDataType;

enum WatchDataWriter$WriteWatchDataType
{
  /**
   * The four course-related constants all map to global type COURSE. A reverse lookup for COURSE
   * therefore always yields COURSE, the first declared.
   */
  COURSE(WatchDataManager$WatchDataType.COURSE, (byte)22),  COURSE_HEADER(WatchDataManager$WatchDataType.COURSE, (byte)21),  POI(WatchDataManager$WatchDataType.COURSE, (byte)20),  POI_HEADER(WatchDataManager$WatchDataType.COURSE, (byte)19),  CEP(WatchDataManager$WatchDataType.CEP, (byte)24);
  
  final byte mDrspCategories;
  private final WatchDataManager$WatchDataType mType;
  private final int mTimeoutMinute;
  
  private WatchDataWriter$WriteWatchDataType(WatchDataManager$WatchDataType watchDataType, byte drspCategories)
  {
    mType = watchDataType;
    mDrspCategories = drspCategories;
    // Every constant gets a zero timeout, because no constructor takes one.
    mTimeoutMinute = 0;
  }
  
  /**
   * Returns the first constant in declaration order whose global type matches, or null when none
   * matches.
   */
  public static WatchDataWriter$WriteWatchDataType getWriteWatchDataTypeFrom(WatchDataManager$WatchDataType watchDataType)
  {
    for (WatchDataWriter$WriteWatchDataType writeWatchDataType : values()) {
      if (writeWatchDataType.getGlobalType() == watchDataType) {
        return writeWatchDataType;
      }
    }
    return null;
  }
  
  public byte getDrspCategories()
  {
    return mDrspCategories;
  }
  
  public WatchDataManager$WatchDataType getGlobalType()
  {
    return mType;
  }
  
  public int getTimeoutMinute()
  {
    return mTimeoutMinute;
  }
}

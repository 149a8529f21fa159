package com.dradania.gshockplus2.ext.mudmaster.xamarin;

import java.util.ArrayList;

/**
 * This is the header of an altitude log batch. count is stored separately and is never checked
 * against the sizes of the two lists.
 */
public class WatchIFReceptor$AltPointHeadData {
   public ArrayList altitudeHourList;
   public long count;
   public ArrayList pointMemoryList;
   public String startDate;

   /**
    * equals calls other.canEqual(this), so a subclass that overrides canEqual can refuse equality
    * and keep the relation symmetric.
    */
   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$AltPointHeadData;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$AltPointHeadData)) {
         return false;
      } else {
         WatchIFReceptor$AltPointHeadData other = (WatchIFReceptor$AltPointHeadData)o;
         // Fields are compared in the order startDate, count, altitudeHourList, pointMemoryList. A
         // null field equals only null, and the lists compare element by element.
         return !other.canEqual(this)?false:(this.getStartDate() == null?other.getStartDate() != null:!this.getStartDate().equals(other.getStartDate()))?false:(this.getCount() != other.getCount()?false:(this.getAltitudeHourList() == null?other.getAltitudeHourList() != null:!this.getAltitudeHourList().equals(other.getAltitudeHourList()))?false:(this.getPointMemoryList() == null?other.getPointMemoryList() == null:this.getPointMemoryList().equals(other.getPointMemoryList())));
      }
   }

   public ArrayList getAltitudeHourList() {
      return this.altitudeHourList;
   }

   public long getCount() {
      return this.count;
   }

   public ArrayList getPointMemoryList() {
      return this.pointMemoryList;
   }

   public String getStartDate() {
      return this.startDate;
   }

   public int hashCode() {
      int result;
      if(this.getStartDate() == null) {
         result = 0;
      } else {
         result = this.getStartDate().hashCode();
      }

      // With startDate, count and both lists all null or zero, the hash is (0+59)*59 = 3481, then
      // 205379, then 12117361.
      result = (result + 59) * 59;
      long count = this.getCount();
      // The 64-bit count is folded into 32 bits by XORing its high and low halves.
      result = result + (int)(count ^ count >>> 32);
      int altitudeHash;
      if(this.getAltitudeHourList() == null) {
         altitudeHash = 0;
      } else {
         altitudeHash = this.getAltitudeHourList().hashCode();
      }

      result = result * 59 + altitudeHash;
      int pointMemoryHash = 0;
      if(this.getPointMemoryList() != null) {
         pointMemoryHash = this.getPointMemoryList().hashCode();
      }

      return result * 59 + pointMemoryHash;
   }

   public void setAltitudeHourList(ArrayList altitudeHourList) {
      this.altitudeHourList = altitudeHourList;
   }

   public void setCount(long count) {
      this.count = count;
   }

   public void setPointMemoryList(ArrayList pointMemoryList) {
      this.pointMemoryList = pointMemoryList;
   }

   public void setStartDate(String startDate) {
      this.startDate = startDate;
   }

   public String toString() {
      return "WatchIFReceptor.AltPointHeadData(startDate=" + this.getStartDate() + ", count=" + this.getCount() + ", altitudeHourList=" + this.getAltitudeHourList() + ", pointMemoryList=" + this.getPointMemoryList() + ")";
   }
}

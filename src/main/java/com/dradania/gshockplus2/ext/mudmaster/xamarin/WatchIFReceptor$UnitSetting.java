package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * Holds three unit choices as longs. This class does not check which codes are valid.
 */
public class WatchIFReceptor$UnitSetting {
   public long barometer;
   public long distance;
   public long temperature;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$UnitSetting;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$UnitSetting)) {
         return false;
      } else {
         WatchIFReceptor$UnitSetting other = (WatchIFReceptor$UnitSetting)o;
         // distance is compared first, then barometer, then temperature.
         return !other.canEqual(this)?false:(this.getDistance() != other.getDistance()?false:(this.getBarometer() != other.getBarometer()?false:this.getTemperature() == other.getTemperature()));
      }
   }

   public long getBarometer() {
      return this.barometer;
   }

   public long getDistance() {
      return this.distance;
   }

   public long getTemperature() {
      return this.temperature;
   }

   public int hashCode() {
      long value = this.getDistance();
      int distanceHash = (int)(value ^ value >>> 32);
      value = this.getBarometer();
      int barometerHash = (int)(value ^ value >>> 32);
      value = this.getTemperature();
      // For example, distance 2 with the others at 0 gives ((2+59)*59 + 0)*59 = 212341.
      return ((distanceHash + 59) * 59 + barometerHash) * 59 + (int)(value >>> 32 ^ value);
   }

   public void setBarometer(long barometer) {
      this.barometer = barometer;
   }

   public void setDistance(long distance) {
      this.distance = distance;
   }

   public void setTemperature(long temperature) {
      this.temperature = temperature;
   }

   public String toString() {
      return "WatchIFReceptor.UnitSetting(distance=" + this.getDistance() + ", barometer=" + this.getBarometer() + ", temperature=" + this.getTemperature() + ")";
   }
}

package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public class WatchIFReceptor$AltitudeHourLog {
   public long alt;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$AltitudeHourLog;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$AltitudeHourLog)) {
         return false;
      } else {
         WatchIFReceptor$AltitudeHourLog other = (WatchIFReceptor$AltitudeHourLog)o;
         return !other.canEqual(this)?false:this.getAlt() == other.getAlt();
      }
   }

   public long getAlt() {
      return this.alt;
   }

   public int hashCode() {
      long alt = this.getAlt();
      // The high and low halves are XORed before the cast. For example, alt -1 folds to 0 and
      // hashes to 59, the same as alt 0.
      return (int)(alt ^ alt >>> 32) + 59;
   }

   public void setAlt(long alt) {
      this.alt = alt;
   }

   public String toString() {
      return "WatchIFReceptor.AltitudeHourLog(alt=" + this.getAlt() + ")";
   }
}

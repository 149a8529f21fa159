package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * The same fields as StepTrackerDailyData plus an enable flag, which also takes part in equals and
 * hashCode.
 */
public class WatchIFReceptor$StepTrackerWeekData {
   public float calorie;
   public String date;
   public boolean enable;
   public int stepCount;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$StepTrackerWeekData;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$StepTrackerWeekData)) {
         return false;
      } else {
         WatchIFReceptor$StepTrackerWeekData other = (WatchIFReceptor$StepTrackerWeekData)o;
         // date, stepCount, calorie and enable must all match. calorie uses Float.compare, as in
         // the daily class.
         return !other.canEqual(this)?false:(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate()))?false:(this.getStepCount() != other.getStepCount()?false:(Float.compare(this.getCalorie(), other.getCalorie()) != 0?false:this.isEnable() == other.isEnable()));
      }
   }

   public float getCalorie() {
      return this.calorie;
   }

   public String getDate() {
      return this.date;
   }

   public int getStepCount() {
      return this.stepCount;
   }

   public int hashCode() {
      // The flag adds 79 when true and 97 when false, so the two states hash differently.
      int enableHash = 79;
      int result;
      if(this.getDate() == null) {
         result = 0;
      } else {
         result = this.getDate().hashCode();
      }

      // With a null date, zero counts and enable false, the hash is 205379*59 + 97 = 12117458.
      result = (((result + 59) * 59 + this.getStepCount()) * 59 + Float.floatToIntBits(this.getCalorie())) * 59;
      if(!this.isEnable()) {
         enableHash = 97;
      }

      return result + enableHash;
   }

   public boolean isEnable() {
      return this.enable;
   }

   public void setCalorie(float calorie) {
      this.calorie = calorie;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setEnable(boolean enable) {
      this.enable = enable;
   }

   public void setStepCount(int stepCount) {
      this.stepCount = stepCount;
   }

   public String toString() {
      return "WatchIFReceptor.StepTrackerWeekData(date=" + this.getDate() + ", stepCount=" + this.getStepCount() + ", calorie=" + this.getCalorie() + ", enable=" + this.isEnable() + ")";
   }
}

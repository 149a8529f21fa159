package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * A summary for one day, with an int step count and a float calorie value.
 */
public class WatchIFReceptor$StepTrackerDailyData {
   public float calorie;
   public String date;
   public int stepCount;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$StepTrackerDailyData;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$StepTrackerDailyData)) {
         return false;
      } else {
         WatchIFReceptor$StepTrackerDailyData other = (WatchIFReceptor$StepTrackerDailyData)o;
         // Float.compare makes NaN equal to NaN and keeps 0.0f and -0.0f apart. This matches
         // floatToIntBits in hashCode.
         return !other.canEqual(this)?false:(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate()))?false:(this.getStepCount() != other.getStepCount()?false:Float.compare(this.getCalorie(), other.getCalorie()) == 0);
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
      int dateHash;
      if(this.getDate() == null) {
         dateHash = 0;
      } else {
         dateHash = this.getDate().hashCode();
      }

      // With a null date, 0 steps and 0.0f calories, the hash is (59*59 + 0)*59 + 0 = 205379.
      return (((dateHash + 59) * 59 + this.getStepCount()) * 59 + Float.floatToIntBits(this.getCalorie()));
   }

   public void setCalorie(float calorie) {
      this.calorie = calorie;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setStepCount(int stepCount) {
      this.stepCount = stepCount;
   }

   public String toString() {
      return "WatchIFReceptor.StepTrackerDailyData(date=" + this.getDate() + ", stepCount=" + this.getStepCount() + ", calorie=" + this.getCalorie() + ")";
   }
}

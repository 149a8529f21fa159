package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * Holds daily step and exercise totals. Neither setter checks range or sign.
 */
public class WatchIFReceptor$ExerciseDailyLog {
   public long exerciseDaily;
   public long stepDaily;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$ExerciseDailyLog;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$ExerciseDailyLog)) {
         return false;
      } else {
         WatchIFReceptor$ExerciseDailyLog other = (WatchIFReceptor$ExerciseDailyLog)o;
         // stepDaily is compared first, then exerciseDaily. Both must match.
         return !other.canEqual(this)?false:(this.getStepDaily() != other.getStepDaily()?false:this.getExerciseDaily() == other.getExerciseDaily());
      }
   }

   public long getExerciseDaily() {
      return this.exerciseDaily;
   }

   public long getStepDaily() {
      return this.stepDaily;
   }

   public int hashCode() {
      long value = this.getStepDaily();
      int stepHash = (int)(value ^ value >>> 32);
      value = this.getExerciseDaily();
      // The XOR operand order does not change the fold. For example, stepDaily 1 and exerciseDaily
      // 2 give (1+59)*59 + 2 = 3542.
      return (stepHash + 59) * 59 + (int)(value >>> 32 ^ value);
   }

   public void setExerciseDaily(long exerciseDaily) {
      this.exerciseDaily = exerciseDaily;
   }

   public void setStepDaily(long stepDaily) {
      this.stepDaily = stepDaily;
   }

   public String toString() {
      return "WatchIFReceptor.ExerciseDailyLog(stepDaily=" + this.getStepDaily() + ", exerciseDaily=" + this.getExerciseDaily() + ")";
   }
}

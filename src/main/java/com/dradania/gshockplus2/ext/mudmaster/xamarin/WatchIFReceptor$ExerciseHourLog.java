package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * The hourly counterpart of ExerciseDailyLog, with the same equality and hash scheme.
 */
public class WatchIFReceptor$ExerciseHourLog {
   public long exercise;
   public long step;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$ExerciseHourLog;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$ExerciseHourLog)) {
         return false;
      } else {
         WatchIFReceptor$ExerciseHourLog other = (WatchIFReceptor$ExerciseHourLog)o;
         return !other.canEqual(this)?false:(this.getStep() != other.getStep()?false:this.getExercise() == other.getExercise());
      }
   }

   public long getExercise() {
      return this.exercise;
   }

   public long getStep() {
      return this.step;
   }

   public int hashCode() {
      long value = this.getStep();
      int stepHash = (int)(value ^ value >>> 32);
      value = this.getExercise();
      // For example, step 0 and exercise 0 give (0+59)*59 + 0 = 3481.
      return (stepHash + 59) * 59 + (int)(value >>> 32 ^ value);
   }

   public void setExercise(long exercise) {
      this.exercise = exercise;
   }

   public void setStep(long step) {
      this.step = step;
   }

   public String toString() {
      return "WatchIFReceptor.ExerciseHourLog(step=" + this.getStep() + ", exercise=" + this.getExercise() + ")";
   }
}

package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * Holds height, weight and goal steps as plain longs. No unit or range is enforced here.
 */
public class WatchIFReceptor$ProfileSetting {
   public long goalStep;
   public long height;
   public long weight;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$ProfileSetting;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$ProfileSetting)) {
         return false;
      } else {
         WatchIFReceptor$ProfileSetting other = (WatchIFReceptor$ProfileSetting)o;
         // height is compared first, then weight, then goalStep.
         return !other.canEqual(this)?false:(this.getHeight() != other.getHeight()?false:(this.getWeight() != other.getWeight()?false:this.getGoalStep() == other.getGoalStep()));
      }
   }

   public long getGoalStep() {
      return this.goalStep;
   }

   public long getHeight() {
      return this.height;
   }

   public long getWeight() {
      return this.weight;
   }

   public int hashCode() {
      long value = this.getHeight();
      int heightHash = (int)(value ^ value >>> 32);
      value = this.getWeight();
      int weightHash = (int)(value ^ value >>> 32);
      value = this.getGoalStep();
      // For example, height 1, weight 0 and goalStep 0 give ((1+59)*59 + 0)*59 = 208860. Larger
      // values wrap silently on int overflow.
      return ((heightHash + 59) * 59 + weightHash) * 59 + (int)(value >>> 32 ^ value);
   }

   public void setGoalStep(long goalStep) {
      this.goalStep = goalStep;
   }

   public void setHeight(long height) {
      this.height = height;
   }

   public void setWeight(long weight) {
      this.weight = weight;
   }

   public String toString() {
      return "WatchIFReceptor.ProfileSetting(height=" + this.getHeight() + ", weight=" + this.getWeight() + ", goalStep=" + this.getGoalStep() + ")";
   }
}

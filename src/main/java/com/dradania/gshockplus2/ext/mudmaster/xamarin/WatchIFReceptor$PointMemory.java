package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * One saved point, with its date, altitude, DST and time zone values stored as given, without
 * conversion.
 */
public class WatchIFReceptor$PointMemory {
   public long dst;
   public long dstDiff;
   public String memoDate;
   public long memoAlt;
   public long tzone;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$PointMemory;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$PointMemory)) {
         return false;
      } else {
         WatchIFReceptor$PointMemory other = (WatchIFReceptor$PointMemory)o;
         // The fields are compared in the order memoDate, memoAlt, dst, dstDiff, tzone, and all
         // five must match.
         return !other.canEqual(this)?false:(this.getMemoDate() == null?other.getMemoDate() != null:!this.getMemoDate().equals(other.getMemoDate()))?false:(this.getMemoAlt() != other.getMemoAlt()?false:(this.getDst() != other.getDst()?false:(this.getDstDiff() != other.getDstDiff()?false:this.getTzone() == other.getTzone())));
      }
   }

   public long getDst() {
      return this.dst;
   }

   public long getDstDiff() {
      return this.dstDiff;
   }

   public long getMemoAlt() {
      return this.memoAlt;
   }

   public String getMemoDate() {
      return this.memoDate;
   }

   public long getTzone() {
      return this.tzone;
   }

   public int hashCode() {
      int result;
      if(this.getMemoDate() == null) {
         result = 0;
      } else {
         result = this.getMemoDate().hashCode();
      }

      // With a null memoDate and all longs at zero, each step multiplies by 59, so the hash is
      // 59^5 = 714924299, which still fits in an int.
      result += 59;
      long value = this.getMemoAlt();
      result = result * 59 + (int)(value ^ value >>> 32);
      value = this.getDst();
      result = result * 59 + (int)(value ^ value >>> 32);
      value = this.getDstDiff();
      result = result * 59 + (int)(value ^ value >>> 32);
      value = this.getTzone();
      return result * 59 + (int)(value >>> 32 ^ value);
   }

   public void setDst(long dst) {
      this.dst = dst;
   }

   public void setDstDiff(long dstDiff) {
      this.dstDiff = dstDiff;
   }

   public void setMemoAlt(long memoAlt) {
      this.memoAlt = memoAlt;
   }

   public void setMemoDate(String memoDate) {
      this.memoDate = memoDate;
   }

   public void setTzone(long tzone) {
      this.tzone = tzone;
   }

   public String toString() {
      return "WatchIFReceptor.PointMemory(memoDate=" + this.getMemoDate() + ", memoAlt=" + this.getMemoAlt() + ", dst=" + this.getDst() + ", dstDiff=" + this.getDstDiff() + ", tzone=" + this.getTzone() + ")";
   }
}

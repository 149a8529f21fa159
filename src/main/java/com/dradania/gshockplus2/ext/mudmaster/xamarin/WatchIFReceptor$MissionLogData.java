package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * status is a plain int. Nothing here ties it to MissionLogStatus, so any int is accepted.
 */
public class WatchIFReceptor$MissionLogData {
   public String date;
   public int status;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$MissionLogData;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$MissionLogData)) {
         return false;
      } else {
         WatchIFReceptor$MissionLogData other = (WatchIFReceptor$MissionLogData)o;
         // status is compared first, then date. A null date equals only null.
         return !other.canEqual(this)?false:(this.getStatus() != other.getStatus()?false:!(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate())));
      }
   }

   public String getDate() {
      return this.date;
   }

   public int getStatus() {
      return this.status;
   }

   public int hashCode() {
      int dateHash = 0;
      // status enters the hash first. For example, status 1 with a null date gives (59+1)*59 =
      // 3540.
      int result = 59 + this.getStatus();
      if(this.getDate() != null) {
         dateHash = this.getDate().hashCode();
      }

      return result * 59 + dateHash;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public String toString() {
      return "WatchIFReceptor.MissionLogData(status=" + this.getStatus() + ", date=" + this.getDate() + ")";
   }
}

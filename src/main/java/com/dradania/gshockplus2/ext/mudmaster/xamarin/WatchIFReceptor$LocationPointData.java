package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * Holds a date string and a latitude and longitude. Neither coordinate is range-checked.
 */
public class WatchIFReceptor$LocationPointData {
   public String date;
   public double latitude;
   public double longitude;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$LocationPointData;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$LocationPointData)) {
         return false;
      } else {
         WatchIFReceptor$LocationPointData other = (WatchIFReceptor$LocationPointData)o;
         // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
         // matches hashCode, which uses doubleToLongBits.
         return !other.canEqual(this)?false:(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate()))?false:(Double.compare(this.getLatitude(), other.getLatitude()) != 0?false:Double.compare(this.getLongitude(), other.getLongitude()) == 0);
      }
   }

   public String getDate() {
      return this.date;
   }

   public double getLatitude() {
      return this.latitude;
   }

   public double getLongitude() {
      return this.longitude;
   }

   public int hashCode() {
      int result;
      if(this.getDate() == null) {
         result = 0;
      } else {
         result = this.getDate().hashCode();
      }

      result += 59;
      long bits = Double.doubleToLongBits(this.getLatitude());
      int latitudeHash = (int)(bits ^ bits >>> 32);
      bits = Double.doubleToLongBits(this.getLongitude());
      // With a null date and both coordinates 0.0, the hash is (59*59 + 0)*59 + 0 = 205379.
      return (result * 59 + latitudeHash) * 59 + (int)(bits >>> 32 ^ bits);
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   public void setLongitude(double longitude) {
      this.longitude = longitude;
   }

   public String toString() {
      return "WatchIFReceptor.LocationPointData(date=" + this.getDate() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ")";
   }
}

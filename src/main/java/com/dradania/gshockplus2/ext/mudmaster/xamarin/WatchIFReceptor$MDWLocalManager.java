package com.dradania.gshockplus2.ext.mudmaster.xamarin;

import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;

/**
 * Wraps the presenter returned by initService. The field is package-private, so WatchIFReceptor
 * sets it directly.
 */
public class WatchIFReceptor$MDWLocalManager {
   LocationCollectionPresenter presenter;

   public boolean canEqual(Object o) {
      return o instanceof WatchIFReceptor$MDWLocalManager;
   }

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof WatchIFReceptor$MDWLocalManager)) {
         return false;
      } else {
         WatchIFReceptor$MDWLocalManager other = (WatchIFReceptor$MDWLocalManager)o;
         // Two managers are equal only when their presenters are equal by the presenter's own
         // equals, or both are null.
         return !other.canEqual(this)?false:!(this.getPresenter() == null?other.getPresenter() != null:!this.getPresenter().equals(other.getPresenter()));
      }
   }

   public LocationCollectionPresenter getPresenter() {
      return this.presenter;
   }

   public int hashCode() {
      int presenterHash = 0;
      if(this.getPresenter() != null) {
         presenterHash = this.getPresenter().hashCode();
      }

      // A null presenter hashes to 59.
      return 59 + presenterHash;
   }

   public void setPresenter(LocationCollectionPresenter presenter) {
      this.presenter = presenter;
   }

   public String toString() {
      return "WatchIFReceptor.MDWLocalManager(presenter=" + this.getPresenter() + ")";
   }
}

package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public enum WatchIFReceptor$MissionLogStatus {
   NOFUNCTION(0),
   START(1),
   CONTINUE(2),
   STOP(3);
   /**
    * Each id currently equals the constant's ordinal. Reordering the constants keeps the ids but
    * changes the ordinals.
    */
   private final int id;

   private WatchIFReceptor$MissionLogStatus(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }
}

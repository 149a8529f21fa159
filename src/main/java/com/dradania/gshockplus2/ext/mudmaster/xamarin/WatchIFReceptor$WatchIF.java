package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface WatchIFReceptor$WatchIF {
}

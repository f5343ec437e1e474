/*
 * Collects a fixed number of entries for one date, each an id, an hour count and a marker. It then
 * sets each marker's weight to its share of the total hours. Callers fill slots in order through
 * add, and weights are set only when the last slot is written, so markers read earlier keep weight
 * 0. The total is also formatted as hours and minutes.
 */
package com.squareup.timessquare;

import java.text.DecimalFormat;
import java.util.Date;

public class ShiftInfo {
 private double[] hours;	
 private MarkerView[] markers;
 private Date date;
 int currentIndex;
 int size;
 public long[] ids;
	public ShiftInfo(Date date, int size){
       hours = new double[size];
       markers = new MarkerView[size];
       ids = new long[size];
		this.date = date;
        this.currentIndex = 0;
        this.size = size;
	}
	
    // Marker weights are computed once the last slot has been filled.
    public void add(long id, double totalHours, MarkerView markerView){
              hours[currentIndex] = totalHours;
              markers[currentIndex] = markerView;
              ids[currentIndex] = id;
              // Once the last slot is written, currentIndex stays at size - 1, so a further add
              // overwrites that slot and recomputes the weights.
              if(currentIndex == size - 1){
                  updateWeights();
              }
              else {
            	  currentIndex++;
              }
    }
	
	private void updateWeights(){
	  	 double total = getTotalHours();
	  	 for(int i = 0; i < hours.length; i++){
	  		// Entries of 3 and 1 hours give weights 0.75 and 0.25.
	  		markers[i].setWeight((float)(hours[i] / total));
	  	 }
	}
	
	public Date getDate(){
		return date;
	}
	
	public MarkerView[] getMarkers(){
		return markers;
	}
	
	public double getTotalHours(){
		double  ans = 0.0;
	   for(int i =0; i < hours.length; i++){
		   ans += hours[i];
	   }
	   return ans;
	}
    
    public long getId(int poistion){
    	return ids[poistion];
    }
	
    public int getSize(){
    	return size;
    }
	public long[] getIds(){
		return ids;
	}
	
	public String getTotalHoursText(){
		DecimalFormat hourFormat = new DecimalFormat("#0");
		DecimalFormat minFormat = new DecimalFormat("00");
		// Rounds to whole minutes before splitting, so 7.99 hours is 479.4 minutes, rounded to 479
		// and shown as 7:59.
		long totalMins = Math.round(getTotalHours() * 60);
		int hours = (int) (totalMins / 60);
		int minutes = (int) (totalMins % 60);
		return hourFormat.format(hours) +":" + minFormat.format(minutes);
	}
}

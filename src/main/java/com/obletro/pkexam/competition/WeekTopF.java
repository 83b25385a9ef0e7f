/*
 * A DayTopF variant for the weekly ranking: it sets type to "1" and keeps old and new cycle ids
 * under week-specific keys; the factories store the past-champion flag in the arguments.
 */
package com.obletro.pkexam.competition;

import android.os.Bundle;

public class WeekTopF extends DayTopF {
	 TopRankInf topRankInf=null;
	 static DayTopF newInstance(boolean ispastchampion) {
		 return newWeekInstance(ispastchampion);
	 }
	 static WeekTopF newWeekInstance(boolean ispastchampion) {  
		 WeekTopF weekTopF = new WeekTopF();
	     Bundle args = new Bundle();  
	     args.putBoolean("key_is_pastchampion", ispastchampion);  
	     weekTopF.setArguments(args);  
	     return weekTopF;  
	 }
	@Override
	protected void setType() {
		type="1";
	}
	@Override
	protected String getOldCycleIdKey() {
		return "key_old_week_cycleid";
	}
	@Override
	protected String getNewCycleIdKey() {
		return "key_new_week_cycleid";
	}
}

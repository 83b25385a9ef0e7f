/*
 * A DayTopF variant for the yearly ranking: it sets type to "4" and keeps old and new cycle ids
 * under year-specific keys; the factories store the past-champion flag in the arguments.
 */
package com.obletro.pkexam.competition;

import android.os.Bundle;

public class YearTopF extends DayTopF {
	 TopRankInf topRankInf=null;
	 static DayTopF newInstance(boolean ispastchampion) {
		 return newYearInstance(ispastchampion);
	 }
	 static YearTopF newYearInstance(boolean ispastchampion) {  
		 YearTopF yearTopF = new YearTopF();
	     Bundle args = new Bundle();  
	     args.putBoolean("key_is_pastchampion", ispastchampion);  
	     yearTopF.setArguments(args);  
	     return yearTopF;  
	 }
	@Override
	protected void setType() {
		type="4";
	}
	@Override
	protected String getOldCycleIdKey() {
		return "key_old_year_cycleid";
	}
	@Override
	protected String getNewCycleIdKey() {
		return "key_new_year_cycleid";
	}
}

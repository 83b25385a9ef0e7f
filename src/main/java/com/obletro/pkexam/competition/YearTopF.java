package com.obletro.pkexam.competition;

import android.os.Bundle;

public class YearTopF extends DayTopF {
	 TopRankInf topRankInf=null;
	 /**
	  * Returns a YearTopF typed as DayTopF; the flag is kept in arguments so fragment recreation
	  * restores it.
	  */
	 static DayTopF newInstance(boolean ispastchampion) {
		 return newInstance_2(ispastchampion);
	 }
	 static YearTopF newInstance_2(boolean ispastchampion) {  
		 YearTopF dtf = new YearTopF();
	     Bundle args = new Bundle();  
	     args.putBoolean("key_is_pastchampion", ispastchampion);  
	     dtf.setArguments(args);  
	     return dtf;  
	 }
	@Override
	protected void setType() {
		type="4";
	}
	/**
	 * Year-specific keys keep year cycle ids apart from other periods.
	 */
	@Override
	protected String getOldCycleIdKey() {
		return "key_old_year_cycleid";
	}
	@Override
	protected String getNewCycleIdKey() {
		return "key_new_year_cycleid";
	}
}

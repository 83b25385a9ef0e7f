package com.obletro.pkexam.competition;

import android.os.Bundle;

public class WeekTopF extends DayTopF {
	 TopRankInf topRankInf=null;
	 /**
	  * Returns a WeekTopF typed as DayTopF; the flag is kept in arguments so fragment recreation
	  * restores it.
	  */
	 static DayTopF newInstance(boolean ispastchampion) {
		 return newInstance_2(ispastchampion);
	 }
	 static WeekTopF newInstance_2(boolean ispastchampion) {  
		 WeekTopF dtf = new WeekTopF();
	     Bundle args = new Bundle();  
	     args.putBoolean("key_is_pastchampion", ispastchampion);  
	     dtf.setArguments(args);  
	     return dtf;  
	 }
	@Override
	protected void setType() {
		type="1";
	}
	/**
	 * Week-specific keys keep week cycle ids apart from other periods.
	 */
	@Override
	protected String getOldCycleIdKey() {
		return "key_old_week_cycleid";
	}
	@Override
	protected String getNewCycleIdKey() {
		return "key_new_week_cycleid";
	}
}

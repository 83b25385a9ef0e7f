/*
 * A half-year ranking list that reuses DayTopF and overrides only the ranking type ("3") and the
 * preference keys for the old and new cycle ids.
 */
package com.obletro.pkexam.competition;

import android.os.Bundle;

public class HalfYearTopF extends DayTopF {
	TopRankInf topRankInf = null;

	/**
	 * Returns a HalfYearTopF typed as DayTopF. The factory stores isPastChampion under
	 * "key_is_pastchampion".
	 */
	static DayTopF newInstance(boolean isPastChampion) {
		return HalfYearTopF.newHalfYearInstance(isPastChampion);
	}

	static HalfYearTopF newHalfYearInstance(boolean isPastChampion) {
		HalfYearTopF halfYearTopF = new HalfYearTopF();
		Bundle bundle = new Bundle();
		bundle.putBoolean("key_is_pastchampion", isPastChampion);
		halfYearTopF.setArguments(bundle);
		return halfYearTopF;
	}

	@Override
	protected void setType() {
		type = "3";
	}

	@Override
	protected String getOldCycleIdKey() {
		return "key_old_half_year_cycleid";
	}

	@Override
	protected String getNewCycleIdKey() {
		return "key_new_half_year_cycleid";
	}
}

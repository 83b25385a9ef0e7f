/*
 * Monthly ranking page built on DayTopF, using type "2" and its own storage keys for old and new
 * cycle ids; the factories pass the past-champion flag under "key_is_pastchampion".
 */
package com.obletro.pkexam.competition;

import android.os.Bundle;

public class MonthTopF extends DayTopF {
    TopRankInf topRankInf = null;

    /**
     * Returns a MonthTopF so calls through this class never yield a plain DayTopF.
     */
    static DayTopF newInstance(boolean isPastChampion) {
        return newMonthInstance(isPastChampion);
    }

    static MonthTopF newMonthInstance(boolean isPastChampion) {
        MonthTopF topRankF = new MonthTopF();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_pastchampion", isPastChampion);
        topRankF.setArguments(bundle);
        return topRankF;
    }

    @Override
    protected void setType() {
        type = "2";
    }

    @Override
    protected String getOldCycleIdKey() {
        return "key_old_month_cycleid";
    }

    @Override
    protected String getNewCycleIdKey() {
        return "key_new_month_cycleid";
    }
}

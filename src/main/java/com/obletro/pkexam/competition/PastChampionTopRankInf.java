/*
 * Ranking page that always sets the past-champion flag and opens at intent index
 * "key_current_index", default 5.
 */
package com.obletro.pkexam.competition;

/**
 * 历届冠军页面
 */
public class PastChampionTopRankInf extends TopRankInf {

	@Override
	protected void setPastChampion() {
		isPastChampion = true;
	}

	@Override
	protected void setCurrentIndex() {
		currentIndex = getIntent().getIntExtra("key_current_index", 5);
	}
}

package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;
import java.util.List;

/**
 * Esports filter data: the game types and the last day with matches (maxDate, unix seconds).
 */
public class EsFilter implements Serializable {

	private List<GameTypes> gameTypes;
	private String maxDate;

	public List<GameTypes> getGameTypes() {
		return gameTypes;
	}

	public void setGameTypes(List<GameTypes> gameTypes) {
		this.gameTypes = gameTypes;
	}

	public String getMaxDate() {
		return maxDate;
	}

	public void setMaxDate(String maxDate) {
		this.maxDate = maxDate;
	}
}

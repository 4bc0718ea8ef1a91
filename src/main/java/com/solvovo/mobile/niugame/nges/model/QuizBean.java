package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of betting records, the game types to filter by and the number of pages as text.
 */
public class QuizBean implements Serializable {

	private List<ItemQuiz> list;
	private ArrayList<GameTypes> games;
	private String pageCount;

	public List<ItemQuiz> getList() {
		return list;
	}

	public void setList(List<ItemQuiz> list) {
		this.list = list;
	}

	public ArrayList<GameTypes> getGames() {
		return games;
	}

	public void setGames(ArrayList<GameTypes> games) {
		this.games = games;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
}

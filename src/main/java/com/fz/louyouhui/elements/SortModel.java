package com.fz.louyouhui.elements;

/**
 * One entry of the A to Z pickers: a name, its id and the letter it is filed under ("#" for
 * names that do not start with a letter).
 */
public class SortModel {
	private int id;
	private String name;
	private String sortLetters;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

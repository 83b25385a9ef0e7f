/*
 * Holds one region row. The constructor takes all six columns in table order but stores three, and
 * there are no setters, so an Area cannot change after construction.
 */
package com.obletro.pkexam.bean;

/** 地区，tk_region_city表的一行（界面只用到id、name和pid） */
public class Area {
	private int id;
	private String name;
	private int pid;

	public Area(int id, String name, String firstChar, int pid, int level, int sort) {
		this.id = id;
		this.name = name;
		this.pid = pid;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPid() {
		return pid;
	}
}

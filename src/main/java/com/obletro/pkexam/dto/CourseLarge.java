package com.obletro.pkexam.dto;

import java.util.List;

/**
 * 科目大类
 */
public class CourseLarge extends CourseSmall
{
	/**
	 * Adds only the subcategory list; every other field comes from CourseSmall.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the setter stores the given list itself, not a copy.
	 */
	private List<CourseSmall> typeList;// 二级分类
	
	/**
	 * @return the typeList
	 */
	public List<CourseSmall> getTypeList()
	{
		return typeList;
	}
	
	/**
	 * @param typeList
	 *            the typeList to set
	 */
	public void setTypeList(List<CourseSmall> typeList)
	{
		this.typeList = typeList;
	}
}

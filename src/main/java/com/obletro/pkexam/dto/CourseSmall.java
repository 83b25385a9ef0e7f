package com.obletro.pkexam.dto;

import java.io.Serializable;

/**
 * 科目类型
 */
public class CourseSmall implements Serializable
{
	/**
	 * Keep this id fixed while the fields stay compatible; changing it makes earlier serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String typeId;
	private String typeName;
	private String typePhoto;
	/**
	 * Counts and the rate are kept as strings, exactly as given; nothing here parses or
	 * range-checks them, so convert before doing arithmetic.
	 */
	private String allCount;
	private String practiceCount;
	private String correctRate;
	/**
	 * An int, so a category whose level is never set reads 0, which matches neither 1 nor 2.
	 */
	private int floor;// 所处级别 1为一级分类，也就是大类，2为小类
	private String largeTypeName;//所属大类

	/**
	 * @return the typeId
	 */
	public String getTypeId()
	{
		return typeId;
	}

	/**
	 * @param typeId
	 *            the typeId to set
	 */
	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName()
	{
		return typeName;
	}

	/**
	 * @param typeName
	 *            the typeName to set
	 */
	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	/**
	 * @return the typePhoto
	 */
	public String getTypePhoto()
	{
		return typePhoto;
	}

	/**
	 * @param typePhoto
	 *            the typePhoto to set
	 */
	public void setTypePhoto(String typePhoto)
	{
		this.typePhoto = typePhoto;
	}

	/**
	 * @return the allCount
	 */
	public String getAllCount()
	{
		return allCount;
	}

	/**
	 * @param allCount
	 *            the allCount to set
	 */
	public void setAllCount(String allCount)
	{
		this.allCount = allCount;
	}

	/**
	 * @return the practiceCount
	 */
	public String getPracticeCount()
	{
		return practiceCount;
	}

	/**
	 * @param practiceCount
	 *            the practiceCount to set
	 */
	public void setPracticeCount(String practiceCount)
	{
		this.practiceCount = practiceCount;
	}

	/**
	 * @return the correctRate
	 */
	public String getCorrectRate()
	{
		return correctRate;
	}

	/**
	 * @param correctRate
	 *            the correctRate to set
	 */
	public void setCorrectRate(String correctRate)
	{
		this.correctRate = correctRate;
	}
	
	/**
	 * @return the floor
	 */
	public int getFloor()
	{
		return floor;
	}

	/**
	 * @param floor the floor to set
	 */
	public void setFloor(int floor)
	{
		this.floor = floor;
	}
	
	/**
	 * @return the largeTypeName
	 */
	public String getLargeTypeName()
	{
		return largeTypeName;
	}

	/**
	 * @param largeTypeName
	 *            the largeTypeName to set
	 */
	public void setLargeTypeName(String largeTypeName)
	{
		this.largeTypeName = largeTypeName;
	}
}

/*
 * Empty Serializable root class with no fields, only a serialization version.
 */
package com.obletro.pkexam.dto.param;

import java.io.Serializable;

/**
 * 类名称：BaseParam
 * 类描述：请求参数基类
 */
public class BaseParam implements Serializable 
{
	private static final long serialVersionUID = 1L;
}

/*
 * Static factory that hands callers a new PkExamBusiness backed by FactoryImpl.
 */
package com.obletro.pkexam.asynctask.server.factory;

/**
 * 
 *         业务的工厂方法
 */
public class BusinessFactory
{
	
	/**
	 * 私有实例化构造方法
	 */
	private BusinessFactory()
	{
		
	}

	public final static PkExamBusiness create(Object... objects)
	{
		return new FactoryImpl(objects);
	}
	
	    

}

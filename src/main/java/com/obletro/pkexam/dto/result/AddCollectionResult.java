/*
 * Holds the result of adding a question to a collection; it declares nothing beyond what BaseDTO
 * holds.
 */
package com.obletro.pkexam.dto.result;

/** 收藏问题 
 **/
public class AddCollectionResult extends BaseDTO {

	private static final long serialVersionUID = 1L;

}

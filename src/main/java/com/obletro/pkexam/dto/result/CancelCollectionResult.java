/*
 * Holds the result of cancelling a question's collection; it declares no data of its own beyond
 * BaseDTO.
 */
package com.obletro.pkexam.dto.result;

/** 取消收藏问题 
 **/
public class CancelCollectionResult extends BaseDTO {

	private static final long serialVersionUID = 1L;

}

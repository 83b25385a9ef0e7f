/*
 * Declares no fields of its own; it only extends BaseDTO.
 */
package com.obletro.pkexam.dto.result;

/** 发布话题 */
public class PublishResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
}

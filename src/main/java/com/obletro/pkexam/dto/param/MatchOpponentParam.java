/*
 * Carries typeId and mode for an opponent-matching request next to the inherited token; the values
 * pass through unvalidated.
 */
package com.obletro.pkexam.dto.param;

/** 匹配对手 */
public class MatchOpponentParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String typeId;
	private String mode;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}

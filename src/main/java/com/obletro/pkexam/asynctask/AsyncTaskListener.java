/*
 * Callbacks through which ArenaAsyncTask delivers each result: onNetError when offline, onError
 * when rejected, onFinsh when accepted.
 */
package com.obletro.pkexam.asynctask;

import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;

public interface AsyncTaskListener {
	public void onNetError(BaseDTO dto, Operation operation);
	public void onError(BaseDTO dto, Operation operation);
	public void onFinsh(BaseDTO dto, Operation operation, Object[] args);
}

package com.obletro.pkexam.asynctask;

import android.os.AsyncTask;

/**
 * 所有网络任务的基类：doInBackground 在后台线程，onPostExecute 在主线程
 */
public abstract class GoogleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

/*
 * Sends each statistics call to two singletons. init starts both reporters with the inherited
 * activity, and submitData passes the same JSON string to each, JL first and RL second.
 */
package com.caldevia.whlstatistics;

import com.caldevia.sdklibrary.Inter.ISDKStatistics;
import com.caldevia.sdklibrary.Plugin;

public class WHLGameStatistics extends Plugin implements ISDKStatistics {

	public WHLGameStatistics() {
		super();
	}

	@Override
	public void init(String args) {
		WHLJLStatistics.getJlStatistics().jlInit(activity);
		WHLRLStatistics.getRlStatistics().rlInit(activity);
	}

	@Override
	public void submitData(String dataStr) {
		WHLJLStatistics.getJlStatistics().submitData(dataStr);
		WHLRLStatistics.getRlStatistics().submitData(dataStr);
	}

}

/*
 * Holds one static callback; fireResult forwards to it, or drops the result when none is set.
 */
package com.example.libupdate;

public class UpdateInstance {

	private static UpdateCallback _callback;
	
	public static void setCallback(UpdateCallback cb) {
		_callback = cb;
	}
	
	public static void fireResult(String projectName,String code) {
		if (_callback != null) {
			_callback.onResult(projectName,code);
		}
	}

}

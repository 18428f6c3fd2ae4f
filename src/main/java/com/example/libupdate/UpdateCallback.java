/*
 * Receives a project name and result code from UpdateInstance.fireResult.
 */
package com.example.libupdate;

public interface UpdateCallback {
	public abstract void onResult(String projectName,String code);
}

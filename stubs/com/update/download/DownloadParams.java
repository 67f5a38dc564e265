/*
 * Replacement for the update downloader's parameters (outside code that no registry serves): what to
 * fetch, the name of the package it is, and the folder it goes into.
 */
package com.update.download;

import java.io.File;

public class DownloadParams {
	public final String url;
	public final String packageName;
	public final File dir;

	public DownloadParams(String url, String packageName, File dir) {
		this.url = url;
		this.packageName = packageName;
		this.dir = dir;
	}
}

/*
 * Callback through which FileCache hands over a cached or freshly downloaded file.
 */
package com.zallalio.fbagame.common.cache;

import java.io.File;

/**
 * 文件就绪回调
 */
public interface FileCallback {
	   void onFileReady(File file);
	}

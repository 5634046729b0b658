/*
 * Callback that receives a total size, the current value and the latest increment.
 */
package ru.ps.astro;

public interface ProgressListener {
	public void onProgress(long totalSize, long value, long delta);
}

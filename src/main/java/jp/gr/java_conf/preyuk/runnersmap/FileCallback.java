/*
 * Declares a callback that receives a File once it is ready.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import java.io.File;

/**
 * ファイルを受け取るコールバック関数のインターフェース
 */
public interface FileCallback {
	public void onFileReady(File f);

}

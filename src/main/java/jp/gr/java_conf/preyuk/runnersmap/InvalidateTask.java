/*
 * Wraps a SpeedGaugeView invalidate call in a Runnable so that SpeedGaugeView.refresh can post it
 * to the view's UI thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

/**
 * invalidateメソッド呼び出しをUIスレッドで行うクラス
 */
class InvalidateTask implements Runnable {

	final SpeedGaugeView view;

	InvalidateTask(SpeedGaugeView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidate();

	}
}

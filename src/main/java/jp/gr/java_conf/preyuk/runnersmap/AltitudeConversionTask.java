/*
 * Fetches an elevation for every recorded point of the current run in batches on a worker thread.
 * It posts progress and result runnables to the owning fragment's handler, so dialog updates run
 * there. The fragment's progressCancelled flag is reset at the start and checked between batches,
 * and progressPercent is written before each progress post. On full success the altitudes go into
 * the run data and a changed flag is saved; a fetch failure instead saves the current time, which
 * ElevationConvertClickListener reads to refuse new attempts for a day. The run ends by posting a
 * completer and then a dismisser.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/*
高度情報取得タスク
 */
class AltitudeConversionTask implements Runnable {
	final SettingsFragment owner;
	
	AltitudeConversionTask( SettingsFragment aOwner ){
		owner = aOwner;
	}

	@Override
	public void run() {
		// Result code that picks the notifier at the end: 0 is success, 1 means the fetch returned
		// null, 2 an empty batch, and 3 a cancel.
		int aRetCode = 0;
		owner.progressCancelled = false;
		owner.handler.post( new ProgressDialogTask(this) );
		try { Thread.sleep(100); } catch (Exception e) {};

		final List points = TrapActivity.runningInfo.getPoints();
		List<Double> retlist = new ArrayList<Double>();
		int cnt = 0;
		// offset tells fetchElevations where the next batch starts and grows by each batch length,
		// just as cnt does.
		int offset = 0;
		// Example: with 250 points and batches of 100, the calls use offsets 0, 100 and 200, and
		// the loop stops once cnt reaches 250.
		while( cnt < points.size() && !owner.progressCancelled ){
			// 現在のポイント値に対応する標高を求める
			Double[] altiarray = RunnerUtils.fetchElevations( points, offset );
			if( null == altiarray ){
				// 取得エラーの場合は、24時間は有効なエラーとして記憶する
				aRetCode = 1;
				break;
			}
			else if( altiarray.length <= 0 ){
				// 該当する高度が一個もない
				aRetCode = 2;
				break;
			}
			for( Double alti : altiarray ){
				retlist.add( alti );
			}
			cnt += altiarray.length;
			offset += altiarray.length;
			PreferenceScreenSampleActivity.logDebug( altiarray.length+"個の高度を変換 合計="+cnt+" offset="+offset );
			// Integer percent: 150 done of 400 points gives 37.
			owner.progressPercent = (cnt * 100)/points.size();
			owner.handler.post( new ProgressUpdater(this) );
			// The one-second pause comes only between batches and is skipped after the last one.
			if( cnt < points.size() ){
				// 次の取得まで1秒待つ
				try { Thread.sleep(1000); } catch (Exception e) {};
			}
		}
		
		// A cancel replaces whatever code the loop left, even 0 when every point was already
		// fetched.
		if( owner.progressCancelled ){
			// キャンセルされた場合はエラーにする
			PreferenceScreenSampleActivity.logDebug( "高度の変換がキャンセルされました" );
			aRetCode = 3;
		}
		
		// 結果をPreferenceにセット
		PreferenceScreenSampleActivity.logDebug( "高度の変換完了"+" aRetCode="+aRetCode+" 高度の個数 retlist.size()="+retlist.size() + " points.size()="+points.size());
		// Success also needs exactly one altitude per point; code 0 with a size mismatch falls
		// through to the generic error notifier.
		if( 0 == aRetCode && retlist.size() == points.size() ){
			// 正常に変換できた場合は結果を保存
			PreferenceScreenSampleActivity.logDebug( "エラーなし" );
			TrapActivity.runningInfo.setAltitudes(retlist);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.getActivity()); // ターゲットはデフォルトで良い
			SharedPreferences.Editor edit2 = prefs.edit();
			edit2.putBoolean("setteing_lapdist_ischanged_key", true); // 変更フラグを立てる
			edit2.commit();
			owner.handler.post( new ElevationOkNotifier(this) );
		}
		else{
			PreferenceScreenSampleActivity.logDebug( "エラーあり" );
			if( 1 == aRetCode ){
				// 24時間エラー状態にする
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.getActivity()); // ターゲットはデフォルトで良い
				SharedPreferences.Editor edit2 = prefs.edit();
				// Stored in epoch milliseconds, and compared against DAY_IN_MILLIS by
				// ElevationConvertClickListener.
				edit2.putLong( "setteing_overquerylimite_date", System.currentTimeMillis() );
				edit2.commit();
				owner.handler.post( new ElevationLimitNotifier(this) );
			}
			else if( 3 == aRetCode ){
				owner.handler.post( new ElevationCancelNotifier(this) );
			}
			else{
				owner.handler.post( new ElevationErrorNotifier(this) );
			}
		}

		// The completer is posted first, and the dismisser follows 100 ms later.
		owner.handler.post( new ProgressCompleter(this) );
		try { Thread.sleep(100); } catch (Exception e) {};
		owner.handler.post( new ProgressDismisser(this) );
	}
}

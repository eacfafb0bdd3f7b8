/*
 * Totals saved .rmd activity records into walking, running and cycling counts, distances and
 * elapsed times for a SettingsFragment, and sends every UI step through that fragment's handler.
 * run() clears progressCancelled and posts StatsProgressDialogTask. It then scans the files,
 * posting StatsProgressUpdater with the fragment's progressPercent, and posts
 * StatsProgressCompleter at the end. On success it saves the nine totals to the default
 * SharedPreferences and formats a summary, while other outcomes pick a fixed message. The message
 * is left in statsResultMessage, and StatsResultPresenter, posted last, shows it.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ActivityStatsCalculator implements Runnable {
	final SettingsFragment owner;
	ActivityStatsCalculator(SettingsFragment owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.progressCancelled = false;
		owner.handler.post(new StatsProgressDialogTask(this));
		// The pause gives the posted dialog task time to create progressDialog, which the later
		// updater and completer tasks read.
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}

		int aActNumWalking=0;
		int aActNumRunning=0;
		int aActNumCycling=0;
		int aActDistWalking=0;
		int aActDistRunning=0;
		int aActDistCycling=0;
		long aActTimeWalking=0;
		long aActTimeRunning=0;
		long aActTimeCycling=0;
		// 0:成功 1:エラー 2:対象ファイルなし 3:キャンセル
		int aRetCode = 2;
		try{
			String[] aFiles = RunnerUtils.listSavedFiles(TrapActivity.getAppContext(), Context.MODE_PRIVATE);
			if (aFiles!=null) {
				// A first pass counts .rmd names, matched case-insensitively, so progress is
				// measured only against matching files.
				int aCount = 0;
				for (String aFileName : aFiles) {
					if (aFileName.toLowerCase().endsWith(".rmd")) {
						aCount++;
					}
				}

				if (aCount>0) {
					int aProgress = 0;
					aRetCode = 2;
					for (String aFileName : aFiles) {
						if (aFileName.toLowerCase().endsWith(".rmd")) {

							// Any .rmd name switches the result to success before it is loaded, so
							// a run where every load fails still reports 0 and saves zero totals.
							aRetCode = 0;
							try {
								RunningInfomation aRmd = (RunningInfomation)RunnerUtils.loadObject(TrapActivity.getAppContext(), aFileName, Context.MODE_PRIVATE);
								// Distance is cut to int for each record before summing, so 1234.9
								// adds 1234.
								int aDistance = (int)aRmd.getDistance();
								Long aElapsedTime = aRmd.getElapsedTime();
								PreferenceScreenSampleActivity.logDebug("aElapsedTime=" + aElapsedTime + " filename=" + aRmd.getFileName());
								// ID 2 is cycling and 0 is walking; every other ID, including
								// unknown ones, counts as running.
								switch (aRmd.getActID()) {
								case 2:
									//サイクリング
									aActNumCycling++;
									aActDistCycling += aDistance;
									if (aElapsedTime!=null) {
										aActTimeCycling += aElapsedTime;
									}
									break;
								case 0:
									//ウォーキング
									aActNumWalking++;
									aActDistWalking += aDistance;
									if (aElapsedTime!=null) {
										aActTimeWalking += aElapsedTime;
									}
									break;
								default:
									//ランニング
									aActNumRunning++;
									aActDistRunning += aDistance;
									if (aElapsedTime!=null) {
										aActTimeRunning += aElapsedTime;
									}
									break;
								}

							} catch (Exception e) {
								// A record that fails to load or cast is logged and skipped, but
								// it still counts toward progress.
								PreferenceScreenSampleActivity.logDebug("例外 e=" + e.getMessage());
							}

							// Cancellation is seen only between files, after the current one has
							// been tallied.
							if (owner.progressCancelled==true) {
								break;
							}

							aProgress++;
							// The last file breaks before posting, so with 4 files the bar gets
							// 25, 50 and 75, and StatsProgressCompleter fills it to 100; with 3
							// files, integer division gives 33 and 66.
							if (aProgress>=aCount) {
								break;
							}

							owner.progressPercent = (aProgress * 100 / aCount);
							owner.handler.post(new StatsProgressUpdater(this));
							try {
								Thread.sleep(10);
							} catch (Exception e) {
							}
						}
					}
				}
			}
			else {
				// A null listing is an error, while an empty listing keeps code 2.
				aRetCode = 1;
			}
		}
		catch (Exception e) {
			aRetCode = 1;
		}
		// A cancel overrides any earlier outcome, including an error, so the totals are not saved.
		if (owner.progressCancelled==true) {
			PreferenceScreenSampleActivity.logDebug("実績の集計がキャンセルされました");
			aRetCode = 3;
		}
		PreferenceScreenSampleActivity.logDebug("実績の集計完了 aRetCode=" + aRetCode);

		owner.handler.post(new StatsProgressCompleter(this));
		try {
   			Thread.sleep(100);
		} catch (Exception e) {
		}

		// Only an uncancelled scan that found at least one .rmd file writes the totals, and each
		// is stored as a decimal string.
		if (aRetCode==0) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(owner.getActivity());
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("setteing_act_walking_num_key", "" + aActNumWalking);
			editor.putString("setteing_act_running_num_key", "" + aActNumRunning);
			editor.putString("setteing_act_cycling_num_key", "" + aActNumCycling);
			editor.putString("setteing_act_walking_dist_key", "" + aActDistWalking);
			editor.putString("setteing_act_running_dist_key", "" + aActDistRunning);
			editor.putString("setteing_act_cycling_dist_key", "" + aActDistCycling);
			editor.putString("setteing_act_walking_time_key", "" + aActTimeWalking);
			editor.putString("setteing_act_running_time_key", "" + aActTimeRunning);
			editor.putString("setteing_act_cycling_time_key", "" + aActTimeCycling);
			editor.commit();

    		boolean aIsMilyard = pref.getBoolean("setteing_yardpound_key", false);

			// The arguments are total distance and total time, then count, distance and time for
			// walking, running and cycling in that order, and they must match the placeholders of
			// t002_str04.
			owner.statsResultMessage = String.format(PreferenceScreenSampleActivity.getStringResource(R.string.t002_str04),
					RunnerUtils.formatDistanceUnit(aActDistWalking + aActDistRunning + aActDistCycling, 0, aIsMilyard),
					RunnerUtils.formatTime(aActTimeWalking + aActTimeRunning + aActTimeCycling, 2),
					aActNumWalking, RunnerUtils.formatDistanceUnit(aActDistWalking, 0, aIsMilyard),
					RunnerUtils.formatTime(aActTimeWalking, 2),
					aActNumRunning, RunnerUtils.formatDistanceUnit(aActDistRunning, 0, aIsMilyard),
					RunnerUtils.formatTime(aActTimeRunning, 2),
					aActNumCycling, RunnerUtils.formatDistanceUnit(aActDistCycling, 0, aIsMilyard),
					RunnerUtils.formatTime(aActTimeCycling, 2)
			);
		}
		else if (aRetCode==2) {
			owner.statsResultMessage = PreferenceScreenSampleActivity.getStringResource(R.string.t002_str05);
		}
		else if (aRetCode==3) {
			owner.statsResultMessage = PreferenceScreenSampleActivity.getStringResource(R.string.t002_str06);
		}
		else {
			owner.statsResultMessage = PreferenceScreenSampleActivity.getStringResource(R.string.t002_str07);
		}
		owner.handler.post(new StatsResultPresenter(this));
	}
}

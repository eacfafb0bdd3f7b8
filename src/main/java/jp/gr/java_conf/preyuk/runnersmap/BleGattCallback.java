/*
 * Receives Bluetooth LE GATT events for the sensor connections and turns them into values kept in
 * static fields of BleManager. A connection change finds the matching BleDeviceConnection in
 * BleManager.deviceList by its gatt object. On connect it starts service discovery; on disconnect
 * it reconnects with one fewer retry. Service discovery builds a readable service listing for the
 * connection and enables heart-rate and CSC notifications one descriptor write at a time, with
 * onDescriptorWrite issuing the second write. Notifications and reads then decode heart rate,
 * wheel and crank rpm, battery, sensor location and step values, and set BleManager.dataReceived.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.UUID;

/**
 * Bluetooth GATT(Generic Attribute Profile)のCallbackの実装クラス。
 * BLEの各種変化を捉えるため、これを登録する
 */
final class BleGattCallback extends BluetoothGattCallback {
	/**
	 * キャラクタリスティックの変化の通知 (心拍、CSC、バッテリー、歩数)
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c){
		// キャラクタリスティック変化
		BleManager.log("BLE キャラクタリスティックス変化 onCharacteristicChanged c="+ c.getUuid().toString());
		// Every exception in the decoding below is swallowed, so a short or malformed packet
		// leaves any BleManager field not yet written as it was.
		try {
			if ((AppOptions.heartRateMeasurementUuid).toString().equals(c.getUuid().toString())) {
				// 心拍センサーの値をセット
				int flag = c.getValue()[0];
				int format = -1;
				// Bit 0 of the flags byte picks the width of the value at offset 1: clear gives
				// one unsigned byte, set gives two little-endian bytes. Example: flags 0x00 then
				// 0x48 gives 72 bpm; flags 0x01 then 0x2C 0x01 gives 300.
				if ((flag & 0x01) != 0) {
					format = BluetoothGattCharacteristic.FORMAT_UINT16;
					BleManager.log("BLE Heart rate format UINT16.");
				} else {
					format = BluetoothGattCharacteristic.FORMAT_UINT8;
					BleManager.log("BLE Heart rate format UINT8.");
				}
				final int heartRate = c.getIntValue(format, 1);
				BleManager.heartRate = heartRate;
				BleManager.log(String.format("BLE Notify Received 心拍 heart rate: %d", heartRate));
				// Each recognised notification sets dataReceived to true.
				BleManager.dataReceived = true;
				return;
			} else if (AppOptions.cscMeasurementUuid.equals(c.getUuid())) {
                // The CSC packet is a flags byte followed by an optional wheel block and an
                // optional crank block. Bit 0 marks the wheel block and bit 1 the crank block.
                long clock_now = System.currentTimeMillis();  // システムの現在時刻を取得

                byte flag = c.getValue()[0];  // 先頭バイトはフラグ
                int offset = 0;  // クランクデータの位置のずれ

                if ((flag & 1) != 0) { // 車輪データがあれば
                    // Both fields are masked to unsigned because getIntValue returns an int, so a
                    // UINT32 count above 2^31 would otherwise come out negative.
                    long wheel_rev = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1) & 0xFFFFFFFFL;  // 累積回転数
                    int wheel_time = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5) & 0xFFFF;  // 最後のイベント時刻
                    // Only the very first CSC packet sets the base, so keika_w is 0 there and all
                    // later counts are relative to it.
                    if (BleManager.cscNotifyCount == 0) {
                        BleManager.wheelRevolutionsBase = wheel_rev;  // 初回の累積回転数を基準にする
                    }
                    long keika_w = wheel_rev - BleManager.wheelRevolutionsBase;
                    // Event times are 16 bits and wrap at 65536 ticks. Example: a last time of
                    // 65000 and a time now of 500 give -64500, which is corrected to 1036 ticks.
                    int keika_wtime = wheel_time - BleManager.lastWheelEventTime;
                    if (keika_wtime < 0) {
                        keika_wtime += 65536;  // 16ビットの桁あふれを補正
                    }

                    // The lastWheel fields hold the state of the previous new event: the relative
                    // count, wall clock, revolution delta, tick interval and raw event time. Each
                    // branch below decides whether to advance them.
                    long lastWheelUpdate = BleManager.lastWheelUpdateMillis;
                    try {
                        long dis_time = clock_now - lastWheelUpdate;  // 前回更新からの経過時間(ミリ秒)
                        float w_delta = keika_w - BleManager.lastWheelRevolutions;
                        // Event times count in 1/1024 s, so 1036 ticks are about 1.012 s.
                        float w_seconds = keika_wtime / 1024f;
                        float w_rpm;
                        // A zero tick difference means no new wheel event. The rpm is then
                        // estimated from the last delta, spread over the last event interval plus
                        // the wall time since the last update, so it falls while the wheel stands.
                        // Example: 2 revs, a 1024-tick interval and 3000 ms elapsed give 60*2/4 =
                        // 30 rpm.
                        if (w_seconds == 0) {
                            // 新しいイベントが無いので、前回の値と経過時間から計算する
                            w_delta = BleManager.lastWheelRevolutionDelta;
                            keika_wtime = BleManager.lastWheelTimeDelta;
                            w_seconds = dis_time / 1000f + keika_wtime / 1024f;
                            w_rpm = 60f * w_delta / w_seconds;
                            // BleManager.wheelRpm receives the wheel rpm value.
                            BleManager.wheelRpm = w_rpm;
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TrapActivity.getAppContext());
                            int autosleep_second = 0;
                            try {
                                // The stop threshold in seconds comes from a string preference
                                // whose default is "4". If parsing fails, the value stays 0 and
                                // the reset below never happens; a stored "0" has the same effect.
                                autosleep_second = Integer.parseInt(sp.getString("setteing_autopause_wstop_time_key", "4"));
                            } catch (Exception e) {
                            }
                            // 設定秒数を超えて止まっていれば0にする
                            if (autosleep_second != 0 && w_seconds > autosleep_second) {
                                // The reset makes the current count and time the new reference and
                                // zeroes the stored delta, so later zero-interval packets keep
                                // giving 0 rpm until a new wheel event arrives. Example: a
                                // threshold of 4, a last interval of 1024 ticks and 3500 ms
                                // elapsed give 4.5 s, which is past the threshold.
                                BleManager.wheelRpm = 0f;
                                BleManager.lastWheelRevolutions = keika_w;
                                BleManager.lastWheelUpdateMillis = clock_now;
                                BleManager.lastWheelRevolutionDelta = 0L;
                                BleManager.lastWheelTimeDelta = keika_wtime;
                                BleManager.lastWheelEventTime = wheel_time;
                            }
                        } else {    // 正常に取得できた場合
                            // Example: 3 revs over 1536 ticks is 1.5 s, so 60*3/1.5 = 120 rpm.
                            w_rpm = 60f * w_delta / w_seconds;  // 1分間あたりの回転数
                            BleManager.wheelRpm = w_rpm;
                            BleManager.lastWheelRevolutions = keika_w;
                            BleManager.lastWheelUpdateMillis = clock_now;
                            // The delta and interval stored here are what the zero-interval branch
                            // reuses on the next packets.
                            BleManager.lastWheelRevolutionDelta = (long) w_delta;
                            BleManager.lastWheelTimeDelta = keika_wtime;
                            BleManager.lastWheelEventTime = wheel_time;
                        }
                        // 値のログ出力
                        BleManager.log(String.format("W num=%04d disnum=%04d time=%06d distime=%06d clock=%06d disclock=%06d disseconds=%.1f speed=%.1f mBLE_CSC_w_clockold=%06d", keika_w, (int) w_delta, clock_now, dis_time, wheel_time, keika_wtime, w_seconds, w_rpm, BleManager.lastWheelEventTime));
                    } catch (Exception e) {
                    }
                    // The wheel block fills bytes 1 to 6 (a UINT32 count and a UINT16 time), so
                    // any crank fields start after it.
                    offset = 6;
                }

                if ((flag & 2) != 0) { // クランクデータがあれば
                    // Without a wheel block the offset is 0, so the crank count is read from bytes
                    // 1-2 and, after offset++, the time from bytes 3-4. With a wheel block they
                    // move to bytes 7-8 and 9-10.
                    long crank_rev = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 1) & 0xFFFFFFFFL;  // 累積回転数
                    offset++;
                    int crank_time = 0xFFFF & c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 2);  // 最後のイベント時刻
                    if (BleManager.cscNotifyCount == 0) {
                        BleManager.crankRevolutionsBase = crank_rev;  // 初回の累積回転数を基準にする
                    }
                    // The count is 16 bits and wraps as the time does: the base 65000 and the
                    // count 64 give 600 revolutions.
                    long keika_c = (crank_rev - BleManager.crankRevolutionsBase) & 0xFFFF;
                    int keika_ctime = crank_time - BleManager.lastCrankEventTime;
                    if (keika_ctime < 0) {
                        keika_ctime += 65536;  // 16ビットの桁あふれを補正
                    }

                    long lastCrankUpdate = BleManager.lastCrankUpdateMillis;
                    try {
                        long dis2_time = clock_now - lastCrankUpdate;  // 前回更新からの経過時間(ミリ秒)
                        // c_delta is the number of new crank revolutions since the last stored
                        // event, both measured against the base-relative count.
                        float c_delta = keika_c - BleManager.lastCrankRevolutions;
                        float c_seconds = keika_ctime / 1024f;
                        if (c_seconds == 0) {
                            // 新しいイベントが無いので、前回の値と経過時間から計算する
                            float last_delta = BleManager.lastCrankRevolutionDelta;
                            int last_time = BleManager.lastCrankTimeDelta;
                            // With no new crank event the rpm decays: the last delta is spread
                            // over the last interval plus the wall time since the last event.
                            // Example: 1 revolution, 1024 ticks and 500 ms give 60/1.5 = 40 rpm.
                            float stop_seconds = dis2_time / 1000f + last_time / 1024f;
                            BleManager.crankRpm = last_delta * 60f / stop_seconds;
                            // 5秒を超えて止まっていれば0にする
                            if (stop_seconds > 5f) {
                                // Unlike the wheel threshold, this one is fixed at 5 s and is not
                                // read from preferences. The reset moves the reference to now, as
                                // it does for the wheel.
                                BleManager.crankRpm = 0f;
                                BleManager.lastCrankRevolutions = keika_c;
                                BleManager.lastCrankUpdateMillis = clock_now;
                                BleManager.lastCrankRevolutionDelta = 0L;
                                BleManager.lastCrankTimeDelta = last_time;
                                BleManager.lastCrankEventTime = crank_time;
                            }
                        } else {
                            BleManager.crankRpm = 60f * c_delta / c_seconds;  // 1分間あたりの回転数
                            // maxCrankRpm only grows, and only from packets that carry a new crank
                            // event.
                            if (BleManager.maxCrankRpm < BleManager.crankRpm) {
                                BleManager.maxCrankRpm = BleManager.crankRpm;
                            }
                            BleManager.lastCrankRevolutions = keika_c;
                            BleManager.lastCrankUpdateMillis = clock_now;
                            BleManager.lastCrankRevolutionDelta = (long) c_delta;
                            BleManager.lastCrankTimeDelta = keika_ctime;
                            BleManager.lastCrankEventTime = crank_time;
                        }
                    } catch (Exception e) {
                    }
                }

                // The count goes up for every CSC packet, even one with neither flag set. Logging
                // and dataReceived start from the second packet, once a base exists.
                BleManager.cscNotifyCount++;
                if (BleManager.cscNotifyCount >= 2) {
                    BleManager.log("BLE Notify Received CSCセンサー w=" + BleManager.lastWheelRevolutions + " c=" + BleManager.lastCrankRevolutions);
                    BleManager.dataReceived = true;
                }
            } else if (AppOptions.batteryLevelStatusUuid.equals(c.getUuid())) {
                BleManager.log("バッテリーパワー(bleタグのボタン)" + ((int)c.getValue()[0]));
                // The status is the first byte as a signed Java byte, so raw values above 127 are
                // stored as negative numbers.
                BleManager.sensorBatteryLevelStatus = c.getValue()[0];
                BleManager.dataReceived = true;
            } else if (AppOptions.sensorInfoUuid.equals(c.getUuid())) {
                try {
                    // The step count is a UINT32 at offset 1. On failure the old stepCount stays,
                    // but dataReceived is still set.
                    BleManager.stepCount = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);
                    BleManager.log("BLE Notify Received 歩数" + BleManager.stepCount);
                } catch (Exception e) {
                }
                BleManager.dataReceived = true;
            } else {
                // とりあえず全部ログに出してみる
                BleManager.log("BLE Notify Received 不明の変化を検知:"+ c.getUuid().toString());
                // An unrecognised characteristic is only logged, byte by byte as signed values,
                // and changes no state. A failure while dumping is logged with its message.
                try {
                    BleManager.log("とりあえず中身を表示します");
                    byte[] ret = c.getValue();
                    BleManager.log("ret.length="+ret.length);
                    int iterate = 0;
                    for (byte d: ret) {
                        BleManager.log("["+iterate+"]:"+ d);
                        iterate++;
                    }
                } catch (Exception e) {
                    BleManager.log("とりあえず１個表示時に例外発生 e.getMessage()="+ e.getMessage());
                }
            }
		}
		catch (Exception e) {
		}
	}	// onCharacteristicChanged

    /**
     * キャラクタリスティックの読み取り結果
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        // Reads are decoded only on GATT_SUCCESS; any other status is only logged.
        BleManager.log("BLE キャラクタリスティックス　リード onCharacteristicRead: "+status);

        if (status == BluetoothGatt.GATT_SUCCESS) {
            BleManager.log("BLE リード成功");

            /**
             * 読み取り バッテリーレベル
             */
            if ((AppOptions.batteryLevelUuid).equals(c.getUuid())) {
                BleManager.log("BLE バッテリーのリード　onCharacteristicRead battery: "+ ((int)c.getValue()[0]));
                // Each known read stores its first byte, signed, into a BleManager counter and
                // sets dataReceived.
                BleManager.sensorBatteryLevel = c.getValue()[0];
                BleManager.dataReceived = true;
            }
            /**
             * 読み取り　心拍センサーの位置
             */
            else if ((AppOptions.bodySensorLocationUuid).equals(c.getUuid())) {
                BleManager.log("BLE ハートレート01のリード");
                BleManager.log("BLE リード結果:"+ ((int)c.getValue()[0]));
                BleManager.bodySensorLocation = c.getValue()[0];
                BleManager.dataReceived = true;
            }
            /**
             * 読み取り　CSC_機能
             */
            else if ((AppOptions.cscFeatureUuid).equals(c.getUuid())) {
                BleManager.log("BLE CSC機能のリード");
                BleManager.log("BLE リード結果:"+ ((int)c.getValue()[0]));
                BleManager.cscFeature = c.getValue()[0];
                BleManager.dataReceived = true;
            }
            /**
             * 読み取り　CSC_位置
             */
            else if ((AppOptions.sensorLocationUuid).equals(c.getUuid())) {
                BleManager.log("BLE CSC部位のリード");
                BleManager.log("BLE リード結果:"+ ((int)c.getValue()[0]));
                BleManager.cscSensorLocation = c.getValue()[0];
                BleManager.dataReceived = true;
            }else {
                // とりあえず全部ログに出してみる
                try {
                    BleManager.log("不明のキャラクタリスティックのリード結果：とりあえず中身を表示します");
                    // Unknown read results are dumped as signed bytes and change no state.
                    byte[] ret = c.getValue();
                    BleManager.log("ret.length="+ret.length);
                    int iterate = 0;
                    for (byte d: ret) {
                        BleManager.log("["+iterate+"]:"+ d);
                        iterate++;
                    }
                } catch (Exception e) {
                    BleManager.log("とりあえず表示時に例外発生 e.getMessage()="+ e.getMessage());
                }
            }
        }
    }

	/**
	 * 接続状態の変化　
	 * ログ 例 BluetoothProfile.STATE_CONNECTED=2 BluetoothProfile.STATE_DISCONNECTED=0
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
	BleManager.log("BLE GATT ステータス変化を検知　onConnectionStateChange: "+status+" -> "+newState);
	BleManager.log("BLE 例 BluetoothProfile.STATE_CONNECTED=2");
	BleManager.log("BLE 例 BluetoothProfile.STATE_DISCONNECTED=0");
	BleManager.log("mBleDCList.size="+BleManager.deviceList.size());

		// gattが何個あるうちどれかあったかを判定
		int aGattCnt = 0; // 対象のgattをINDEX(何個目)で記憶
		BleDeviceConnection dc = null;
		// The connection is found by the identity of its gatt object. aGattCnt counts every slot,
		// null ones included, so it stays the list position used by the removal below; with no
		// match it ends equal to the list size.
		for (BleDeviceConnection a : BleManager.deviceList) {
			if(a!=null){
				BleManager.log("a="+a+" a.mDevice="+a.device+" retryNum="+a.retriesLeft);
				if (a.gatt == gatt){
					BleManager.log("対象のgattを見つけました aGattCnt="+aGattCnt);
					dc = a;
					break;
				}
		 	}
		 	aGattCnt++;
		}
		 if(dc == null){
			 BleManager.log("対象のgattがありませんでした。");
		 } else {
			 // 接続時の処理
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				BleManager.log("BLE GATTへ接続成功しました。サービスを探します。");
				// The state is set before discoverServices, so the connection shows
				// FINDING_SERVICE until onServicesDiscovered sets SERVICE_FOUND or
				// SERVICE_NOT_FOUND.
				dc.setState(BleConnectionState.FINDING_SERVICE);
				dc.gatt.discoverServices();
				TrapActivity.showToast(BleManager.getStr(R.string.bled_str01), Toast.LENGTH_SHORT);
			}
			// 切断時の処理
			else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				BleManager.log("BLE GATTから切断されました。");

				// retriesLeft is a retry budget. Each reconnect passes one less, and at 0
				// the entry is dropped.
				dc.disconnect(dc.retriesLeft);
				if (dc.retriesLeft > 0){
					BleManager.log("リトライ回数があるのでリトライします dc.retryNum="+dc.retriesLeft);
					TrapActivity.showToast(String.format(BleManager.getStr(R.string.bled_str02), dc.retriesLeft), Toast.LENGTH_SHORT);
					try {
						// The sleep runs on the thread that delivers this callback and holds it
						// for 100 ms before the reconnect.
						Thread.sleep(100); // 少し待ってから再接続
					} catch (Exception e) {
					}

					dc.connect(dc.retriesLeft-1);
				} else {	// 完全に切断された場合
					BleManager.log("リトライ回数が無いのでリトライしません");
					TrapActivity.showToast(BleManager.getStr(R.string.bled_str03), Toast.LENGTH_SHORT);
					// リトライしないので、リストから外す
					try {
						// The entry is removed by the position found in the loop above. Any
						// exception here is ignored.
						BleManager.deviceList.remove(aGattCnt);
					} catch (Exception e) {
					}
				}
			}
		}
	}	// onConnectionStateChange
	
	/**
	 * Runs after each descriptor write whatever its status. Only a write to the heart-rate
	 * measurement's descriptor, while BleManager.connectMode is STATE_CONNECTED, starts the
	 * follow-up write.
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
		// After the heart-rate descriptor, a sensor that also measures cadence gets its CSC one.
		if (BleManager.connectMode == BluetoothProfile.STATE_CONNECTED && AppOptions.heartRateMeasurementUuid.equals(d.getCharacteristic().getUuid())) {
			try {
				// The CSC descriptor is looked up by the UUID of the descriptor just written, so
				// it is the same kind of client configuration descriptor. Any exception from the
				// lookup or the write ends the chain with no notice.
				BluetoothGattDescriptor descriptor = BleManager.findCharacteristic(gatt, AppOptions.cyclingSpeedCadenceServiceUuid, AppOptions.cscMeasurementUuid).getDescriptor(d.getUuid());
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * サービスを検知
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
	BleManager.log("BLE サービスを検知　onServicesDiscovered received: "+status);
	BleManager.log("BLE 例 BluetoothGatt.GATT_SUCCESS=0");

		// gattが何個あるうちどれかあったかを判定
		int aGattCnt = 0; // 対象のgattをINDEX(何個目)で記憶
		BleDeviceConnection dc = null;
		// The connection is found by the identity of its gatt object, as in
		// onConnectionStateChange.
		for (BleDeviceConnection a : BleManager.deviceList) {
			if( (a!=null) ){
				if (a.gatt == gatt){
					BleManager.log("対象のgattを見つけました aGattCnt="+aGattCnt);
					dc = a;
					break;
				}
			}
			aGattCnt++;
		}
		if(dc == null){
			BleManager.log("対象のgattがありませんでした。");
		} else {
			if (status == BluetoothGatt.GATT_SUCCESS) {// 成功した時だけ
				BleManager.log("BLE GATTサービスを検知");

				// tmp collects a text listing: one "S name (id)" line per service and an indented
				// line per characteristic. It becomes the connection's name.
				String tmp = "";

				for(BluetoothGattService s : gatt.getServices()){
					if((s)!=null){if(s.getUuid()!=null){
						String ss = s.getUuid().toString().toUpperCase();
						// Only the first 8 hex digits of the upper-cased UUID are matched, by
						// prefix against the second entry of each name pair. The label shown is
						// the pair's first entry plus digits 5 to 8. Example:
						// 0000180D-0000-1000-8000-00805F9B34FB gives 0000180D and the id 180D.
						ss = ss.substring(0, 8);
						BleManager.log("BLE s:"+ss);

						// service のUUIDを名前に変換
						boolean nameFound = false;
						for(String[] k : BleManager.serviceNames){
							if(ss.startsWith(k[1])){
								tmp += "S " + k[0] + " (" + ss.substring(4, 8) + ")\n";
								nameFound = true;
								break;
							}
						}
						// Without a match, the full lower-case UUID is shown instead of a name.
						if(nameFound != true)
							tmp += "S " + "UNKNOWN" + " (" + s.getUuid().toString() + ")\n";

						for(BluetoothGattCharacteristic c : s.getCharacteristics()){
							String cs = c.getUuid().toString().toUpperCase();
							cs = cs.substring(0, 8);
							BleManager.log("BLE   c:"+cs);

							nameFound = false;

							// characteristic のUUIDを名前に変換
							for(String[] m : BleManager.characteristicNames){
								if(cs.startsWith(m[1])){
									tmp += "    " + m[0] + " (" + cs.substring(4, 8) + ")\n";
									nameFound = true;
									break;
								}
							}
							if(nameFound != true)
								tmp += "    " + "UNKNOWN" + " (" + c.getUuid().toString() + ")\n";

						}
					}}
				}
				BleManager.log("tmp:"+tmp);
				// The name is set before the state, so anything that reacts to SERVICE_FOUND
				// already sees the listing.
				dc.name = tmp;
				dc.setState(BleConnectionState.SERVICE_FOUND);

				// This checks the global BleManager.connectMode, not the state of this
				// connection.
				if(BleManager.connectMode == BluetoothProfile.STATE_CONNECTED){
					// A GATT client takes one request at a time: while this write is pending, the CSC
					// descriptor is written from onDescriptorWrite.
					boolean hrWritePending = false;
					// 検知したGATTサービスから、心拍サービスのキャラクタリスティックを取得して、心拍の通知を登録する
					try {
						BluetoothGattCharacteristic characteristic = BleManager.findCharacteristic(gatt, AppOptions.heartRateServiceUuid, AppOptions.heartRateMeasurementUuid);
						if (characteristic != null) {
							// setCharacteristicNotification only enables local delivery. The
							// sensor starts sending once the 0x2902 client characteristic
							// configuration descriptor is written with ENABLE_NOTIFICATION_VALUE.
							boolean registered = gatt.setCharacteristicNotification(characteristic, true);
							BleManager.log("BLE ハートレート00の取得を開始 registered="+registered);

							UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
							BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
							descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							// writeDescriptor returns true when the request is accepted, and that
							// leaves the CSC write to onDescriptorWrite.
							hrWritePending = gatt.writeDescriptor(descriptor);

							// The state reflects only the local registration result, not whether
							// the descriptor write succeeded.
							dc.setState(!registered ?
									BleConnectionState.NOTIFICATION_REGISTER_FAILED1 :
										BleConnectionState.NOTIFICATION_REGISTERED
							);
						}
					} catch (Exception e) {
					}

					// 検知したGATTサービスから、CSCサービスのキャラクタリスティックを取得して、通知を登録する
					try {
						BluetoothGattCharacteristic characteristic = BleManager.findCharacteristic(gatt, AppOptions.cyclingSpeedCadenceServiceUuid, AppOptions.cscMeasurementUuid);
						if (characteristic != null) {
							boolean registered = gatt.setCharacteristicNotification(characteristic, true);
							BleManager.log("BLE CSCの取得を開始 registered="+registered);

							UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
							BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
							descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							// If the heart-rate write was not started, because the sensor has no
							// heart-rate characteristic or the write was rejected, the CSC
							// descriptor is written here directly.
							if (!hrWritePending)
								gatt.writeDescriptor(descriptor);

							// When both services exist, this state replaces the one set for heart
							// rate.
							dc.setState(!registered ?
									BleConnectionState.NOTIFICATION_REGISTER_FAILED1 :
										BleConnectionState.NOTIFICATION_REGISTERED
							);
						}
					} catch (Exception e) {
					}
				}	// 接続している状態の時のみ
			} else {// 失敗の時
				// On a failed discovery, whatever services the gatt reports are logged before the
				// failure state is set.
				BleManager.log("第２次接続に失敗しました");
				try {
					BleManager.log("gatt="+gatt);
					BleManager.log("gatt.getServices()="+gatt.getServices());
					for(BluetoothGattService s : gatt.getServices()){
						BleManager.log("service="+ s.getUuid().toString());
					}
				} catch (Exception e) {
				}

				// The connection ends its wait for the services.
				dc.setState(BleConnectionState.SERVICE_NOT_FOUND);
				// The status is shown as four hex digits. Example: 133 is shown as 0x0085.
				TrapActivity.showToast(BleManager.getStr(R.string.bled_str04) + String.format("0x%04x", status), Toast.LENGTH_LONG);
			}	// 失敗の場合

		}	// DCがnullでないなら
	}	// onServicesDiscovered
}	// GattCallback

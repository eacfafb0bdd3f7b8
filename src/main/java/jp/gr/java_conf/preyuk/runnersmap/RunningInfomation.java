/*
 * Records one run as a set of per-point lists (position, timestamp, altitude, heart rate, battery
 * level, weather, wheel and crank counts, cadence) and derives statistics, map markers, map
 * polygons, GPX output and spoken lap notices from them. start() resets all state and adds the
 * first point, addLocation() appends a point while recording is running and not paused, and
 * pause() and resume() mark gaps whose segments are left out of distance and time. updateMarkers()
 * rescans every point to place lap markers and to refresh distance, elapsed time and climb totals.
 * Lap and pause boundaries are kept as point indexes in lapPoints and pausePoints, and most
 * getters turn a lap number into a point range through them. Java serialization writes the
 * transient positions by hand, and parseGPX fills the same lists from a GPX stream, leaving the
 * record started but paused.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * addLocation appends one entry each to times, altitudes, points, heartrates and
 * batteryPowerLevels, so index i of those lists describes point i. weathers grows only when
 * weather data is passed, and wheels, cranks and cadences grow only when a revolution count is
 * nonzero, so these four lists can be shorter. The have* checks and the try blocks around indexed
 * reads handle that case.
 */
public class RunningInfomation implements Serializable, AppOptions {
	/**
	 * Stored records deserialize only while this value stays the same. getProspectus prints the
	 * same number as a literal, so both must change together.
	 */
	private static final long serialVersionUID = 2015030201L;
	private static final int DATA_VERSION = 0;
	/**
	 * The parser and its current event are shared by parseGPX and getText during one parse. They
	 * are transient because they mean nothing outside that parse.
	 */
	private transient org.xmlpull.v1.XmlPullParser parse_xpp;
	private transient int parse_eventType;

	/**
	 * Stays -1 until start() stores the caller's activity id.
	 */
	private int activityID 			= -1;

	private String courseName		= null;
	private String mFileName		= null;
	private boolean isStarted	 	= false; // 記録を開始したらtrue
	private boolean isPause 		= false;
	/**
	 * start, resume, parseGPX and clearPauseType set this to 0, and pause stores the type given by
	 * its caller.
	 */
	private int AutoPauseType		= 0;
	private long startTime 			= 0;
	/**
	 * Active time in milliseconds, summed by updateMarkers over segments that do not follow a
	 * pause. addLocation leaves it unchanged.
	 */
	private long elapsedTime 		= 0;
	/**
	 * Metres over non-pause segments, written by updateMarkers. setDummyForSample also sets it
	 * directly.
	 */
	private float distance 			= 0;
	/**
	 * Counts the markers placed by updateMarkers, the start marker included, so the lap in
	 * progress is numbered mMarkerNum - 1. Each lap threshold is mMarkerNum times the lap
	 * distance.
	 */
	private int mMarkerNum 			= 0;
	/**
	 * Holds live Marker handles from the map. Being transient, it is not restored by readObject
	 * and is null after deserialization until start, clearForChangeLap or cleareMarkers assigns a
	 * new list.
	 */
	private transient List mLapMarkerList			= new ArrayList();;
	/**
	 * Index into pausePoints of the next pause that addPauseMarker will draw. Each call that draws
	 * a marker advances it by one.
	 */
	private int mPauseMarkerNum		= 0;
	/**
	 * Each entry is the index of the last point before a pause. The segment from that point to the
	 * next one is left out of distance, time and speed.
	 */
	private List pausePoints		= new ArrayList(); // 一時停止マーカーの位置
	/**
	 * Each entry is the index of the point where updateMarkers placed a lap marker. Entries are
	 * appended in ascending order.
	 */
	private List lapPoints			= new ArrayList(); // ラップマーカーの位置

	/**
	 * Epoch milliseconds per point. The first point of a live recording gets startTime instead of
	 * the location's own time.
	 */
	private List times 				= new ArrayList();
	private List altitudes			= new ArrayList();
	private List heartrates			= new ArrayList();
	private int mLowestHR			= 0;
	private int mHighestHR			= 0;
	/**
	 * Running sum of heart rates that getAverageHR divides by the list size. start sets it to 0
	 * and the first addLocation adds the first reading.
	 */
	private int mTotalHR			= 0;
	private List batteryPowerLevels	= new ArrayList();
	private int mLowestBPL			= 0;
	private int mHighestBPL			= 0;
	private List weathers			= new ArrayList();
	private double mLowestAltitude	= 0;
	private double mHighestAltitude	= 0;
	/**
	 * Total climb and total descent, both positive, over non-pause segments. updateMarkers
	 * recomputes them on each call.
	 */
	private double mAddAltitude		= 0;
	private double mSubAltitude		= 0;
	private List wheels				= new ArrayList(); // 累積ホイール回転数 最初の値から起算
	/**
	 * The last raw counter value from the sensor. Each new raw value minus this one gives the
	 * increment added to the cumulative wheels list.
	 */
	private long mLastRawWheel		= 0;
	private List cranks				= new ArrayList(); // 累積クランク回転数 最初の値から起算
	private long mLastRawCrank		= 0;
	private List cadences			= new ArrayList(); // RPM単位の ケイデンス
	private int mHighestCadence		= 0;


	/**
	 * The northern, eastern, western and southern extreme points. writeObject stores them as
	 * latitude and longitude pairs, and readObject rebuilds them.
	 */
	private transient LatLng mostNpos = null;
	private transient LatLng mostEpos = null;
	private transient LatLng mostWpos = null;
	private transient LatLng mostSpos = null;
	/**
	 * The recorded positions. writeObject stores them after the extremes as a count followed by
	 * latitude and longitude pairs.
	 */
	private transient List points = new ArrayList();

	private static String getResourceString(int aRid){
		return App.getResourceString(aRid);
	}
	private static String getResourceStringArrayItem(int aRid, int aItem){
		return App.getResourceStringArrayItem(aRid, aItem);
	}
	private static String[] getResourceStringArray(int aRid){
		return App.getResourceStringArray(aRid);
	}
	/**
	 * Formats milliseconds as whole seconds with the given unit words. Hours appear only from 3600
	 * s and minutes only from 60 s, and each part starts with a space. For example, 3725000 ms
	 * gives " 1h 2m 05s" with "h", "m" and "s" as units. Callers that pass a null Long fail on
	 * unboxing.
	 */
	public static String getStringOfTimer(long aTime, String aTextHour, String aTextMin, String aTextSec){
		// Integer division drops the milliseconds, so 59999 ms is shown as 59 seconds.
		long aDispTime = aTime / (long)1000;
		String aText = "";
		if(aDispTime >= 3600){
			aText = aText + " " + String.format("%d",aDispTime / 3600) + aTextHour;
		}
		if(aDispTime >= 60){
			aText = aText + " " + String.format("%d",(aDispTime / 60) % 60) + aTextMin;
		}
		// Seconds are always padded to two digits, so 5000 ms gives " 05" followed by the seconds
		// word.
		aText = aText + " " + String.format("%02d",aDispTime % 60) + aTextSec;
		return aText;
	}
	/**
	 * parseGPX calls this while the current event is the START_TAG of an element whose text it
	 * needs. The method steps forward until a TEXT event and returns that text, leaving
	 * parse_eventType on TEXT for the main loop to advance. When called on any other event, it
	 * advances one event and returns "UnKnown".
	 */
	private String getText() throws IOException, XmlPullParserException{
		String aText = "UnKnown";
		if(parse_eventType != XmlPullParser.START_TAG) {
			parse_eventType = parse_xpp.next();
			return aText;
		}
		else {
			while(parse_eventType != XmlPullParser.TEXT){
				parse_eventType = parse_xpp.next();
			}
		}
		return parse_xpp.getText();
	}

	/**
	 * Linear scan of pausePoints. It reports whether the segment starting at point aPointCnt
	 * follows a pause and must be skipped.
	 */
	private boolean isPausePoint(int aPointCnt){
		for(int i : (List<Integer>)pausePoints){
			if(i == aPointCnt)
				return true;
		}
		return false;
	}

	/**
	 * Must read back in exactly the order writeObject wrote: four extremes as latitude and
	 * longitude doubles, then the point count and the point pairs. Any list field absent from the
	 * stream is null after defaultReadObject, so each one is replaced with an empty list.
	 */
	private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException{
		aStream.defaultReadObject();

		mostNpos = new LatLng(aStream.readDouble(), aStream.readDouble());
		mostEpos = new LatLng(aStream.readDouble(), aStream.readDouble());
		mostWpos = new LatLng(aStream.readDouble(), aStream.readDouble());
		mostSpos = new LatLng(aStream.readDouble(), aStream.readDouble());

		points = new ArrayList();
		int aCnt = aStream.readInt();
		for(int i=0; i<aCnt; i++){
			LatLng aPt = new LatLng(aStream.readDouble(), aStream.readDouble());
			points.add(aPt);
		}

		// Without these defaults, the size checks in the have* methods and getProspectus would
		// throw on an older stream.
		if(times == null)				times = new ArrayList();
		if(altitudes == null)			altitudes = new ArrayList();
		if(heartrates == null)			heartrates = new ArrayList();
		if(batteryPowerLevels == null)	batteryPowerLevels = new ArrayList();
		if(weathers == null)			weathers = new ArrayList();
		if(wheels == null)				wheels = new ArrayList();
		if(cranks == null)				cranks = new ArrayList();
		if(cadences == null)			cadences = new ArrayList();
		if(pausePoints == null)			pausePoints = new ArrayList();
		if(lapPoints == null)			lapPoints = new ArrayList();
	}
	/**
	 * All four extremes must be non-null, which holds after start or parseGPX. Otherwise the first
	 * writeDouble throws a NullPointerException.
	 */
	private void writeObject(ObjectOutputStream aStream) throws IOException{
		aStream.defaultWriteObject();
		aStream.writeDouble(mostNpos.latitude);
		aStream.writeDouble(mostNpos.longitude);
		aStream.writeDouble(mostEpos.latitude);
		aStream.writeDouble(mostEpos.longitude);
		aStream.writeDouble(mostWpos.latitude);
		aStream.writeDouble(mostWpos.longitude);
		aStream.writeDouble(mostSpos.latitude);
		aStream.writeDouble(mostSpos.longitude);

		// Written as raw doubles, so readObject can rebuild each LatLng from two readDouble calls.
		int aCnt=points.size();
		aStream.writeInt(aCnt);
		for(int i=0;i<aCnt;i++){
			LatLng aPt = (LatLng)points.get(i);
			aStream.writeDouble(aPt.latitude);
			aStream.writeDouble(aPt.longitude);
		}
	}

	/**
	 * Both PRINT overloads only forward to Logger.
	 */
	public void PRINT(String aText){
		Logger.log(aText);
	}
	public void PRINT(String aTAG, String aText){
		Logger.log(aTAG,aText);
	}

    /**
     * Appends one sample to every aligned list and updates the running extremes. α地面オーバーライド
     * replaces the location's altitude when it is a finite number. The call does nothing unless
     * recording has started and is not paused, which is why start and resume set those flags
     * before they call it.
     */
    public void addLocation(
        Location aLocation, Double α地面オーバーライド, int aHRValue,int BPLValue,
        OpenWeatherData awData,
        long aWheelRawData,long aCrankRawData,int aCadence
    ){
        if((!isStarted) || isPause) return;

        // 引数のセット
		LatLng aPos = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());

        // A null, infinite or NaN α地面オーバーライド leaves the GPS altitude in place.
        double aAltitude = aLocation.getAltitude();
        if(α地面オーバーライド != null){
            if(!α地面オーバーライド.isInfinite() && !α地面オーバーライド.isNaN()){
                aAltitude = α地面オーバーライド;
            }
        }

		// 計算
		if(points.size() <= 0){
			times.add(startTime);
		}
		else {
			long aTimeOffset = aLocation.getTime();
			times.add(aTimeOffset);
		}
		altitudes.add(aAltitude);
		points.add(aPos);
		heartrates.add(aHRValue);
		mTotalHR += aHRValue;
		batteryPowerLevels.add(BPLValue);
		// Weather is copied before it is stored, so later changes to the caller's object do not
		// alter the record. A null weather value adds nothing, which leaves weathers shorter than
		// points.
		if(awData != null){
			OpenWeatherData aCopy = awData.createCopy();
			weathers.add(aCopy);
		}

		// 累積回転数からホイール・クランクのデータを作成して保存する
		boolean aIsNeedCSCData = false;
		// CSC lists are appended when the current or the previous raw wheel or crank count is
		// nonzero. Once a sensor has reported, every later point adds an entry, so the lists stay
		// aligned with points from that moment on.
		if(aWheelRawData != 0)             aIsNeedCSCData = true;
		if(mLastRawWheel != 0)          aIsNeedCSCData = true;
		if(aCrankRawData != 0)          aIsNeedCSCData = true;
		if(mLastRawCrank != 0)          aIsNeedCSCData = true;

		if(!aIsNeedCSCData){
			PRINT("CSC追加しません");
		}
		else {
			// 累積ホイール回転数を追加する
			long w = aWheelRawData - mLastRawWheel;
			// For example, with mLastRawWheel = 100 and aWheelRawData = 130, w is 30. If the last
			// stored cumulative value is 50, then 80 is appended.
			PRINT("CSC追加します wheelRawData=" + aWheelRawData + " mLastRawWheel=" + mLastRawWheel + " w="+w + " wheels.size()=" + wheels.size());
			if(wheels.size() == 0){
				wheels.add(0); // 最初のデータは0とする
			}
			else {
				// The first CSC sample is stored as 0, so every later value counts from the first
				// reading. Increments are truncated to int before they are added.
				int awl = ((Integer)wheels.get(wheels.size()-1));
				wheels.add(awl+(int)w);
			}
			mLastRawWheel = aWheelRawData;

			// 累積クランク回転数を追加する
			long c = aCrankRawData - mLastRawCrank;
			if(cranks.size() == 0){
				cranks.add(0); // 最初のデータは0とする
			}
			else {
				int acl = ((Integer)cranks.get(cranks.size()-1));
				cranks.add(acl+(int)c);
			}
			mLastRawCrank = aCrankRawData;

			// 現在のケイデンスを保存する
			cadences.add(aCadence); // ケイデンス RPM

			// 最大ケイデンスを更新する
			if(mHighestCadence<aCadence) mHighestCadence = aCadence;
		}

		// 最大座標点の更新
		if(mostNpos.latitude < aLocation.getLatitude()){
			// A point replaces the stored extreme only if it lies strictly beyond it, so ties keep
			// the earlier point. The same rule applies to the other three directions.
			mostNpos = aPos;
		}
		if(mostSpos.latitude > aLocation.getLatitude()){
			mostSpos = aPos;
		}
		if(mostEpos.longitude < aLocation.getLongitude()){
			mostEpos = aPos;
		}
		if(mostWpos.longitude > aLocation.getLongitude()){
			mostWpos = aPos;
		}

		// 最低心拍、最高心拍を更新する。
		if(aHRValue < mLowestHR)
			mLowestHR = aHRValue;
		// Every value passed in is compared, zeros included, so a zero reading lowers mLowestHR to
		// 0. The battery checks below work the same way.
		if(aHRValue > mHighestHR)
			mHighestHR = aHRValue;

		// 電池残量の更新
		if(BPLValue < mLowestBPL)
			mLowestBPL = BPLValue;
		if(BPLValue > mHighestBPL)
			mHighestBPL = BPLValue;

		// 最低標高、最高標高を更新する
		if(aAltitude < mLowestAltitude)
			mLowestAltitude = aAltitude;
		// Only the altitude chosen above counts toward the extremes, so an override value can
		// become the lowest or highest altitude.
		if(aAltitude > mHighestAltitude)
			mHighestAltitude = aAltitude;
	}
	/**
	 * Draws at most one pause marker per call: the one for pausePoints[mPauseMarkerNum].
	 * updateMarkers calls it once for each pause entry, so missing markers are added until the
	 * counter reaches the list size, and later calls add nothing.
	 */
	public void addPauseMarker(Context aContext, GoogleMap aMap){
		if(mPauseMarkerNum < pausePoints.size()){
			// The pause entry is a point index, so the marker sits on the last point recorded
			// before the pause.
			int pausePointNum = (Integer)pausePoints.get(mPauseMarkerNum);
			LatLng aPos = (LatLng) points.get(pausePointNum);
			// If the point has no timestamp, null is passed on to formatDateTime.
			Long atime = null;
			try{
				atime = (Long)times.get(pausePointNum);
			} catch(Exception e){
			}

			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.icon(BitmapDescriptorFactory.fromBitmap(RunnerUtils.createMarkerBitmap(aContext, R.drawable.pin_150_yellow,0,"P", TrapActivity.density)));
			option.anchor(0.5f, 0.9533333f);
			String aTimeText = RunnerUtils.formatDateTime(atime, 0, 0);
			// The first argument is the 1-based point number padded to five digits (index 41
			// becomes "00042"), and the second is the total number of pauses.
			option.title(String.format(getResourceString(R.string.rid_str012),String.format("%05d",pausePointNum+1),pausePoints.size()));
			option.snippet(getResourceString(R.string.rid_str013)+aTimeText);
			aMap.addMarker(option);
			// The counter advances only after the marker has been added, so a failure above leaves
			// the same pause to be tried on the next call.
			mPauseMarkerNum++;
		}
	}
	/**
	 * Removes the lap markers from the map and resets the marker count and lap boundaries, so the
	 * next updateMarkers call rebuilds the start and lap markers from point 0. A failure while
	 * removing, such as a null list after deserialization, is logged and the reset still happens.
	 */
	public void clearForChangeLap(){
		try {
			for(Marker aMarker : (List<Marker>)mLapMarkerList){
				aMarker.remove();
			}
		}catch(Exception e){
			PRINT("エラー：マーカーの削除に失敗しました " + e.getMessage());
		}
		mMarkerNum = 0;
		mLapMarkerList = new ArrayList();
		lapPoints = new ArrayList(); // ラップポイントもクリアする
	}
	public void clearPauseType(){
		AutoPauseType = 0;
	}
	/**
	 * Resets the marker counters without touching markers already on the map, and sets the
	 * statistics back to the values of point 0. updateMarkers with aIsFirst set then widens them
	 * again from index 1 onward. points must not be empty, because points.get(0) below throws
	 * otherwise.
	 */
	public void cleareMarkers(){
		mMarkerNum = 0;
		mLapMarkerList = new ArrayList();
		mPauseMarkerNum = 0;
		lapPoints = new ArrayList(); // ラップポイントもクリアする
		// The altitude, heart-rate, battery and cadence resets each run only when their list has
		// data, so an empty list keeps the previous values.
		if(altitudes.size() > 0)
			mLowestAltitude = mHighestAltitude = (Double)altitudes.get(0);
		if(heartrates.size() > 0){
			mLowestHR = mHighestHR = (Integer)heartrates.get(0);
			// The sum is cleared so that the rescan in updateMarkers does not add readings twice.
			mTotalHR = 0;
		}
		if(batteryPowerLevels.size() > 0){
			mLowestBPL = mHighestBPL = (Integer)batteryPowerLevels.get(0);
		}
		// 最大ケイデンスも更新する
		if(cadences.size() > 0){
			mHighestCadence = (Integer)cadences.get(0);
		}

		// 最大座標点の更新
		LatLng aPos = new LatLng(((LatLng) points.get(0)).latitude, ((LatLng) points.get(0)).longitude);
		// All four extremes share one new LatLng copied from point 0.
		mostSpos = aPos;
		mostWpos = aPos;
		mostEpos = aPos;
		mostNpos = aPos;
	}
	/**
	 * Converts stored weather entries of type WeatherRecord into OpenWeatherData through
	 * toOpenWeatherData. The first element decides whether conversion runs. If it does, elements
	 * of any other type are dropped from the new list. Any exception is logged and the list is
	 * left as it was.
	 */
	public void convertWeatherRecords(){
		if(weathers != null && weathers.size()>0){
			PRINT("天候情報を持っていました");

			try {
				if(weathers instanceof List){
					List aWList = (List)weathers;
					// Only the first element is checked, so a list whose first entry is already
					// OpenWeatherData is left unchanged even if later entries are not.
					Object aWI = aWList.get(0);
					PRINT("オブジェクトクラス名="+aWI.getClass().getName());

					boolean aIsP = false;
					if(aWI instanceof WeatherRecord) aIsP = true;

					if(aIsP){
						PRINT("「P」クラスを検知しましたのでコンバートします");
						List aNewList = new ArrayList();
						for(Object iItem : aWList){
							if(iItem instanceof WeatherRecord){
								OpenWeatherData aNewObj = ((WeatherRecord)iItem).toOpenWeatherData();
								aNewList.add(aNewObj);
							}
						}
						PRINT("「P」クラスのコンバート完了しました");
						weathers = aNewList;
						return;
					} else {
						PRINT("「P」クラスではありませんでした");
					}
				}

			}catch(Exception e){
				PRINT("例外 e="+e.getMessage());
			}
		}

	}
	/**
	 * Writes the record as GPX 1.1 to the app data directory. It returns null on success or a
	 * short error string: "access denied 1" or "access denied 2" when the root directory is not
	 * writable or missing, "e1[...]" when the folder check fails, and "e2[...]" when writing
	 * fails. The trkseg breaks mirror parseGPX, which turns each closing trkseg back into a pause
	 * point.
	 */
	public String exportGPX(String aFileName){
		PRINT("exportGPX("+aFileName+") called.");

		// Backslashes become forward slashes, so a name such as "sub\\a.gpx" is written under the
		// "sub" folder of the data directory.
		aFileName = aFileName.replaceAll("\\\\","/");
		String aDataDirName = RunnerUtils.getDataDir();
		String aPath = aDataDirName + "/" + aFileName;

		// 出力先の状態をチェック→フォルダ作成
		try {
			// The checks run on the root directory. The data folders are created only after the
			// root passes both tests.
			File ss = new File(RunnerUtils.getRootDir());
			if(!ss.exists()) {
				PRINT("SDアクセスエラー2");
				return "access denied 2";
			}
			if(!ss.canWrite()) {
				PRINT("SDアクセスエラー1");
				return "access denied 1";
			}

		    // ここまで到達したらファイル出力可能なはずなのでフォルダを作成しておく
			RunnerUtils.createAppFolders(ss);
		}
		catch (Exception e){
			PRINT("SDアクセスエラー3" + e.getMessage());
			return "e1["+e.getMessage()+"]";
		}

		PRINT("SDへの書き込みを開始します");

		FileWriter fw = null;
        try {
            PRINT("書き込みa1");
            File aFile = new File(aPath);
            PRINT("書き込みa2");
            // Passing false truncates any existing file with the same name.
            fw = new FileWriter(aFile, false); // trueにすると追記（append)モードになる

            PRINT("書き込みa3");
            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            PRINT("書き込みa4");
            fw.write("<gpx version=\"1.1\" creator=\"RunnersMap\"\n");
            fw.write("  xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\"\n");
            fw.write("  xmlns=\"http://www.topografix.com/GPX/1/1\"\n");
            fw.write("  xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\"\n");
            fw.write("  xmlns:rmxx=\"runnersmap/xmlschemas/GpxExtensions/v0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
            fw.write("  >\n");
            fw.write("  <trk>\n");
            // String.valueOf turns a null course name into the text "null", and htmlEncode escapes
            // XML-special characters in the name.
            fw.write("    <name>"+ android.text.TextUtils.htmlEncode(String.valueOf(courseName)) +"</name>\n");
            fw.write("    <trkseg>\n");
            // Points with an empty list produce a track with one empty trkseg.
            int aCnt = points.size();
            for(int i=0;i<aCnt;i++){
                // トレース位置
                fw.write("      <trkpt lon=\""+((LatLng)points.get(i)).longitude + "\" lat=\""+((LatLng)points.get(i)).latitude+"\">\n");

                // タイムスタンプ
                if(times.size() == aCnt){
                    // Each optional child is written only when its list is exactly as long as
                    // points, so a partial list is left out for every point, not just the missing
                    // ones.
                    String aTimeStampp = RunnerUtils.formatDateTime(((Long)times.get(i)), 2, null);
                    fw.write("        <time>"+ aTimeStampp +"</time>\n");
                }

                // 標高
                if(altitudes.size() == aCnt){
                    fw.write("        <ele>"+altitudes.get(i)+"</ele>\n");
                }

                // 心拍数
                if(heartrates.size() == aCnt){
                    // Heart rate goes into the gpxtpx TrackPointExtension element, which parseGPX
                    // reads back by its local name "hr".
                    fw.write("        <extensions>\n");
                    fw.write("          <gpxtpx:TrackPointExtension>\n");
                    fw.write("            <gpxtpx:hr>"+ heartrates.get(i) +"</gpxtpx:hr>\n");
                    fw.write("          </gpxtpx:TrackPointExtension>\n");
                    fw.write("        </extensions>\n");
                }

                fw.write("      </trkpt>\n");

                // A pause after point i closes the current segment and opens a new one. The last
                // point is excluded so that the file does not end with an empty segment. If the
                // same index appears twice in pausePoints, an empty segment is written.
                for(int iPauseNum : (List<Integer>)pausePoints){
                    if((iPauseNum == i) && (i != (aCnt-1))){
                        fw.write("    </trkseg>\n");
                        fw.write("    <trkseg>\n");
                    }
                }
            }
            fw.write("    </trkseg>\n");

            fw.write("  </trk>\n");
            fw.write("</gpx>\n");
            // Closing writes out the buffer, so its failure is an export error.
            fw.close();
        } catch(Exception e) {
            PRINT("ファイル書き込み中に例外 e-" + e.getMessage());
            return "e2["+e.getMessage()+"]";
        } finally {
            // On the success path the stream is already closed. A second close on a Writer has no
            // effect, so this close matters only when an exception skipped the first one.
            if(fw != null) {
                try {
                    fw.close();
                } catch(Exception e2) {
                }
            }
        }

		return null;
	}

	public int getActID(){
		return activityID;
	}
	public double getAddAltitude(){
		return mAddAltitude;
	}
	/**
	 * Climb and descent are both stored as positive values, so this is the total vertical
	 * movement, not the net change.
	 */
	public double getAllAltitude(){
		return mAddAltitude + mSubAltitude;
	}

	/**
	 * Builds a bar marker for one point. The bar height is the point's altitude as a percentage of
	 * the whole record's lowest-to-highest range, and the snippet shows climb and descent summed
	 * from point 0 up to this point. Any failure, such as a point index past the end, returns
	 * null, so callers must check for it.
	 */
	public MarkerOptions getAltitudeMarker(int aLapNo, int aPointNumInLap, boolean aIsYardPound){
		try {
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			LatLng aPos = (LatLng) points.get(aPointCount);

			// The range uses record-wide extremes, not extremes of the lap, so bars from different
			// laps share one scale.
			double aLapLowestAltitude = getLowestAltitude();
			double aLapHeightDifferece = (getHighestAltitude() - aLapLowestAltitude);

			double aAltitude = (Double)altitudes.get(aPointCount);
			double aPlusAltitude = 0.0d;
			double aMinusAltitude = 0.0d;
			int aPercentage = 0;
			// The loop sums each step from point 0 to this point, before any lap boundary.
			// Example: altitudes 10, 15, 12 with this point at index 2 give a climb of 5 and a
			// descent of 3.
			for (int i=0; i<aPointCount; i++) {
				try {
					double aDiffAltitude = (Double)altitudes.get(i + 1) - (Double)altitudes.get(i);
					if (aDiffAltitude > 0.0d) {
						aPlusAltitude += aDiffAltitude;
					} else {
						aMinusAltitude -= aDiffAltitude;
					}
				} catch (Exception e2) {
				}
			}

				// With a low of 10, a high of 60 and an altitude of 30, (20 * 100 / 50) gives 40.
				// A flat record divides 0 by 0.0, which gives NaN, and the int cast turns that
				// into 0.
				aPercentage = (int)((aAltitude - aLapLowestAltitude) * 100 / aLapHeightDifferece);
				if (aPercentage < 0) aPercentage = 0;
				if (aPercentage > 100) aPercentage = 100;

			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.title("No." + String.format("%05d", aPointCount + 1));
			// Any exception while formatting keeps this placeholder but still draws the bar,
			// because aPercentage was computed before this step.
			String aText = "データがありません";
			Double aCurrentAltitude = null;
			try {
				aCurrentAltitude = (Double)altitudes.get(aPointCount);
				aText = RunnerUtils.formatDistance(aCurrentAltitude.doubleValue(), aIsYardPound) + "\n";
				aText = aText + "(" + aPercentage + "%)\n";
				aText = aText + getResourceString(R.string.rid_str014) + RunnerUtils.formatDistance(aPlusAltitude, aIsYardPound) +
					   getResourceString(R.string.rid_str015) + RunnerUtils.formatDistance(aMinusAltitude, aIsYardPound) +
					   getResourceString(R.string.rid_str016) + RunnerUtils.formatDistance(aMinusAltitude + aPlusAltitude, aIsYardPound)+"\n";
				aText = aText + getResourceString(R.string.rid_str017) + RunnerUtils.formatDistance(getHighestAltitude(), aIsYardPound)
				              + getResourceString(R.string.rid_str018) + RunnerUtils.formatDistance(getLowestAltitude(), aIsYardPound);
				// Marks the point in the text when it exactly equals the lowest altitude or the
				// highest altitude.
				if(aCurrentAltitude.doubleValue() == mLowestAltitude){
					aText = aText + getResourceString(R.string.rid_str020);
				}
				if(aCurrentAltitude.doubleValue() == mHighestAltitude){
					aText = aText + getResourceString(R.string.rid_str021);
				}
			}
			catch(Exception e){
			}
			option.snippet(getResourceString(R.string.rid_str019)+aText);

			Bitmap aBitmapImage;
			Canvas aBitmapCanvas;
			Paint aPaint;
			Rect aRectangle;
			int aWidth=(int)(10*TrapActivity.density);
			// Bitmap.createBitmap rejects a height of zero, so the floor of 5 percent keeps every
			// bar drawable.
			if (aPercentage < 5) aPercentage = 5;   //高さの最小を5%とする
			int aBarHeightMax = (int)(120*TrapActivity.density);
			int aBarBottom = (int)(0*TrapActivity.density);
			// Integer percentage math runs before scaling. For example, 40 percent gives 48 and
			// then 96 px at a density of 2.0.
			int aHeight2 = (int)(aPercentage*120/100*TrapActivity.density);
			int aPenSize = (int)(1.0f*TrapActivity.density);

			aBitmapImage = Bitmap.createBitmap(aWidth, aHeight2, Bitmap.Config.RGB_565);
			aBitmapCanvas = new Canvas(aBitmapImage);
			aBitmapCanvas.setBitmap(aBitmapImage);
			aPaint = new Paint();
			aRectangle = new Rect(0,0,aWidth,aHeight2);

			// The lowest point is filled with solid blue and the highest with solid red. Every
			// other point gets the gradient.
			if(aCurrentAltitude != null && aCurrentAltitude.doubleValue() == mLowestAltitude){
				// 最低高度
				PRINT("最低高度です aLapNO="+aLapNo+" pointCnt="+aPointCount);
				aBitmapCanvas.drawColor(Color.BLUE);
			} else if(aCurrentAltitude != null && aCurrentAltitude.doubleValue() == mHighestAltitude){
				// 最高高度
				PRINT("最高高度です aLapNO="+aLapNo+" pointCnt="+aPointCount);
				aBitmapCanvas.drawColor(Color.RED);
			} else {
				int aGradColor7Steps[] =
				{
					Color.argb(255,255,255,255),
					Color.argb(255,0,255,0),
					Color.argb(255,0,160,0),
				};
				// The gradient spans the full 120 dp bar height and ends at the bitmap's bottom
				// edge, so a shorter bar shows only the colours near the end of the array. CLAMP
				// repeats the edge colour above its start.
				LinearGradient gra = new LinearGradient(0,aBarBottom+aHeight2-aBarHeightMax,0,aBarBottom+aHeight2,aGradColor7Steps,null,Shader.TileMode.CLAMP);
				aPaint.setShader(gra);aBitmapCanvas.drawRect(aRectangle, aPaint);
				aPaint.setShader(null);
			}

			// The same Paint is switched to a black stroke after the fill to draw a 1 dp outline.
			aPaint.setStrokeWidth(aPenSize);
			aPaint.setColor(Color.BLACK);
			aPaint.setStyle(Paint.Style.STROKE);
			aBitmapCanvas.drawRect(aRectangle, aPaint);

			option.icon(BitmapDescriptorFactory.fromBitmap(aBitmapImage));
			option.anchor(0.5f, 1.0f);

			return option;
		}
		catch(Exception e){
			// Every failure ends with null. The try around the return cannot throw.
			PRINT("例外 e.getMessaeg()="+ e.getMessage());
			try {
				return null;
			}
			catch(Exception e2){
			}
			return null;
		}
	}

	public List getAltitudes(){
		return altitudes;
	}
	/**
	 * Integer division gives whole beats per minute. An empty heartrates list throws
	 * ArithmeticException, which is caught, so the result is 0.
	 */
	public int getAverageHR(){
		int aHR = 0;
		try {
			aHR = mTotalHR / heartrates.size();
		}catch(Exception e){
		}
		return aHR;
	}
	/**
	 * Milliseconds per kilometre: elapsedTime * 1000 divided by distance in metres. Example:
	 * 420000 ms over 1000 m gives 420000, which is 7 minutes per km. A distance under 1 m
	 * truncates to 0, and the division throws, which leaves null.
	 */
	public Long getAveragePace(){
		Long alongPace = null;
		try {
			long aDist = (long)getDistance(); // 移動距離 m
			alongPace = (elapsedTime * 1000) / aDist;
		}
		catch(Exception e){
		}
		return alongPace;
	}
	/**
	 * km/h is metres * 3.6 divided by whole seconds. Example: 1000 m in 420000 ms gives 1000 * 3.6
	 * / 420, about 8.57. Less than one second of elapsed time divides by 0.0f, which gives
	 * Infinity or NaN, and either becomes null.
	 */
	public Float getAverageSpeed(){
		Float afSpeed = null;
		try {
			Float afDis = getDistance();
			afSpeed = afDis * 3.6f / (float)(Long.valueOf(elapsedTime) / 1000);
			if(afSpeed.isInfinite()){
				afSpeed = null;
			}
			if(afSpeed.isNaN()){
				afSpeed = null;
			}
		}
		catch(Exception e){
			afSpeed = null;
		}
		return afSpeed;
	}

	/**
	 * Builds a battery bar marker for one point. The bar height is the battery level itself,
	 * clamped to 0 to 100 with a floor of 5. The colour is blended across a three-entry RGB table
	 * split at 10, 30 and 100 percent. The snippet shows the drop from the highest level and the
	 * minutes spent per point lost since the start.
	 */
	public MarkerOptions getBateryLevelMarker(int aLapNo, int aPointNumInLap){
		try {
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			LatLng aPos = (LatLng) points.get(aPointCount);

			int aBPLLowest  = getLowestBPL();
			int aBPLHighest = getHighestBPL();
			int aBPLDiff = aBPLHighest-aBPLLowest;

			// A missing battery entry for this index throws, and the outer catch then returns
			// null.
			int aBPL = (Integer)batteryPowerLevels.get(aPointCount);
			if(aBPLDiff != 0){
				int aRelativePercentage = (aBPL - aBPLLowest) * 100 / aBPLDiff ;
			}
			String aText = getResourceString(R.string.rid_str042);
			try {
				Long abtime = (Long)times.get(aPointCount);
				// The drain rate is shown only when startTime is set. If the point has no time,
				// the cast or subtraction throws and the text stays at its default.
				if(startTime != 0){
					long aMSec = abtime - startTime;
					aText = getResourceString(R.string.rid_str043) + RunnerUtils.formatTime(aMSec, 4);
					float aBPLMin = aBPLHighest-aBPL;
					if(aBPLMin == 0){
						aText+=getResourceString(R.string.rid_str044) + "no data";
					} else {
						// Elapsed minutes divided by points lost. Example: 1800000 ms since the
						// start and a fall from 90 to 85 give 30 / 5 = 6.0 minutes per point. The
						// long division to seconds runs first, so sub-second remainders are
						// dropped.
						float aPace = (aMSec / (long)1000 / (float)60.0) / aBPLMin;
						aText+=getResourceString(R.string.rid_str044) + String.format("%.1f",aPace) + "mpp";
					}
				}
			}
			catch(Exception e){
			}
			// バーの高さは電池残量そのものとする
			int aPercentage = aBPL;
			// Battery levels are used directly as percentages, so readings outside 0 to 100 are
			// clamped here.
			if(aPercentage < 0) aPercentage = 0;
			if(aPercentage > 100) aPercentage = 100;

			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.title("No." + String.format("%05d", aPointCount+1));
			String aSnippetText = "no data";
			try {
				aSnippetText = aBPL + "%"
				      + getResourceString(R.string.rid_str045) + (aBPLHighest-aBPL) + "point\n"
				      + aText;
			}catch(Exception e){
			}
			option.snippet(getResourceString(R.string.rid_str046)+aSnippetText);

			Bitmap aBitmapImage;
			Canvas aBitmapCanvas;
			Paint aPaint;
			Rect aRectangle;
			int aWidth=(int)(10*TrapActivity.density);
			if (aPercentage < 5) aPercentage = 5;   //高さの最小を5%とする
			// Integer math runs first, then scaling by density: 85 percent gives 102 dp.
			int aHeight2 = (int)(120*aPercentage/100*TrapActivity.density);
			int aPenSize = (int)(1.0f*TrapActivity.density);

			aBitmapImage = Bitmap.createBitmap(aWidth, aHeight2, Bitmap.Config.RGB_565);
			aBitmapCanvas = new Canvas(aBitmapImage);
			aBitmapCanvas.setBitmap(aBitmapImage);
			aPaint = new Paint();
			aRectangle = new Rect(0,0,aWidth,aHeight2);

			// RGB成分の並び
			int aGradColor4Steps[] =
			{
				231,15,26,
				248,193,4,
				26,175,57,
			};
			int aGradColorSegments[] =
			{
				10,30,100
			};
			int aNumber = 0;
			int aRatio = 0;
			int aColorR1=0, aColorG1=0, aColorB1=0;
			int aColorR2=0, aColorG2=0, aColorB2=0;
			if (aPercentage < aGradColorSegments[0]){
				aColorR1 = aGradColor4Steps[0+0]; aColorG1 = aGradColor4Steps[0+1]; aColorB1 = aGradColor4Steps[0+2];
				aColorR2 = aGradColor4Steps[0+0]; aColorG2 = aGradColor4Steps[0+1]; aColorB2 = aGradColor4Steps[0+2];
				aRatio = 100;
			} else if (aPercentage <= aGradColorSegments[1]) {
				// Between 10 and 30 percent the colour blends from entry 0 to entry 1. Example: 20
				// becomes 10 after the shift, and 10 * 100 / 20 gives a ratio of 50, halfway
				// between them.
				aPercentage-=aGradColorSegments[0]; aNumber = 0;
				aRatio=aPercentage*100/(aGradColorSegments[1+aNumber]-aGradColorSegments[0+aNumber]);
				aColorR1 = aGradColor4Steps[0+aNumber*3+0]; aColorG1 = aGradColor4Steps[0+aNumber*3+1]; aColorB1 = aGradColor4Steps[0+aNumber*3+2];
				aColorR2 = aGradColor4Steps[3+aNumber*3+0]; aColorG2 = aGradColor4Steps[3+aNumber*3+1]; aColorB2 = aGradColor4Steps[3+aNumber*3+2];
			} else if (aPercentage <= aGradColorSegments[2]) {
				// Between 30 and 100 percent it blends from entry 1 to entry 2. Example: 65
				// becomes 35, and 35 * 100 / 70 gives a ratio of 50.
				aPercentage-=aGradColorSegments[1]; aNumber = 1;
				aRatio=aPercentage*100/(aGradColorSegments[1+aNumber]-aGradColorSegments[0+aNumber]);
				aColorR1 = aGradColor4Steps[0+aNumber*3+0]; aColorG1 = aGradColor4Steps[0+aNumber*3+1]; aColorB1 = aGradColor4Steps[0+aNumber*3+2];
				aColorR2 = aGradColor4Steps[3+aNumber*3+0]; aColorG2 = aGradColor4Steps[3+aNumber*3+1]; aColorB2 = aGradColor4Steps[3+aNumber*3+2];
			} else {
				// Clamping keeps aPercentage at or below 100, so this branch only takes effect if
				// the segment table changes.
				aColorR1 = aGradColor4Steps[6+0]; aColorG1 = aGradColor4Steps[6+1]; aColorB1 = aGradColor4Steps[6+2];
				aColorR2 = aGradColor4Steps[6+0]; aColorG2 = aGradColor4Steps[6+1]; aColorB2 = aGradColor4Steps[6+2];
				aRatio = 100;
			}
			// Each channel is c1 + (c2 - c1) * ratio / 100 in integer math, so a ratio of 100
			// gives exactly the second colour.
			aBitmapCanvas.drawColor(Color.argb(255,
				aColorR1+(aColorR2-aColorR1)*aRatio/100,
				aColorG1+(aColorG2-aColorG1)*aRatio/100,
				aColorB1+(aColorB2-aColorB1)*aRatio/100));

			aPaint.setStrokeWidth(aPenSize);
			aPaint.setColor(Color.BLACK);
			aPaint.setStyle(Paint.Style.STROKE);
			aBitmapCanvas.drawRect(aRectangle, aPaint);

			option.icon(BitmapDescriptorFactory.fromBitmap(aBitmapImage));
			option.anchor(0.5f, 1.0f);
			return option;
		}
		catch(Exception e){
			PRINT("例外 e.getMessaeg()="+ e.getMessage());
			try {
				return null;
			}
			catch(Exception e2){
			}
			return null;
		}
	}
	/**
	 * Returns the index of the completed lap with the highest speed from getLapData. The lap in
	 * progress, numbered getLapNO(), is not included because the loop stops before it. The result
	 * is -1 when there is no completed lap, when any lap has a null or zero speed, or when an
	 * exception occurs.
	 */
	public int getBestLapNO(){
		int aBestLap = -1;
		int aNumOfLap = getLapNO();
		float aBestSpeed = 0;
		try {
			for(int i=0;i<aNumOfLap;i++){
				Float afSpeed = getLapData(0, i, null)[2];
				// The Float is unboxed for the comparison with 0. One invalid lap makes the whole
				// answer -1, not just skips that lap.
				if(afSpeed == null || afSpeed == 0)
					return -1;
				// A strict comparison means that of two laps with equal speed, the earlier one
				// wins.
				if(aBestSpeed < afSpeed){
					aBestSpeed = afSpeed;
					aBestLap = i;
				}
			}
		}
		catch(Exception e){
			return -1;
		}
		return aBestLap;
	}
	public LatLngBounds getBounds(){
		// Each extreme point is moved 25 along its own compass bearing (north 0, east 90, west
		// 270, south 180) with GeoUtils.destination, so the bounds leave a margin around the
		// track. All four extremes must be set.
		LatLng aNormalize_N = GeoUtils.destination(mostNpos, 25 ,    0d);
		LatLng aNormalize_E = GeoUtils.destination(mostEpos, 25,    90d);
		LatLng aNormalize_W = GeoUtils.destination(mostWpos, 25,   270d);
		LatLng aNormalize_S = GeoUtils.destination(mostSpos, 25,   180d);

		LatLngBounds bounds = LatLngBounds.builder().include(aNormalize_N).include(aNormalize_E).include(aNormalize_W).include(aNormalize_S).build();
		return bounds;
	}

	/**
	 * Builds a cadence bar marker for one point. The bar is scaled against a fixed 120 rpm. The
	 * colour uses the same 10, 30 and 100 percent blending as the battery bar, but with the three
	 * RGB entries in reverse order. The snippet lists crank and wheel counts and the distance from
	 * wheel revolutions.
	 */
	public MarkerOptions getCadenceMarker(int aLapNo, int aPointNumInLap, int aWheelCircumference, boolean aIsYardPound){
		try {
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			LatLng aPos = (LatLng) points.get(aPointCount);

			int aCadence = (Integer)cadences.get(aPointCount);
			// 90 rpm gives 90 * 100 / 120 = 75 percent. Cadences above 120 rpm are clamped to 100.
			int aPercentage = aCadence*100/120; // 最大120rpmと決め打ちとする
			if(aPercentage < 0) aPercentage = 0;
			if(aPercentage > 100) aPercentage = 100;

			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.title("No." + String.format("%05d", aPointCount+1));
			String aText = "no data";
			try {
				// Distance is the cumulative wheel revolutions times aWheelCircumference divided
				// by 1000. For example, 500 revolutions with a circumference of 2100 give 1050.0.
				float aDistance = (((Integer)wheels.get(aPointCount)) * aWheelCircumference / 1000.0f);
				aText = getResourceString(R.string.rid_str037) + aCadence + "rpm"
					  + getResourceString(R.string.rid_str038) + cranks.get(aPointCount)+getResourceString(R.string.rid_str041)
					  + getResourceString(R.string.rid_str039) + wheels.get(aPointCount)+getResourceString(R.string.rid_str041)
					  + getResourceString(R.string.rid_str040) + RunnerUtils.formatDistanceUnit((int)aDistance, 0, aIsYardPound);
			}catch(Exception e){
			}
			option.snippet(aText);

			Bitmap aBitmapImage;
			Canvas aBitmapCanvas;
			Paint aPaint;
			Rect aRectangle;
			int aWidth=(int)(10*TrapActivity.density);
			if (aPercentage < 5) aPercentage = 5;   //高さの最小を5%とする
			int aHeight2 = (int)(120*aPercentage/100*TrapActivity.density);
			int aPenSize = (int)(1.0f*TrapActivity.density);

			aBitmapImage = Bitmap.createBitmap(aWidth, aHeight2, Bitmap.Config.RGB_565);
			aBitmapCanvas = new Canvas(aBitmapImage);
			aBitmapCanvas.setBitmap(aBitmapImage);
			aPaint = new Paint();
			aRectangle = new Rect(0,0,aWidth,aHeight2);

			// RGB成分の並び
			int aGradColor4Steps[] =
			{
				26,175,57,
				248,193,4,
				231,15,26,
			};
			int aGradColorSegments[] =
			{
				10,30,100
			};
			int aNumber = 0;
			int aRatio = 0;
			int aColorR1=0, aColorG1=0, aColorB1=0;
			int aColorR2=0, aColorG2=0, aColorB2=0;
			if (aPercentage < aGradColorSegments[0]){
				aColorR1 = aGradColor4Steps[0+0]; aColorG1 = aGradColor4Steps[0+1]; aColorB1 = aGradColor4Steps[0+2];
				aColorR2 = aGradColor4Steps[0+0]; aColorG2 = aGradColor4Steps[0+1]; aColorB2 = aGradColor4Steps[0+2];
				aRatio = 100;
			} else if (aPercentage <= aGradColorSegments[1]) {
				aPercentage-=aGradColorSegments[0]; aNumber = 0;
				aRatio=aPercentage*100/(aGradColorSegments[1+aNumber]-aGradColorSegments[0+aNumber]);
				aColorR1 = aGradColor4Steps[0+aNumber*3+0]; aColorG1 = aGradColor4Steps[0+aNumber*3+1]; aColorB1 = aGradColor4Steps[0+aNumber*3+2];
				aColorR2 = aGradColor4Steps[3+aNumber*3+0]; aColorG2 = aGradColor4Steps[3+aNumber*3+1]; aColorB2 = aGradColor4Steps[3+aNumber*3+2];
			} else if (aPercentage <= aGradColorSegments[2]) {
				aPercentage-=aGradColorSegments[1]; aNumber = 1;
				aRatio=aPercentage*100/(aGradColorSegments[1+aNumber]-aGradColorSegments[0+aNumber]);
				aColorR1 = aGradColor4Steps[0+aNumber*3+0]; aColorG1 = aGradColor4Steps[0+aNumber*3+1]; aColorB1 = aGradColor4Steps[0+aNumber*3+2];
				aColorR2 = aGradColor4Steps[3+aNumber*3+0]; aColorG2 = aGradColor4Steps[3+aNumber*3+1]; aColorB2 = aGradColor4Steps[3+aNumber*3+2];
			} else {
				aColorR1 = aGradColor4Steps[6+0]; aColorG1 = aGradColor4Steps[6+1]; aColorB1 = aGradColor4Steps[6+2];
				aColorR2 = aGradColor4Steps[6+0]; aColorG2 = aGradColor4Steps[6+1]; aColorB2 = aGradColor4Steps[6+2];
				aRatio = 100;
			}
			aBitmapCanvas.drawColor(Color.argb(255,
				aColorR1+(aColorR2-aColorR1)*aRatio/100,
				aColorG1+(aColorG2-aColorG1)*aRatio/100,
				aColorB1+(aColorB2-aColorB1)*aRatio/100));

			aPaint.setStrokeWidth(aPenSize);
			aPaint.setColor(Color.BLACK);
			aPaint.setStyle(Paint.Style.STROKE);
			aBitmapCanvas.drawRect(aRectangle, aPaint);

			option.icon(BitmapDescriptorFactory.fromBitmap(aBitmapImage));
			option.anchor(0.5f, 1.0f);
			return option;
		}
		catch(Exception e){
			PRINT("例外 e.getMessaeg()="+ e.getMessage());
			try {
				return null;
			}
			catch(Exception e2){
			}
			return null;
		}
	}
	public List getCadences(){
		return cadences;
	}
	public List getCranks(){
		return cranks;
	}
	/**
	 * The value updateMarkers stored last, not a sum of the points added since that call.
	 */
	public float getDistance(){
		return distance;
	}
	/**
	 * Returns null before the first start and when the last point's time is missing or 0. While
	 * recording and not paused, wall-clock time since the last point is added. Example: 600000 ms
	 * stored and a last point 5 s old give 605000.
	 */
	public Long getElapsedTime(){
		Long aElapsed = null;
		if(startTime != 0){
			try {
				// The time is read at the last index of points, so times must be as long as
				// points, or the catch leaves the result null.
				Long aLastPointTime = (Long)times.get(points.size()-1);
				if(aLastPointTime != 0){
					if(isPause){
						aElapsed = elapsedTime;
					} else {
						aElapsed = elapsedTime + (System.currentTimeMillis() - aLastPointTime);
					}
				}
			}catch(Exception e){
			}
		}
		return aElapsed;
	}
	public String getFileName() {
		return mFileName;
	}
	/**
	 * Builds the record's file name from startTime in the device's local time, for example
	 * "YYYY_MM_DD_hh_mm_ss.rmd" with zero-padded fields. Returns null when startTime is 0.
	 */
	public String getFileNameOfRMD() {
		if(getStartTime() == null) return null;
		Date date = new Date(getStartTime());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH counts from 0, hence the + 1.
		String filename = String.format( Locale.getDefault(),
										"%04d_%02d_%02d_%02d_%02d_%02d.rmd",
										cal.get(Calendar.YEAR),
										cal.get(Calendar.MONTH)+1,
										cal.get(Calendar.DAY_OF_MONTH),
										cal.get(Calendar.HOUR_OF_DAY),
										cal.get(Calendar.MINUTE),
										cal.get(Calendar.SECOND)
		);
		return filename;
	}
	/**
	 * Returns null when there is no weather data.
	 */
	public OpenWeatherData getFirstWeather(){
		OpenWeatherData aFirstWeather = null;
		try {
			aFirstWeather = (OpenWeatherData)weathers.get(0);
		}catch(Exception e){
		}
		return aFirstWeather;
	}

	/**
	 * Builds a heart-rate bar marker for one point. aGradeType 0 scales between the record's
	 * lowest and highest heart rate, 1 is a percentage of aMaxHR, 2 is (HR - resting) / (max -
	 * resting), and any other value computes METs, falling back to speed when HR is 0. Grade type
	 * 3 colours the bar by 10 percent zones from the table, and the other types blend a five-entry
	 * gradient split at 55 to 95.
	 */
	public MarkerOptions getHeartRateMarker(int aLapNo, int aPointNumInLap, int aGradeType, int aMaxHR, int aRestingHR, int aCurveType){
		try {
			// ゾーンごとの色 (R,G,B)
			final int aHRZoneRGBTable[][] = {
				{168,216,255},
				{219,255,255},
				{214,255,214},
				{255,255,171},
				{255,252,0  },
				{255,215,0  },
				{255,172,0  },
				{255,120,0  },
				{255,60 ,0  },
				{255,30 ,0  },
				{255,0  ,0  },
			};
			int aLowestHR = 0;
			int aHighestHR = 0;
			int aDifHR = 0;

			// モードごとのコンバート
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			// The point must exist. An index past the end throws here and the method returns null.
			LatLng aPos = (LatLng) points.get(aPointCount);
			aLowestHR = getLowestHR();
			aHighestHR = getHighestHR();
			aDifHR = aHighestHR - aLowestHR;
			int aHR = 0;
			try {
				aHR = (Integer)heartrates.get(aPointCount);
			} catch(Exception e){
				PRINT("例外 e=" + e.getMessage());
				// Without a heart-rate entry, only the METs grade can go on, using speed.
				if(aGradeType!=3)
					return null;
			}

			int aPercentage = 0;
			String aText = "データがありません";
			if(aGradeType==0){
				if(aDifHR != 0){
					// Example: HR 150 with a record range of 100 to 160 gives 50 * 100 / 60 = 83.
					// A flat range of 0 counts as 100 percent.
					aPercentage = (aHR - aLowestHR) * 100 / aDifHR;
				} else {
					aPercentage = 100;
				}
				aText = getResourceString(R.string.rid_str022) + aHR + "bpm\n"
					  + "(" + aPercentage + "%)\n"
					  + getResourceString(R.string.rid_str023) + aLowestHR + "bpm\n"
					  + getResourceString(R.string.rid_str024) + aHighestHR + "bpm\n"
					  + getResourceString(R.string.rid_str025) + aDifHR + "bpm";
			} else if(aGradeType==1) {
				try {
					// Example: 171 bpm with aMaxHR 190 gives 90 percent. A zero maximum throws
					// ArithmeticException, which is caught, leaving 0 percent and the "no data"
					// text.
					aPercentage = (aHR * 100 / aMaxHR);
					aText = getResourceString(R.string.rid_str026) + aPercentage + "%\n"
						  + getResourceString(R.string.rid_str022) + aHR + "bpm\n"
						  + getResourceString(R.string.rid_str027) + aRestingHR + "bpm\n"
						  + getResourceString(R.string.rid_str028) + aMaxHR + "bpm";
				}
				catch(Exception e){
				}
			} else if(aGradeType==2) {
				int a分子 = ((aHR - aRestingHR) * 100);
				int a分母 = (aMaxHR - aRestingHR);
				try {
					// Example: HR 150, resting 60 and max 180 give 9000 / 120 = 75. Equal max and
					// resting values throw, and the catch leaves 0.
					aPercentage = (a分子 / a分母);
					aText = getResourceString(R.string.rid_str029) + aPercentage + "%\n"
						  + getResourceString(R.string.rid_str022) + aHR + "bpm\n"
						  + getResourceString(R.string.rid_str027) + aRestingHR + "bpm\n"
						  + getResourceString(R.string.rid_str028) + aMaxHR + "bpm";
				}
				catch(Exception e){
				}
			} else {
				// METS
				float afMets;
				if(aHR == 0){
					Float afSpeedOfPoint = getSpeedOfPoint(aPointCount); // km/h
					// A positive speed is converted to METs by RunnerUtils.getPaceCurveValue using
					// aCurveType. A stopped or unknown speed counts as 1.0.
					if(afSpeedOfPoint != null && !(afSpeedOfPoint <= 0.0f)){
						afMets = RunnerUtils.getPaceCurveValue(aCurveType, afSpeedOfPoint);
						aText = getResourceString(R.string.rid_str030) +String.format("%.1f",afMets)+getResourceString(R.string.rid_str031) + String.format("%.1fkm/h",afSpeedOfPoint);
					} else {
						afMets = 1.0f;
						aText = getResourceString(R.string.rid_str030) +String.format("%.1f",1.0f)+getResourceString(R.string.rid_str031) + "0.0km/h";
					}
				} else {
					// Float division: HR 150, resting 60 and max 180 give 90 * 10 / 120 = 7.5
					// METs. Equal max and resting values give Infinity or NaN instead of throwing.
					afMets = (float)(aHR - aRestingHR)*(float)10.0 / (float)(aMaxHR - aRestingHR);
					try {
						aText = "METS:" + String.format("%.1f",afMets);
					}
					catch(Exception e){
					}
				}

				// METs times 10 become the percentage, so 7.5 METs gives 75. An Infinity becomes
				// Integer.MAX_VALUE and is clamped to 100, and NaN becomes 0.
				aPercentage = (int)(afMets*10);
			}
			if(aPercentage < 0) aPercentage = 0;
			if(aPercentage > 100) aPercentage = 100;

			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.title("No." + String.format("%05d", aPointCount+1));
			// Zero readings are never marked as lowest or highest.
			if(aHR != 0 && aHR == mLowestHR)
				aText += getResourceString(R.string.rid_str032);
			if(aHR != 0 && aHR == mHighestHR)
				aText += getResourceString(R.string.rid_str033);
			option.snippet(aText);

			Bitmap aBitmapImage;
			Canvas aBitmapCanvas;
			Paint aPaint;
			Rect aRectangle;
			int aWidth=(int)(10*TrapActivity.density);
			if (aPercentage < 5) aPercentage = 5;   //高さの最小を5%とする
			int aBarHeightMax = (int)(120*TrapActivity.density);
			int aBarBottom = (int)(0*TrapActivity.density);
			int aHeight2 = (int)(120*aPercentage/100*TrapActivity.density);
			int aPenSize = (int)(1.0f*TrapActivity.density);
			aBitmapImage = Bitmap.createBitmap(aWidth, aHeight2, Bitmap.Config.RGB_565);
			aBitmapCanvas = new Canvas(aBitmapImage);
			aBitmapCanvas.setBitmap(aBitmapImage);
			aPaint = new Paint();
			aRectangle = new Rect(0,0,aWidth,aHeight2);

			if(aGradeType==3){
				// 10%ごとのゾーンで色分けする
				int aColorRGB[][] = aHRZoneRGBTable;
				// Zone index is percentage / 10 - 1, clamped. Percentages from 5 to 19 map to row
				// 0, 75 maps to row 6, and 100 maps to row 9.
				int aNumOfZone = (aPercentage/10) - 1;
				if(aNumOfZone < 0) aNumOfZone = 0;
				if(aNumOfZone > 10) aNumOfZone = 10;
				aBitmapCanvas.drawColor(Color.argb(255, aColorRGB[aNumOfZone][0], aColorRGB[aNumOfZone][1], aColorRGB[aNumOfZone][2]));
			} else {
				// RGB成分の並び
				int aGradColor4Steps[] =
				{
					99,100,105,
					18,181,238,
					26,175,57,
					248,193,4,
					231,15,26,
				};
				int aGradColorSegments[] =
				{
					55,65,75,85,95
				};
				int aNumber = 0;
				int aRatio = 0;
				int aColorR1=0, aColorG1=0, aColorB1=0;
				int aColorR2=0, aColorG2=0, aColorB2=0;
				// Below 55 the first colour is used, and above 95 the last. In between, each
				// 10-point band blends two neighbouring entries with ratio = (p - band start) *
				// 10. Example: 70 falls in the 65 to 75 band, giving 5 * 10 = 50, halfway between
				// entries 1 and 2.
				if (aPercentage < aGradColorSegments[0]){
					aColorR1 = aGradColor4Steps[0]; aColorG1 = aGradColor4Steps[1]; aColorB1 = aGradColor4Steps[2];
					aColorR2 = aGradColor4Steps[0]; aColorG2 = aGradColor4Steps[1]; aColorB2 = aGradColor4Steps[2];
					aRatio = 100;
				} else if (aPercentage > aGradColorSegments[4]){
					aColorR1 = aGradColor4Steps[12]; aColorG1 = aGradColor4Steps[13]; aColorB1 = aGradColor4Steps[14];
					aColorR2 = aGradColor4Steps[12]; aColorG2 = aGradColor4Steps[13]; aColorB2 = aGradColor4Steps[14];
					aRatio = 100;
				} else {
					// The do-while stops at the first band whose upper bound reaches aPercentage.
					// Since 55 <= p <= 95 here, one of the four bands always matches.
					do{
						if (aPercentage <= aGradColorSegments[aNumber + 1]) {
							aPercentage -= aGradColorSegments[aNumber + 0];
							aRatio = aPercentage * 10;
							aColorR1 = aGradColor4Steps[aNumber*3 + 0];
							aColorG1 = aGradColor4Steps[aNumber*3 + 1];
							aColorB1 = aGradColor4Steps[aNumber*3 + 2];
							aColorR2 = aGradColor4Steps[aNumber*3 + 3];
							aColorG2 = aGradColor4Steps[aNumber*3 + 4];
							aColorB2 = aGradColor4Steps[aNumber*3 + 5];
							break;
						}
					} while(++aNumber <= 3);
				}

				aBitmapCanvas.drawColor(Color.argb(255
					,aColorR1+(aColorR2-aColorR1)*aRatio/100
					,aColorG1+(aColorG2-aColorG1)*aRatio/100
					,aColorB1+(aColorB2-aColorB1)*aRatio/100));

			}
			aPaint.setStrokeWidth(aPenSize);
			aPaint.setColor(Color.BLACK);
			aPaint.setStyle(Paint.Style.STROKE);
			aBitmapCanvas.drawRect(aRectangle, aPaint);

			option.icon(BitmapDescriptorFactory.fromBitmap(aBitmapImage));
			option.anchor(0.5f, 1.0f);
			return option;
		}
		catch(Exception e){
			PRINT("例外 e.getMessaeg()="+ e.getMessage());
			try {
				return null;
			}
			catch(Exception e2){
			}
			return null;
		}
	}
	public double getHighestAltitude(){
		return mHighestAltitude;
	}
	public int getHighestBPL(){
		return mHighestBPL;
	}
	public Integer getHighestCadence(){
		return mHighestCadence;
	}
	public int getHighestHR(){
		return mHighestHR;
	}
	//--------------------------------------------------------------------------------------------
	public Float[] getLapData(int aDispType, int aLapNo, Float afPrevData[]){
		// 指定されたラップのデータを取り出す
		// 返値 {距離、時間、速度、ペース、ポイント数}
		Float afData[] = null;

		// Returns {distance m, time ms, speed km/h, pace ms per km, segment count} for one lap,
		// with null for any value that is infinite or NaN. A lap number past the current lap is
		// clamped to the current one. When afPrevData is given, the same array is updated in
		// place: only the lap's last segment is measured, its distance and time are added, and
		// speed and pace come from that segment alone.
		boolean aIsAddMode = true;
		if(afPrevData == null){
			afData = new Float[5];
			for(int i=0;i<afData.length;i++){
				afData[i] = new Float(0);
			}
			aIsAddMode = false;
		} else {
			// 積算モード
			afData = afPrevData;
		}

		try{
			Float afLapDistance = 0.0f;
			long aLapTime = 0;

			int aLapNum = aLapNo;
			// Lap numbers above the current lap are clamped to it. For example, asking for lap 5
			// when getLapNO() is 2 returns lap 2.
			if(getLapNO() < aLapNo) aLapNum = getLapNO();

			// Lap 0 starts at point 0, and lap n starts at lapPoints[n - 1]. The current lap ends
			// at the last point, and earlier laps end at lapPoints[n]. Example: with lapPoints
			// [40, 85] and getLapNO() 2, lap 1 covers points 40 to 85 and lap 2 covers 85 to the
			// last point.
			int aLapStartPoint = (lapPoints.size() > 0 && aLapNum != 0) ? (Integer)lapPoints.get(aLapNum-1) : 0;

			int aLapEndPoint = (getLapNO() == aLapNum) ? points.size() - 1 : (Integer)lapPoints.get(aLapNum-1+1);

			// 積算モードでは最後の区間のみ計算する
			if(aIsAddMode && aLapStartPoint < aLapEndPoint - 1)
				aLapStartPoint = aLapEndPoint - 1;

			afLapDistance = 0.0f;
			aLapTime = 0;
			// Each segment from i to i + 1 adds its distance and time unless point i is a pause
			// point.
			for(int i=aLapStartPoint; i<aLapEndPoint; i++){
				LatLng start = (LatLng) points.get(i);
				LatLng end = (LatLng) points.get(i+1);
				// The segment that starts at the last point before a pause spans the paused gap,
				// so neither its distance nor its time is counted.
				if (!isPausePoint(i)) {
					float[] results = new float[3];
					Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
					if(results != null && results.length>0){
						afLapDistance = results[0] + afLapDistance;
						// Infinityを検知
						if(afLapDistance.isInfinite())
							afLapDistance = null;

						else if(afLapDistance.isNaN())
							afLapDistance = null;
					}
					// A missing timestamp drops only that segment's time. The distance already
					// added stays.
					try {
						Long aTime = (Long) times.get(i);
						Long aTime2 = (Long) times.get(i + 1);
						aLapTime += (Long) (aTime2 - aTime);
					} catch (Exception e2) {
					}
				}
			}

			// In add mode the previous totals grow by this segment. Otherwise the array takes the
			// lap totals.
			if(aIsAddMode) {
				afData[0] = afData[0] + afLapDistance;
				afData[1] = afData[1] + aLapTime;
			} else {
				afData[0] = afLapDistance;
				// While running, the time entry of the lap in progress also counts wall-clock time
				// since the last point. Speed and pace below still use only the recorded segment time.
				if(isPause || aLapNum < getLapNO()){
					afData[1] = (float)aLapTime;
				} else {
					Long aLatLinePoint = (Long) times.get(points.size()-1);
					afData[1] = (float)(System.currentTimeMillis() - aLatLinePoint + aLapTime);
				}
			}
			// Speed uses whole seconds from long division. Example: 1000 m in 300000 ms gives 1000
			// * 3.6 / 300 = 12 km/h. A lap shorter than 1 s divides by 0 and becomes Infinity,
			// which the loop below turns into null.
			afData[2] = afLapDistance * 3.6f / (aLapTime / (long)1000);
			// Pace is milliseconds per kilometre. In the example above, 300000 * 1000 / 1000 =
			// 300000 ms, which is 5 minutes per km.
			afData[3] = aLapTime * 1000.0f / afLapDistance;
			// This counts segments, not points. A lap from point 40 to point 85 gives 45.
			afData[4] = (float)(aLapEndPoint - aLapStartPoint);

			// 無効な値だったらnullにする
			for(int i=0;i<afData.length;i++){
				// A null that came from an invalid distance reaches the lines above as a
				// NullPointerException. The outer catch then returns the array with whatever
				// values were set so far.
				if(afData[i] != null && afData[i].isInfinite()){
					afData[i] = null;
				}
				if(afData[i] != null && afData[i].isNaN()){
					afData[i] = null;
				}
			}
		}
		catch(Exception e){
			PRINT("ラップ距離計測中に例外が発生しました e="+e.getMessage());
		}
		return afData;
	}
	//--------------------------------------------------------------------------------------------
	public int getLapNO() {
		// Is -1 until updateMarkers places the start marker, and 0 while the first lap is in
		// progress.
		return mMarkerNum - 1;
	}
	/**
	 * This getter and the next three read the entry aligned with the last point and return 0 when
	 * that entry is missing. getLastBPL and getLastHR return int values widened to double.
	 */
	public double getLastAltitude(){
		double aLastAltitude = 0;
		try {
			aLastAltitude = (Double) altitudes.get(points.size()-1);
		}catch(Exception e){
		}
		return aLastAltitude;
	}
	public double getLastBPL(){
		int aLastBPL = 0;
		try {
			aLastBPL = (Integer) batteryPowerLevels.get(points.size()-1);
		}catch(Exception e){
		}
		return aLastBPL;
	}
	public double getLastHR(){
		int aLastHR = 0;
		try {
			aLastHR = (Integer) heartrates.get(points.size()-1);
		}catch(Exception e){
		}
		return aLastHR;
	}
	/**
	 * Throws when no point has been recorded.
	 */
	public LatLng getLastPoint(){
		return (LatLng)points.get(points.size()-1);
	}
	public Long getLastTime(){
		Long aLastTime = null;
		try {
			aLastTime = (Long) times.get(points.size()-1);
		}catch(Exception e){
		}
		return aLastTime;
	}
	public OpenWeatherData getLastWeather(){
		OpenWeatherData aLastWeather = null;
		try {
			aLastWeather = (OpenWeatherData) weathers.get(weathers.size()-1);
		}catch(Exception e){
		}
		return aLastWeather;
	}
	public Integer getLastWheel(){
		Integer aLastWheel = null;
		try {
			aLastWheel = (Integer) wheels.get(wheels.size()-1);
		}catch(Exception e){
		}
		return aLastWheel;
	}
	public double getLowestAltitude(){
		return mLowestAltitude;
	}
	public int getLowestBPL(){
		return mLowestBPL;
	}
	public int getLowestHR(){
		return mLowestHR;
	}
	public int getPauseType(){
		return AutoPauseType;
	}
	public LatLng getPoint(int aIndex){
		return (LatLng)points.get(aIndex);
	}
	/**
	 * Converts a position inside a lap to an absolute point index: the lap's start index plus
	 * aLapPointCounter. Example: lapPoints [40, 85] with lap 1 and offset 5 gives 45. The offset
	 * is not checked against the lap end, and errors give 0.
	 */
	public int getPointCntOfLap(int aLapNo, int aLapPointCounter ) {
		int aPointCount = 0;
		try {
			int aLapNum = aLapNo;
			if (getLapNO() < aLapNum) aLapNum = getLapNO();
			int aLapStartPoint = (lapPoints.size() > 0 && aLapNum != 0) ? (Integer) lapPoints.get(aLapNum - 1) : 0;

			aPointCount = aLapStartPoint + aLapPointCounter;
		} catch (Exception e) {
		}
		return aPointCount;
	}
	/**
	 * Counts points in the lap including both ends, so a boundary point belongs to two adjacent
	 * laps. Example: lapPoints [40, 85] with lap 1 gives 85 - 40 + 1 = 46. Errors log and give 0.
	 */
	public int getPointNumInLap(int aLapNo){
		int aNumInLap = 0;
		try {
			int aLapNum = aLapNo;
			if(getLapNO() < aLapNum) aLapNum = getLapNO();
			int aLapStartPoint = (lapPoints.size() > 0 && aLapNum != 0) ? (Integer)lapPoints.get(aLapNum-1) : 0;
			int aLapEndPoint = (getLapNO() == aLapNum) ? points.size()-1 : (Integer)lapPoints.get(aLapNum-1+1);
			aNumInLap = aLapEndPoint - aLapStartPoint + 1;
		}
		catch(Exception e){
			PRINT("getPointNumError");
		}
		return aNumInLap;
	}
	public List getPoints(){
		return points;
	}
	/**
	 * Returns the lap's points, ends included, and writes their bounding box into abounds[0]. The
	 * caller must pass an array with at least one element. The lap range follows the same start
	 * and end rules as getLapData.
	 */
	public List getPointsForLapBrowse(int aLapNo, LatLngBounds[] abounds){
		int aLapNum = aLapNo;
		if(getLapNO() < aLapNum) aLapNum = getLapNO();
		int aLapStartPoint = (lapPoints.size() > 0 && aLapNum != 0) ? (Integer)lapPoints.get(aLapNum-1) : 0;
		int aLapEndPoint = (getLapNO() == aLapNum) ? points.size()-1 : (Integer)lapPoints.get(aLapNum-1+1);

		PRINT("ラップブラウズ ライン取得 aLapStartPoint="+aLapStartPoint+" aLapEndPoint="+aLapEndPoint);

		LatLng aPNorth = null;
		LatLng aPEast = null;
		LatLng aPWest = null;
		LatLng aPSouth = null;

		List aLapList = new ArrayList();
		// The first point of the lap seeds all four extremes, so the comparisons in the later
		// iterations never meet null.
		for(int i=aLapStartPoint;i<=aLapEndPoint;i++){
			LatLng p = (LatLng) points.get(i);
			if(i == aLapStartPoint){
				// スタート位置の場合
				aPNorth = aPSouth = aPWest = aPEast = p;
			} else {
				if(aPNorth.latitude<p.latitude)
					aPNorth = p;
				if(aPSouth.latitude>p.latitude)
					aPSouth = p;
				if(aPEast.longitude<p.longitude)
					aPEast = p;
				if(aPWest.longitude>p.longitude)
					aPWest = p;
			}
			aLapList.add(p);
		}
		abounds[0] = LatLngBounds.builder().include(aPNorth).include(aPEast).include(aPWest).include(aPSouth).build();
		return aLapList;
	}
	/**
	 * For a completed lap, divides the lap distance into aSep equal steps (between 2 and 50) and
	 * returns the points of the fastest step, writing the slowest and fastest step speeds in m/s
	 * into aPaceRecords[0] and [1]. Returns null for the lap in progress and when a point or
	 * timestamp is missing.
	 */
	public List getPointsOfBestPartForLapBrowse(Context aContext, int aLapNo, int aSep, float[] aPaceRecords){
		// aPaceRecords[0]:最低速度、aPaceRecords[1]:最高速度
		int aLapNum = aLapNo;
		if(getLapNO() < aLapNum) aLapNum = getLapNO();
		// The current lap has no fixed end yet, so only completed laps are searched.
		if(aLapNum != getLapNO()){
			int aLapStartPoint = (lapPoints.size() > 0 && aLapNum != 0) ? (Integer)lapPoints.get(aLapNum-1) : 0;
			int aLapEndPoint = (getLapNO() == aLapNum) ? points.size()-1 : (Integer)lapPoints.get(aLapNum-1+1);

			aPaceRecords[0] = Float.POSITIVE_INFINITY;
			aPaceRecords[1] = 0.0f;
			int aLapLength = 1000;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
			try{
				// The lap distance preference is a string in kilometres. "0.5" gives 500 m. When
				// parsing fails, 1000 m is kept.
				aLapLength = (int)(Float.parseFloat(prefs.getString("setteing_lapdist_key", distanceValues[1])) * (float)1000.0);
			}catch(Exception e){
				PRINT("ラップ距離の取得に失敗しました e-"+e.getMessage());
			}
			if(aSep<2) aSep=2;
			// Example: a 1000 m lap with aSep 4 gives 250 m steps. aSep values above 50 are
			// treated as 50, and values below 2 are raised to 2.
			int aStepLen = aLapLength / ((aSep>50) ? 50 : aSep);

			List aBestPointsList = null;
			float afBestPace = 0.0f;
			// Collects the points of the current step. Its first entry is the start point of the
			// step's first segment.
			List aSeportedPointsList_BasePaceBuf = new ArrayList();
			int aLapCnt = 1;
			float aLapLen = 0.0f;
			long aTotalTime = 0L;
			long aLapTime = 0L;
			float aPaceDist = 0.0f;
			// Walks each segment of the lap in order. aTargetLineLen is where the current step
			// ends, so with 250 m steps the third step ends at 750 m.
			for(int i=aLapStartPoint + 1;i<=aLapEndPoint;i++){
				float aTargetLineLen = aLapCnt * aStepLen;
				LatLng p1;
				LatLng p2;
				long atime;
				float[] results;
				try {
					p1 = (LatLng) points.get(i - 1);
					p2 = (LatLng) points.get(i);
					long afLapTime1 = (Long) times.get(i - 1);
					long afLapTime2 = (Long) times.get(i);
					atime = afLapTime2 - afLapTime1;

					results = new float[3];
					Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, results);
					if (results == null) return null;
					if(!(results.length>0)) return null;
				}
				catch(Exception e)
				{
					return null;
				}

				// 一時停止直後の区間は計算に含めない
				boolean iIsValid = true;
				// The segment that ends at pause + 1 spans the paused gap, so its distance and
				// time are left out. Its points are still added to the step's list.
				for(int iPausePoint : (List<Integer>)pausePoints){
					if(i == iPausePoint+1){
						iIsValid = false;
					}
				}
				if(iIsValid) {
					aLapTime += atime;
					aPaceDist += results[0];
				}
				if(aSeportedPointsList_BasePaceBuf.size() <= 0)
					aSeportedPointsList_BasePaceBuf.add(p1);
				aSeportedPointsList_BasePaceBuf.add(p2);

				// 区間の開始距離に到達していなければ区間の積算をクリアする
				boolean aIsTargetLapPoint = false;
				// The step accumulators are kept only when the distance covered before this
				// segment has reached the start of the current step, so each speed measures just
				// its own step.
				if(aLapLen >= aTargetLineLen - aStepLen)
					aIsTargetLapPoint = true;
				if(!aIsTargetLapPoint){
					aLapTime = 0;
					aPaceDist = 0.0f;
				}
				if(iIsValid) {
					aLapLen += results[0];
					aTotalTime += atime;
				}

				// A step closes when the running distance reaches its end or the lap's last point
				// arrives, so the final step can be shorter than the others.
				if(aTargetLineLen <= aLapLen || i == aLapEndPoint){
					// 区間の速度 (m/s)
					float afPace = aPaceDist / (aLapTime / (long) 1000);

					// Speed is step metres over whole seconds from long division. 250 m in 60000
					// ms gives about 4.17 m/s. A step shorter than 1 s divides by 0 and gives
					// Infinity or NaN.
					if(afBestPace < afPace){
						afBestPace = afPace;
						// The saved reference stays valid because the buffer is replaced, not
						// cleared, right after this block.
						aBestPointsList = aSeportedPointsList_BasePaceBuf;
					}

					try {
						if (afPace < aPaceRecords[0])
							aPaceRecords[0] = afPace;
						if (afPace > aPaceRecords[1])
							aPaceRecords[1] = afPace;
					} catch (Exception e) {
					}

					aLapTime  = 0;
					// Starting a new list and advancing aLapCnt moves the next step's end one step
					// length further.
					aSeportedPointsList_BasePaceBuf = new ArrayList();
					++aLapCnt;
					aPaceDist = 0.0f;
				}
			}
			return aBestPointsList;
		}
		return null;
	}
	/**
	 * Produces a multi-line diagnostic dump of the flags, counters, list sizes and extremes.
	 * parseGPX logs it after loading.
	 */
	public String getProspectus(){
		String aText = "RunningInfomation-Prospectus\n";
		// This literal repeats serialVersionUID and must be changed along with it.
		aText += " serialVersionUID=2015030201\n";
		aText += " DATA_VERSION="+DATA_VERSION+"\n";
		aText += " courseName="+courseName+"\n";
		aText += " mFileName="+mFileName+"\n";
		aText += " isStarted="+isStarted+"\n";
		aText += " isPause="+isPause+"\n";
		aText += " AutoPauseType="+AutoPauseType+"\n";
		aText += " startTime="+startTime+"\n";
		aText += " elapsedTime="+elapsedTime+"\n";
		aText += " distance="+distance+"\n";
		aText += " mMarkerNum="+mMarkerNum+"\n";
		aText += " mPauseMarkerNum="+mPauseMarkerNum+"\n";
		aText += " pausePoints.size()="+pausePoints.size()+"\n";
		aText += " lapPoints.size()="+lapPoints.size()+"\n";
		aText += " times.size()="+times.size()+"\n";
		aText += " altitudes.size()="+altitudes.size()+"\n";
		aText += " heartrates.size()="+heartrates.size()+"\n";
		aText += " batteryPowerLevels.size()="+batteryPowerLevels.size()+"\n";
		aText += " weathers.size()="+weathers.size()+"\n";
		aText += " wheels.size()="+wheels.size()+"\n";
		aText += " cranks.size()="+cranks.size()+"\n";
		aText += " cadences.size()="+cadences.size()+"\n";
		aText += " mLowestAltitude="+mLowestAltitude+"\n";
		aText += " mHighestAltitude="+mHighestAltitude+"\n";
		aText += " mostNpos="+mostNpos+"\n";
		aText += " mostEpos="+mostEpos+"\n";
		aText += " mostWpos="+mostWpos+"\n";
		aText += " mostSpos="+mostSpos+"\n";
		aText += " points.size()="+points.size();
		return aText;
	}
	/**
	 * Speed in km/h of the segment ending at point aIndex. It returns null for index 0, for a
	 * segment that follows a pause, for missing data, and for a duration under one second.
	 * Example: 50 m in 10000 ms gives 50 * 3.6 / 10 = 18 km/h.
	 */
	public Float getSpeedOfPoint(int aIndex){
		int bIndex = aIndex - 1;
		Float afSpeed = null;
		try {
			// For index 0, bIndex is -1. isPausePoint(-1) is false, and the list read then throws,
			// which the catch turns into null.
			if (!isPausePoint(bIndex)) {
				Long aTimeA = (Long) times.get(aIndex);
				Long aTimeB = (Long) times.get(bIndex);

				aTimeA = aTimeA - aTimeB;
				// The duration is cut to whole seconds before the division, so a segment of 1.9 s
				// counts as 1 s.
				float afDuration = (float)(aTimeA / (long)1000);

				LatLng begin = (LatLng) points.get(bIndex);
				LatLng end = (LatLng) points.get(aIndex);
				float[] results = new float[3];
				Location.distanceBetween(begin.latitude, begin.longitude, end.latitude, end.longitude, results);
				if (results != null && results.length > 0) {
					// distance is in results[0];
					afSpeed = results[0] * 3.6f / afDuration;

					// A zero-second duration gives Infinity, or NaN when the distance is also
					// zero. Both come back as null.
					if (afSpeed.isInfinite())
						return null;
					if (afSpeed.isNaN())
						afSpeed = null;
				}
			}
		}
		catch(Exception e){
			afSpeed = null;
		}
		return afSpeed;
	}

	/**
	 * Builds a map polygon at one point. It is a triangle pointing along the direction of travel,
	 * sized by speed, or a square when the direction is unknown or the speed is zero. aGradeType 0
	 * fills it with a fixed colour, and other values colour it by heart-rate percentage (1 against
	 * aMaxHR, 2 against reserve, others against the record's range). Any failure returns null.
	 */
	public PolygonOptions getSpeedPolygon(int aLapNo, int aPointNumInLap, int aGradeType, int aMaxHR, int aRestingHR){
		try {
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			LatLng aToPos = (LatLng) points.get(aPointCount);

			// A direction of -1 means no direction is known, which selects the square. Size 6 is
			// used when there is no previous point, for example at index 0.
			int aBuff_アバウト方向_deg = -1;
			int aBuff_アバウトサイズ_m=6;
			try {
				LatLng aFromPos = (LatLng) points.get(aPointCount-1);

				float[] results = new float[3];
				Location.distanceBetween(aFromPos.latitude, aFromPos.longitude, aToPos.latitude, aToPos.longitude, results);
				if(results != null && results.length>=3){
					// distance is in results[0];
					aBuff_アバウト方向_deg = (int)results[1];
					// results[1] from Location.distanceBetween is the initial bearing in degrees,
					// which can be negative. The double modulo maps -90 to 270 and keeps 90 at 90.
					aBuff_アバウト方向_deg = (aBuff_アバウト方向_deg % 360 + 360) % 360;

					// Unlike getSpeedOfPoint, this keeps fractional seconds. Zero seconds gives
					// Infinity or NaN speed.
					float afT = ((Long) times.get(aPointCount) - (Long) times.get(aPointCount - 1)) / (float) 1000.0;
					float afSpeed_mps = results[0] / afT; // m/s
					if(afSpeed_mps <= 0.0f)
						aBuff_アバウト方向_deg = -1;
					// The size equals the speed in km/h. 3 m/s gives 10, which is clamped to
					// between 2 and 30 below.
					aBuff_アバウトサイズ_m = (int)(afSpeed_mps * 3.6f);
				} else {
					// 角度不明の場合は方向なしの記号にする。
					aBuff_アバウト方向_deg = -1;
					aBuff_アバウトサイズ_m = 6;
				}
			}
			catch(Exception e){
				PRINT("A3 e="+ e.getMessage());
			}
			if(aBuff_アバウトサイズ_m<2) aBuff_アバウトサイズ_m = 2;
			if(aBuff_アバウトサイズ_m>30) aBuff_アバウトサイズ_m = 30;

			PolygonOptions aPolyOpt = null;
			// The square's corners sit at 45, 135, 225 and 315 degrees around the point.
			if(aBuff_アバウト方向_deg<0){
				int aDirBuff_deg = 45;
				aPolyOpt = new PolygonOptions().add(
						GeoUtils.destination(aToPos, aBuff_アバウトサイズ_m, aDirBuff_deg),
						GeoUtils.destination(aToPos, aBuff_アバウトサイズ_m, 90 + aDirBuff_deg),
						GeoUtils.destination(aToPos, aBuff_アバウトサイズ_m, 180 + aDirBuff_deg),
						GeoUtils.destination(aToPos, aBuff_アバウトサイズ_m, 270 + aDirBuff_deg));
			} else {
				// The tip is the point itself. The two rear corners lie 1.9 times the size away,
				// 18 degrees either side of the reverse bearing, so the triangle points forward.
				aPolyOpt = new PolygonOptions().add(
						aToPos,
						GeoUtils.destination(aToPos, aBuff_アバウトサイズ_m * 190/100, aBuff_アバウト方向_deg + 180 - 18),
						GeoUtils.destination(aToPos, aBuff_アバウトサイズ_m * 190/100, aBuff_アバウト方向_deg + 180 + 18)
						);
			}

			// The default colour (0, 0, 255) is kept when aGradeType is 0 or when reading
			// heart-rate data fails.
			int aSpeedDrawColorR=0,aSpeedDrawColorG=0,aSpeedDrawColorB=255;
			if(aGradeType != 0) { try {
				int aHR = (Integer) heartrates.get(aPointCount);
				int aPercentage=0;
				if(aGradeType==1){
					try {
						aPercentage = (aHR * 100 / aMaxHR);
					} catch(Exception e){
						aPercentage = 0;
					}
				} else if(aGradeType==2) {
					int a分子 = ((aHR - aRestingHR) * 100);
					int a分母 = (aMaxHR - aRestingHR);
					try {
						aPercentage = (a分子 / a分母);
					} catch(Exception e){
						aPercentage = 0;
					}
				} else {
					try {
						int aLowestHR = getLowestHR();
						int aHighestHR = getHighestHR();
						int aDifHR = aHighestHR - aLowestHR;
						if(aDifHR != 0){
							aPercentage = (aHR - aLowestHR) * 100 / aDifHR;
						} else {
							aPercentage = 100;
						}
					} catch(Exception e){
						aPercentage = 0;
					}
				}

				int aRatio = 0;
				int aColorR1=0, aColorG1=0, aColorB1=0;
				int aColorR2=0, aColorG2=0, aColorB2=0;
				// Below 55 percent a fixed colour is used, and above 95 another. Each 10-point
				// band in between blends two colours with ratio = (p - band start) * 10. Example:
				// 60 gives 50, halfway from (100, 100, 100) to (0, 0, 255).
				if (aPercentage < 55){
					aColorR1 = 100; aColorG1 = 100; aColorB1 = 100;
					aColorR2 = 100; aColorG2 = 100; aColorB2 = 100;
					aRatio = 100;
				} else if (aPercentage <= 65) {
					aRatio = (aPercentage - 55) * 10;
					aColorR1 = 100; aColorG1 = 100; aColorB1 = 100;
					aColorR2 = 0;   aColorG2 = 0;   aColorB2 = 255;
				} else if (aPercentage <= 75) {
					aRatio = (aPercentage - 65) * 10;
					aColorR1 = 0;   aColorG1 = 0;   aColorB1 = 255;
					aColorR2 = 0;   aColorG2 = 255; aColorB2 = 255;
				} else if (aPercentage <= 85) {
					aRatio = (aPercentage - 75) * 10;
					aColorR1 = 0;   aColorG1 = 255; aColorB1 = 0;
					aColorR2 = 255; aColorG2 = 255; aColorB2 = 0;
				} else if (aPercentage <= 95) {
					aRatio = (aPercentage - 85) * 10;
					aColorR1 = 255; aColorG1 = 255; aColorB1 = 0;
					aColorR2 = 255; aColorG2 = 0;   aColorB2 = 0;
				} else {
					aColorR1 = 255; aColorG1 = 0;   aColorB1 = 0;
					aColorR2 = 255; aColorG2 = 0;   aColorB2 = 0;
					aRatio = 100;
				}
				aSpeedDrawColorR = aColorR1+(aColorR2-aColorR1)*aRatio/100;
				aSpeedDrawColorG = aColorG1+(aColorG2-aColorG1)*aRatio/100;
				aSpeedDrawColorB = aColorB1+(aColorB2-aColorB1)*aRatio/100;
			}
			catch(Exception e){}
			}
			// The channels are packed as 0xAARRGGBB. The stroke is opaque and the fill uses alpha
			// 0x50, so the map shows through the fill.
			aPolyOpt.strokeColor(0xFF000000 | (aSpeedDrawColorR<<16) | (aSpeedDrawColorG<<8) | aSpeedDrawColorB);
			aPolyOpt.fillColor(0x50000000 | (aSpeedDrawColorR<<16) | (aSpeedDrawColorG<<8) | aSpeedDrawColorB);
			aPolyOpt.strokeWidth(1.5f*TrapActivity.density);
			aPolyOpt.zIndex(30f);
			return aPolyOpt;
		}
		catch(Exception e){
		}
		return null;
	}
	/**
	 * Returns null when startTime is 0, which is before start and before parseGPX has set a time.
	 */
	public Long getStartTime() {
		if(startTime == 0) return null;
		return startTime;
	}
	public double getSubAltitude(){
		return mSubAltitude;
	}
	public List getTimes(){return times;}

	/**
	 * Builds a 40 dp square weather marker for one point. The background comes from
	 * WeatherManager.computeBackColor, and the icon, when cached and not recycled, is scaled to
	 * the width. Otherwise the marker shows "loading..". Weather is read at the point's own index,
	 * so a weathers list shorter than points makes later indexes throw, and the method returns
	 * null.
	 */
	public MarkerOptions getWeatherMarker(int aLapNo, int aPointNumInLap, boolean aIsF){
		try {
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			LatLng aPos = (LatLng) points.get(aPointCount);
			OpenWeatherData aOWData = (OpenWeatherData) weathers.get(aPointCount);

			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.title("No." + String.format("%05d", aPointCount+1));
			String aText = "no data";
			try {
				aText = "" + aOWData.getDescription(1, aIsF);
			}
			catch(Exception e){
			}
			option.snippet(aText);


			Bitmap aBitmapImage;
			Canvas aBitmapCanvas;
			Rect aRectangle;
			Paint aPaint;
			int aWidth=(int)(40*TrapActivity.density),aHeight=(int)(40*TrapActivity.density);
			int aPenSize = (int)(1.0f*TrapActivity.density);

			aBitmapImage = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.RGB_565);
			aBitmapCanvas = new Canvas(aBitmapImage);
			aBitmapCanvas.setBitmap(aBitmapImage);
			aRectangle = new Rect(0,0,aWidth,aHeight);
			aPaint = new Paint();
			aPaint.setTextSize(8.0f*TrapActivity.density);
			// A weather entry without an icon, time or cloud value throws here, and the method
			// returns null.
			aBitmapCanvas.drawColor(WeatherManager.computeBackColor(aOWData.icon,aOWData.gettime,aPos.latitude,aPos.longitude,aOWData.cloudsall.intValue()));
			Bitmap iconBMP = TrapActivity.weatherIconCache.get(aOWData.icon);
			if(iconBMP != null && !iconBMP.isRecycled())
			{
				// Example: a 100 px icon on an 80 px marker gives a scale of 0.8. save and restore
				// keep the scale from affecting the outline drawn later.
				float aScale = (float)aWidth / iconBMP.getWidth();
				PRINT("aSize=40 iconBMP.getWidth()="+iconBMP.getWidth()+" aScale="+aScale);
				aBitmapCanvas.save();
				aBitmapCanvas.scale(aScale,aScale);
				aBitmapCanvas.drawBitmap(iconBMP,0,0,aPaint);
				aBitmapCanvas.restore();
			}
			else
			{
				// The placeholder text is centred horizontally, and its baseline sits at half the
				// height.
				aPaint.setColor(Color.WHITE);
				int aStrWidth=(int)aPaint.measureText("loading..");
				int aStrHeight=(int)aPaint.getTextSize();
				aBitmapCanvas.drawText("loading..",(aWidth - aStrWidth) / 2,aHeight / 2, aPaint);
			}


			aPaint.setStrokeWidth(aPenSize);
			aPaint.setColor(Color.WHITE);
			aPaint.setStyle(Paint.Style.STROKE);
			aBitmapCanvas.drawRect(aRectangle, aPaint);
			option.icon(BitmapDescriptorFactory.fromBitmap(aBitmapImage));
			option.anchor(0.5f, 0.5f);
			return option;
		}
		catch(Exception e){
			PRINT("例外 e.getMessaeg()="+ e.getMessage());
			try {
				return null;
			}
			catch(Exception e2){
			}
			return null;
		}
	}

	/**
	 * Builds a bar marker for one weather value at a point: temperature, humidity or pressure for
	 * aGraphType 0, 1 or 2. Each is mapped to 0 to 100 percent with a floor of 5 for the bar. The
	 * snippet shows the value, with temperature in °F when aIsF is set. Other aGraphType values
	 * give a 5 percent black bar with "no data".
	 */
	public MarkerOptions getWeatherStatusMarker(int aLapNo, int aPointNumInLap, int aGraphType, boolean aIsF){
		try {
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			LatLng aPos = (LatLng) points.get(aPointCount);
			OpenWeatherData aOWData = (OpenWeatherData) weathers.get(aPointCount);
			int aPercentage=0;

			// 0:気温 1:湿度 2:気圧
			switch(aGraphType){
				// The temperature is cut to an int and doubled: 22.7 gives 22, which gives 44
				// percent. Values from 50 upward reach 100, and negative values give 0.
				case 0:  	aPercentage = ((int)aOWData.temp.floatValue())*2;                          break;
				// Humidity is already a percentage and is used as it is.
				case 1:   	aPercentage = (aOWData.humidity);                                   break;
				// Example: a pressure of 1013 gives (1013 - 993) * 100 / 40 = 50 percent. 993 and
				// lower give 0, and 1033 and higher give 100.
				case 2:   	aPercentage = ((int)aOWData.pressure.floatValue() - 993)*100/40; break;
			}
			if(aPercentage < 0) aPercentage = 0;
			if(aPercentage > 100) aPercentage = 100;

			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.title("No." + String.format("%05d", aPointCount+1));
			String aText = "no data";
			switch(aGraphType){
				case 0:
					if(aIsF)
						aText = getResourceString(R.string.rid_str034)+String.format("%.1f°F",(float)aOWData.temp*1.8f+32.0f);
					else
						aText = getResourceString(R.string.rid_str034)+String.format("%.1f",aOWData.temp)+"℃";
				break;
				case 1:
					aText = getResourceString(R.string.rid_str035)+aOWData.humidity+"%";
				break;
				case 2:
					aText = getResourceString(R.string.rid_str036)+((int)aOWData.pressure.floatValue())+"hPa";
				break;
			}
			option.snippet(aText);

			Bitmap aBitmapImage;
			Canvas aBitmapCanvas;
			Paint aPaint;
			Rect aRectangle;
			int aWidth=(int)(10*TrapActivity.density);
			if (aPercentage < 5) aPercentage = 5;   //高さの最小を5%とする
			int aHeight2 = (int)(120*aPercentage/100*TrapActivity.density);
			int aPenSize = (int)(1.0f*TrapActivity.density);

			// RGB_565 has no alpha channel, so only the humidity bar, whose transparency carries
			// the value, uses ARGB_8888.
			if(aGraphType==1)
				aBitmapImage = Bitmap.createBitmap(aWidth, aHeight2, Bitmap.Config.ARGB_8888);
			else
				aBitmapImage = Bitmap.createBitmap(aWidth, aHeight2, Bitmap.Config.RGB_565);
			{
				aBitmapCanvas = new Canvas(aBitmapImage);
				aBitmapCanvas.setBitmap(aBitmapImage);
				aPaint = new Paint();
				aRectangle = new Rect(0, 0, aWidth, aHeight2);
				int aGradColor3Steps[] = null;
				int aGradColorSegments[] = null;
				int aNumber = 0;
				int aRatio = 0;
				int aColorR1 = 0, aColorG1 = 0, aColorB1 = 0;
				int aColorR2 = 0, aColorG2 = 0, aColorB2 = 0;
				int aAlpha = 255;
				switch (aGraphType) {
					case 0: {
						// RGB成分の並び
						int aGradColor3Steps_TEMP[] = { 0,0,255, 0,255,0, 255,255,0, 255,128,0, 255,0,0, 255,255,255 };
						aGradColor3Steps = aGradColor3Steps_TEMP;
						// Five bands between these six bounds, each blending neighbouring entries
						// of the colour table. Example: 44 percent lies between 40 and 50, so the
						// ratio is 4 * 100 / 10 = 40 from entry 1 toward entry 2. Above 80 the
						// preset colour is kept.
						int aGradColorSegments_TEMP[] = { 0, 40, 50, 56, 60, 80 };
						aGradColorSegments = aGradColorSegments_TEMP;
						// 最後の区間を超えた場合は最後の色
						aColorR1 = 255; aColorG1 = 255; aColorB1 = 255;
						aColorR2 = 255; aColorG2 = 255; aColorB2 = 255;
						aRatio = 100;
						aNumber = 0;
						// The loop tests bands 0 to 4. It stops when aNumber + 1 reaches the array
						// length or at the first band whose upper bound covers aPercentage.
						do{
							if (aPercentage <= aGradColorSegments[aNumber + 1]) {
								aRatio = (aPercentage - aGradColorSegments[aNumber + 0]) * 100 / (aGradColorSegments[aNumber + 1] - aGradColorSegments[aNumber + 0]);
								aColorR1 = aGradColor3Steps[aNumber*3 + 0];
								aColorG1 = aGradColor3Steps[aNumber*3 + 1];
								aColorB1 = aGradColor3Steps[aNumber*3 + 2];
								aColorR2 = aGradColor3Steps[aNumber*3 + 3];
								aColorG2 = aGradColor3Steps[aNumber*3 + 4];
								aColorB2 = aGradColor3Steps[aNumber*3 + 5];
								break;
							}
						} while(++aNumber+1 < aGradColorSegments.length);
						break;
					}
					case 1: {
						int aGradColor3Steps_HUMI[] = {
								109, 253, 255,
								109, 253, 255
						};
						aGradColor3Steps = aGradColor3Steps_HUMI;

						// Humidity sets only the alpha channel. 60 percent gives 60 * 255 / 100 =
						// 153, and both colour entries are the same.
						aAlpha = aPercentage * 255 / 100;
						{
							aNumber = 0;
							aRatio = 100;
							aColorR1 = aGradColor3Steps[aNumber + 0];
							aColorG1 = aGradColor3Steps[aNumber + 1];
							aColorB1 = aGradColor3Steps[aNumber + 2];
							aColorR2 = aGradColor3Steps[aNumber + 3];
							aColorG2 = aGradColor3Steps[aNumber + 4];
							aColorB2 = aGradColor3Steps[aNumber + 5];
						}
						break;
					}
					case 2: {
						int aGradColor3Steps_PRESS[] = {
								93, 93, 93,
								255, 255, 255
						};
						aGradColor3Steps = aGradColor3Steps_PRESS;
						{
							aNumber = 0;
							// Pressure blends between its two entries with the percentage itself
							// as the ratio. 50 percent lands halfway.
							aRatio = aPercentage;
							aColorR1 = aGradColor3Steps[aNumber + 0];
							aColorG1 = aGradColor3Steps[aNumber + 1];
							aColorB1 = aGradColor3Steps[aNumber + 2];
							aColorR2 = aGradColor3Steps[aNumber + 3];
							aColorG2 = aGradColor3Steps[aNumber + 4];
							aColorB2 = aGradColor3Steps[aNumber + 5];
						}
						break;
					}
				}
				aBitmapCanvas.drawColor(Color.argb(aAlpha
					, aColorR1 + (aColorR2 - aColorR1) * aRatio / 100
					, aColorG1 + (aColorG2 - aColorG1) * aRatio / 100
					, aColorB1 + (aColorB2 - aColorB1) * aRatio / 100
				));

				aPaint.setStrokeWidth(aPenSize);
				aPaint.setColor(Color.BLACK);
				aPaint.setStyle(Paint.Style.STROKE);
				aBitmapCanvas.drawRect(aRectangle, aPaint);
			}
			option.icon(BitmapDescriptorFactory.fromBitmap(aBitmapImage));
			option.anchor(0.5f, 1.0f);
			return option;
		}
		catch(Exception e){
			PRINT("例外 e.getMessaeg()="+ e.getMessage());
			try {
				return null;
			}
			catch(Exception e2){
			}
			return null;
		}
	}
	public List getWeathers(){
		return weathers;
	}
	public List getWheels(){
		return wheels;
	}
	/**
	 * Builds a wind polygon at one point from that point's weather entry. The size is the wind
	 * speed times 3.6, capped at 60. The long vertex points 180 degrees from winddir. Speeds
	 * giving a size under 2 become a small square of size 4, and any failure returns null.
	 */
	public PolygonOptions getWindPolygon(int aLapNo, int aPointNumInLap){

		try {
			int aPointCount = getPointCntOfLap(aLapNo, aPointNumInLap);
			LatLng aPos = (LatLng) points.get(aPointCount);
			OpenWeatherData aOWData = (OpenWeatherData) weathers.get(aPointCount);

			// Example: a wind speed of 5.0 gives (int)18.0 = 18, so the long vertex is 27 away and
			// the other two 13 away.
			int aWindSize = (int)(aOWData.windspeed * 3.6f);
			// A winddir of 90 gives a long vertex bearing of 270.
			int aWindDir = (int)(aOWData.winddir + 180.0f);
			if(aWindSize < 2){
				aWindSize = 4;
				aWindDir = -1;
			}
			if(aWindSize > 60) aWindSize = 60;

			PolygonOptions aPolyOpt = null;
			if(aWindDir<0){
				int aDirBuff_deg = 45;
				aPolyOpt = new PolygonOptions().add(
						GeoUtils.destination(aPos, aWindSize, aDirBuff_deg),
						GeoUtils.destination(aPos, aWindSize, 90 + aDirBuff_deg),
						GeoUtils.destination(aPos, aWindSize, 180 + aDirBuff_deg),
						GeoUtils.destination(aPos, aWindSize, 270 + aDirBuff_deg));
			} else {
				// The long vertex is at 1.5 times the size, and the other two are at 0.75 times
				// it, 120 and 240 degrees away, forming an arrowhead.
				aPolyOpt = new PolygonOptions().add(
						GeoUtils.destination(aPos, aWindSize * 150/100, aWindDir + 0),
						GeoUtils.destination(aPos, aWindSize *  75/100, aWindDir + 120),
						GeoUtils.destination(aPos, aWindSize *  75/100, aWindDir + 240));
			}
			aPolyOpt.strokeColor(Color.argb(255,0x95,0xA9,0xB5));
			aPolyOpt.fillColor(Color.argb(255,0xC7,0xE2,0xF2));
			aPolyOpt.strokeWidth(1.5f*TrapActivity.density);
			aPolyOpt.zIndex(30f);
			return aPolyOpt;
		}
		catch(Exception e){
		}
		return null;
	}
	/**
	 * True only when batteryPowerLevels is as long as points and holds at least one nonzero value,
	 * so an all-zero list counts as having no readings.
	 */
	public boolean haveBatteryLevels(){
		if(batteryPowerLevels == null) return false;
		if(batteryPowerLevels.size() != points.size()) return false;
		boolean aResult = false;
		for(Iterator it = batteryPowerLevels.iterator(); it.hasNext();)   {
			if((Integer)it.next() != 0){
				aResult = true;
				break;
			}
		}
		return aResult;
	}
	/**
	 * Alignment alone decides the result: a list of zero cadences still counts as data.
	 */
	public boolean haveCadences(){
		if(cadences == null) return false;
		if(cadences.size() != points.size()) return false;
		return true;
	}
	public boolean haveHR(){
		if(heartrates == null) return false;
		if(heartrates.size() != points.size()) return false;
		boolean aResult = false;
		for(Iterator it = heartrates.iterator(); it.hasNext();)   {
			if((Integer)it.next() != 0){
				aResult = true;
				break;
			}
		}
		return aResult;
	}
	/**
	 * One entry is enough. The list need not be aligned with points, unlike the heart-rate and
	 * battery checks.
	 */
	public boolean haveWeather(){
		if(weathers == null) return false;
		if(!(weathers.size() >= 1)) return false;
		return true;
	}
	public boolean isJustLap(){
		// 現在の点が最後のラップ地点であるかどうかを判定する
		if(lapPoints == null || !(lapPoints.size() > 0)) return false;

		// True when the newest point is also the newest lap boundary, which happens right after
		// updateMarkers places a lap marker on it.
		return (points.size()-1 == (Integer)lapPoints.get(lapPoints.size()-1) ) ? true : false;
	}
	/**
	 * Reports whether the user has stayed within aDist of aPos for more than aTime seconds. It
	 * walks back from the newest point and stops at the first point outside aDist. It returns true
	 * as soon as a point inside the radius is older than aTime seconds. Example: with aDist 10 and
	 * aTime 30, 40 s of points all within 10 m gives true.
	 */
	public boolean isWaiting(LatLng aPos, float aDist, long aTime) {
		boolean thereIsWaiting = false;

		long aNow = System.currentTimeMillis();
		// Each point's age comes from times, so the two lists must match in length. Otherwise the
		// check gives false.
		if(points.size() != times.size()) {
			PRINT("静止判定：timesのデータが無いので判定できません");
			return false;
		}
		try {
			for (int i = points.size() - 1; i >= 0; --i) {
				LatLng apoint = (LatLng) points.get(i);
				long aDisTime = aNow - (Long) times.get(i);

				float[] results = new float[3];
				Location.distanceBetween(apoint.latitude, apoint.longitude, aPos.latitude, aPos.longitude, results);
				if(results == null || !(results.length>0))
					continue;
				float aDistance = results[0];
				if (aDist < aDistance) {
					PRINT("静止判定：範囲外でした。 aDistance=" + aDistance);
					break;
				}
				if(aDisTime > 1000*aTime) {
					thereIsWaiting = true;
					PRINT("静止判定：静止を検知しました。 aDistance=" + aDistance + " aDisTime=" + aDisTime + " seconds=" + aTime);
					break;
				}
			}
		} catch(Exception e){
			PRINT("静止判定：エラー " + e.getMessage());
			return false;
		}

		return thereIsWaiting;
	}


	/**
	 * Builds a lap announcement: the lap point text and lap number, then each item enabled in the
	 * "setteing_laptts_key" preference set, each on its own piece joined by aNewLine.
	 * updateMarkers passes "_separator_" as aNewLine. aLapDistance is in kilometres. Current
	 * weather comes from WeatherManager.weatherData, not from this record.
	 */
	public String makeVoiceMessage(Context aContext, float aLapDistance, Long aLapTime, String aNewLine, boolean aIsYardPound){
		OpenWeatherData aOWData = WeatherManager.weatherData;
		int aLang = TrapActivity.getLocaleIndex();
		// When the locale index is 4, getWindDirString receives 1 instead of 0.
		boolean aIsEnglish = (aLang==4) ? true : false;

		String aNoWeather		= getResourceStringArrayItem(R.array.vss_nodata, aLang);
		String a時間Ji			= getResourceStringArrayItem(R.array.vss_ji, aLang);

		String a時間Hour		= getResourceStringArrayItem(R.array.vss_hour, aLang);
		String a時間Min			= getResourceStringArrayItem(R.array.vss_minutes, aLang);
		String a時間Sec			= getResourceStringArrayItem(R.array.vss_seconds, aLang);

		String aMsg = getResourceStringArrayItem(R.array.vss_lappoint,    aLang)+aNewLine;
		aMsg = aMsg + String.format(getResourceStringArrayItem(R.array.vss_vs4, aLang), getLapNO() + 1);
		{
			// Figures for the lap in progress. updateMarkers calls this just before it adds the
			// new lap boundary, so the lap that has just finished is still the current one.
			Float[] afLapData = getLapData(0, getLapNO(), null);

			// 読み上げ項目の設定を適用する
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
			// With no saved preference set, the message holds only the lap point text and the lap
			// number.
			Set<String> aSet = prefs.getStringSet("setteing_laptts_key", null);
			if(aSet != null){
				// One try covers every item, so an exception not caught inside an item, such as a
				// null elapsed time, ends the message at that item and the items after it are
				// dropped.
				try{
					if(aSet.contains("distance")){
						String aTargetText;
						if(aIsYardPound){
							// Kilometres are converted to miles by multiplying by 0.621371. The
							// 1.0 threshold picks the singular format.
							aLapDistance *= 0.621371f;
							int aCompareItem = R.array.vss_dist_mile_2over;
							if(aLapDistance <= 1.0f)
								aCompareItem = R.array.vss_dist_mile_1;
							aTargetText = getResourceStringArrayItem(aCompareItem, aLang);
						} else {
							int aCompareItem = R.array.vss_dist_meter_2over;
							if(aLapDistance <= 1.0f)
								aCompareItem = R.array.vss_dist_meter_1;
							aTargetText = getResourceStringArrayItem(aCompareItem, aLang);
						}
						aMsg+=aNewLine;
						aMsg+=String.format(aTargetText,aLapDistance);
					}
					if(aSet.contains("lap_time")){
						String aMarker = getResourceStringArrayItem(R.array.vss_laptime, aLang);
						aMsg+=aNewLine;
						aMsg+=aMarker;
						aMsg+=getStringOfTimer(aLapTime,a時間Hour,a時間Min,a時間Sec);
					}
					if(aSet.contains("lap_speed")){
						Float afSpeed = afLapData[2];
						if(afSpeed != null){
							int aChooseText = R.array.vss_lapspeed_meter;
							if(aIsYardPound){
								afSpeed *= 0.621371f;
								aChooseText = R.array.vss_lapspeed_mile;
							}
							aMsg+=aNewLine;
							aMsg+=String.format(getResourceStringArrayItem(aChooseText, aLang), afSpeed);
						}
					}
					if(aSet.contains("lap_pace")){
						Float afPace = afLapData[3];
						if(afPace != null){
							int aChooseText = R.array.vss_lappace_meter;
							if(aIsYardPound){
								// Milliseconds per km times 1.60934 gives milliseconds per mile.
								// 300000 becomes about 482802, which is 8 min 02 s.
								afPace *= 1.60934f;
								aChooseText = R.array.vss_lappace_mile;
							}
							aMsg+=aNewLine;
							aMsg+=String.format(getResourceStringArrayItem(aChooseText, aLang), getStringOfTimer(((long)((float)afPace)),a時間Hour,a時間Min,a時間Sec));
						}
					}
					if(aSet.contains("average_speed")){
						Float afAverageSpeed = getAverageSpeed();
						if(afAverageSpeed != null){
							int aChooseText = R.array.vss_avgspeed_meter;
							if(aIsYardPound){
								afAverageSpeed *= 0.621371f;
								aChooseText = R.array.vss_avgspeed_mile;
							}
							aMsg+=aNewLine;
							aMsg+=String.format(getResourceStringArrayItem(aChooseText, aLang),afAverageSpeed);
						}
					}
					if(aSet.contains("average_pace")){
						Long aPace = getAveragePace();
						if(aPace != null){
							float afPace = (float)aPace;
							int aChooseText = R.array.vss_avgpace_meter;
							if(aIsYardPound){
								afPace *= 1.60934f;
								aChooseText = R.array.vss_avgpace_mile;
							}
							aMsg+=aNewLine;
							aMsg+=String.format(getResourceStringArrayItem(aChooseText, aLang), getStringOfTimer(((long)afPace),a時間Hour,a時間Min,a時間Sec));
						}
					}
					if(aSet.contains("altitude")){
						aMsg+=aNewLine;
						String aAltStr = getResourceStringArrayItem(R.array.vss_altitude_nodata, aLang);
						try {
							// The altitude entry aligned with the last point is used. 3.28084
							// converts metres to feet.
							float altitude = (float)((Double) altitudes.get(points.size() - 1)).doubleValue();
							int aChooseText = R.array.vss_altitude_meter;
							if(aIsYardPound){
								altitude *= 3.28084f;
								aChooseText = R.array.vss_altitude_feet;
							}
							aAltStr = String.format(getResourceStringArrayItem(aChooseText, aLang), altitude);
						} catch (Exception e) {
						}
						aMsg+=aAltStr;
					}
					if(aSet.contains("hr")){
						aMsg+=aNewLine;
						String aHRStr = getResourceStringArrayItem(R.array.vss_heartrate_nodata, aLang);
						try {
							{
								// A heart rate of 0 keeps the "no data" text.
								int aHR = (Integer) heartrates.get(points.size() - 1);
								if (aHR != 0)
									aHRStr = String.format(getResourceStringArrayItem(R.array.vss_heartrate, aLang), aHR);
							}
						} catch (Exception e) {
						}
						aMsg+=aHRStr;
					}
					if(aSet.contains("mhr")){
						aMsg+=aNewLine;
						String aMHRStr = getResourceStringArrayItem(R.array.vss_mhr_nodata, aLang);
						String a出力フォーマット = getResourceStringArrayItem(R.array.vss_mhr, aLang);
						try {
							int HR = (Integer) heartrates.get(points.size() - 1);
							int aMaxHR = prefs.getInt("setteing_ble_maxhr_num_key", 190);
							// Uses 190 as the maximum when the preference is not set. Example: HR
							// 171 gives 90. Zero results are not read out.
							int aData = HR * 100 / aMaxHR;
							PRINT("運動強度(MHR)計算結果 hr=" + HR + " aMaxHR=" + aMaxHR + " aData=" + aData);
							if(aData < 0) aData=0;
							if(aData != 0)
								aMHRStr = String.format(a出力フォーマット, aData);
						} catch (Exception e) {
							PRINT("例外 e=" + e.getMessage());
						}
						aMsg+=aMHRStr;
					}
					if(aSet.contains("hrr")){
						aMsg+=aNewLine;
						String aHRRStr = getResourceStringArrayItem(R.array.vss_hrr_nodata, aLang);
						String a出力フォーマット = getResourceStringArrayItem(R.array.vss_hrr, aLang);
						try {
							int HR = (Integer)heartrates.get(points.size()-1);
							int aMaxHR = prefs.getInt("setteing_ble_maxhr_num_key", 190);
							int aRestHR = prefs.getInt("setteing_ble_minhr_num_key", 67);
							// Heart-rate reserve with default maximum 190 and resting 67. Example:
							// HR 150 gives 83 * 100 / 123 = 67. Equal maximum and resting values
							// throw, and the "no data" text is kept.
							int aData = (HR - aRestHR) * 100 / (aMaxHR - aRestHR);
							if(aData<0) aData=0;
							// 0％の場合は読み上げない
							if(aData!=0)
								aHRRStr = String.format(a出力フォーマット,aData);
						}
						catch(Exception e){
							PRINT("例外 e="+e.getMessage());
						}
						aMsg+=aHRRStr;
					}
					if(aSet.contains("wt_temp")){
						aMsg+=aNewLine;
						String aWeatherStr = getResourceStringArrayItem(R.array.vss_temp_nodata, aLang);
						try{
							int aChooseText = R.array.vss_temp_c;
							// With no current weather, aOWData is null, the access throws, and the
							// "no data" text is kept. The pressure, humidity and wind items below
							// fall back to their short text in the same way.
							float temp = (float)aOWData.temp;
							if(aIsYardPound){
								temp = (float)aOWData.temp*1.8f + 32.0f;
								aChooseText = R.array.vss_temp_f;
							}
							aWeatherStr = String.format(getResourceStringArrayItem(aChooseText, aLang),temp);
						}
						catch(Exception e){
						}
						aMsg+=aWeatherStr;
					}
					if(aSet.contains("wt_pressure")){
						String aPressureShort = getResourceStringArrayItem(R.array.vss_pressure_short, aLang);
						String aPressureLong  = getResourceStringArrayItem(R.array.vss_pressure_long,  aLang);
						aMsg+=aNewLine;
						try {
							aMsg+=String.format(aPressureLong, aOWData.pressure);
						}
						catch(Exception e){
							aMsg += aPressureShort+aNoWeather;
						}
					}
					if(aSet.contains("wt_humidity")){
						String aHumiShort = getResourceStringArrayItem(R.array.vss_humidity_short, aLang);
						String aHumiLong  = getResourceStringArrayItem(R.array.vss_humidity_long,  aLang);
						aMsg+=aNewLine;
						try {
							aMsg+=String.format(aHumiLong, aOWData.humidity);
						}
						catch(Exception e){
							aMsg += aHumiShort+aNoWeather;
						}
					}
					if(aSet.contains("wt_wind")){
						String aWindShort    = getResourceStringArrayItem(R.array.vss_wind_short,     aLang);
						String a風のフォーマット_meter = getResourceStringArrayItem(R.array.vss_wind_long_meter, aLang);
						String a風の出力フォーマット = a風のフォーマット_meter;
						if(aIsYardPound){
							a風の出力フォーマット = getResourceStringArrayItem(R.array.vss_wind_long_mile, aLang);
						}
						aMsg+=aNewLine;
						float afWindSpeed = 1.0f; // m/sのときは変換は不要とする
						if(aIsYardPound){
							afWindSpeed = 2.2369356f; // 1.0 m/s＝2.2369356 mph として計算
						}
						try {
							aMsg+=String.format(a風の出力フォーマット
								,OpenWeatherData.getWindDirString(aOWData.winddir, aIsEnglish ? 1 : 0)
								,afWindSpeed*aOWData.windspeed);
						}
						catch(Exception e){
							aMsg += aWindShort+aNoWeather;
						}
					}
					if(aSet.contains("csc_cs")){
						String aCadenceStr_nodata = getResourceStringArrayItem(R.array.vss_cadence_short, aLang);
						String a出力フォーマット = getResourceStringArrayItem(R.array.vss_cadence_long, aLang);
						aMsg+=aNewLine;
						try {
							aMsg+=String.format(a出力フォーマット, ((Integer)cadences.get(points.size()-1)).intValue());
						}
						catch(Exception e){
							aMsg += aCadenceStr_nodata+aNoWeather;
						}
					}
					if(aSet.contains("starttime_HMS")) {
						String aMarker = getResourceStringArrayItem(R.array.vss_starttime, aLang);
						aMsg+=aNewLine;
						aMsg+=aMarker;
						// getStartTime can be null, and the item passes it on as it is.
						aMsg+=RunnerUtils.formatDateTime(getStartTime(), 0, "HMS", null, null, null, a時間Ji, a時間Min, a時間Sec);
					}
					if(aSet.contains("nowtime_HMS")) {
						String aMarker = getResourceStringArrayItem(R.array.vss_currenttime, aLang);
						aMsg+=aNewLine;
						aMsg+=aMarker;
						aMsg+=RunnerUtils.formatDateTime((Long)System.currentTimeMillis(), 0, "HMS", null, null, null, a時間Ji, a時間Min, a時間Sec);
					}
					if(aSet.contains("elapsedtime")) {
						String aMarker = getResourceStringArrayItem(R.array.vss_elapsedtime, aLang);
						aMsg+=aNewLine;
						aMsg+=aMarker;
						// A null elapsed time fails on unboxing, which is caught by the outer
						// catch.
						aMsg+=getStringOfTimer(getElapsedTime(),a時間Hour,a時間Min,a時間Sec);
					}
					if(aSet.contains("battery_level")) {
						String aMarker = getResourceStringArrayItem(R.array.vss_batterylevel, aLang);
						aMsg+=aNewLine;
						// The level comes from TrapActivity.batteryLevel at the time of the call,
						// not from this record's lists.
						aMsg+=String.format(aMarker, TrapActivity.batteryLevel);
					}
				} catch(Exception e){
					PRINT("[ラップ時音声]の設定取得で例外 :"+e.getMessage());
				}
			}
		}
		return aMsg;
	}

	/**
	 * Pull-parses a GPX stream into this record. Points come from trkpt lat and lon attributes
	 * inside trk, and ele, hr and time come from inside trkpt. The first time element anywhere
	 * sets startTime. Each closing trkseg stores the index of the last point so far as a pause
	 * point. It returns true on success and otherwise throws the checked Exception without
	 * declaring it, through rethrow.
	 */
	public boolean parseGPX(InputStream aInputStream, String aEncode){
		if(aInputStream == null) return false;
		PRINT("gpxをパースします");
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName returns the local name, so gpxtpx:hr is matched
			// as "hr".
			pullParserFactory.setNamespaceAware(true);
			parse_xpp = pullParserFactory.newPullParser();

			parse_xpp.setInput( aInputStream, aEncode );
			parse_eventType = parse_xpp.getEventType();
			boolean aParsingTag_trk = false;
			boolean aParsingTag_trkpt = false;

			boolean aFlagGotTime = false;
			int     aTrackPointCounter = 0;
			// getText may move the parser forward to a TEXT event. The next() call at the end of
			// each pass then continues from there.
			while (parse_eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
				if (parse_eventType == org.xmlpull.v1.XmlPullParser.START_TAG) {
					String aTagName = parse_xpp.getName();
					if(aTagName.compareTo("trk")==0){
						aParsingTag_trk = true;
					}
					if(aTagName.compareTo("name")==0 && aParsingTag_trk){
						// 「<name>」 タグ
						courseName = getText();
					}
					if(aTagName.compareTo("trkseg")==0 && aParsingTag_trk){
						// 「<trkseg>」 タグ
						PRINT("trksegタグ");
					}
					if(aTagName.compareTo("trkpt")==0 && aParsingTag_trk){
						// 「<trkpt>」 タグ
						aParsingTag_trkpt = true;

						String aLatStr = "";
						String aLonStr = "";
						int aAttrCount = parse_xpp.getAttributeCount();
						// A trkpt without both lat and lon, or with values that cannot be parsed,
						// adds no point. Its ele, hr and time are still collected, which can make
						// those lists longer than points.
						if(aAttrCount != 0){
							int i=0;
							while (i<aAttrCount){
								String aAttrName = parse_xpp.getAttributeName(i);
								String aAttrStr = parse_xpp.getAttributeValue(i);
								if(aAttrName.compareTo("lon")==0)
									aLonStr = aAttrStr;
								if(aAttrName.compareTo("lat")==0)
									aLatStr = aAttrStr;
								i++;
							}
							// The empty strings here only mean an attribute was not found. Nothing
							// else depends on their content.
							if(aLonStr.equals("") || aLatStr.equals("")){
								// 必須項目エラー
							} else {
								try {
									double aLon;
									double aLat;
									aLon = Double.parseDouble(aLonStr);
									aLat = Double.parseDouble(aLatStr);
									LatLng aLatLong = new LatLng(aLat, aLon);
									points.add(aLatLong);
									aTrackPointCounter++;
								} catch (Exception e) {
									// 値取得エラー
								}
							}
						}
					}
					// Time is not limited to trk, so a time element in the file's metadata can
					// become startTime. It is added to times only inside trkpt.
					if(aTagName.compareTo("time")==0){
						String aData = getText();
						try {
							// The pattern needs a literal Z; milliseconds are read when the time has them.
							SimpleDateFormat sdf = new SimpleDateFormat(aData.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'");
							// GPX times end in Z, so the parser is set to UTC to read them as
							// instants.
							sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
							java.util.Date date = sdf.parse(aData);

							// 最初に取得した時刻を開始時刻とする
							if(!aFlagGotTime){
								startTime = date.getTime();
								aFlagGotTime = true;
							}

							if(aParsingTag_trkpt) {
								try {
									times.add((Long)(date.getTime()));
								}
								catch(Exception e){
									PRINT("GPXPaser___parse()","パースエラー e="+e.getMessage());
								}
							}
						} catch (Exception e) {
							// パースエラー
							PRINT("GPXPaser___parse()","パースエラー e="+e.getMessage());
						}
					}
					// Unparsable elevation or heart-rate text is logged and skipped, and the lists
					// are realigned or checked by size later.
					if(aTagName.compareTo("ele")==0 && aParsingTag_trkpt){
						String aData = getText();
						try {
							double aD = Double.parseDouble(aData);
							altitudes.add((Double)aD);
						} catch (Exception e) {
							PRINT("GPXPaser___parse()","パースエラー e="+e.getMessage());
						}
					}

					if(aTagName.compareTo("hr")==0 && aParsingTag_trkpt){
						String aData = getText();
						try {
							int a = Integer.parseInt(aData);
							heartrates.add((Integer)a);
						} catch (Exception e) {
							PRINT("GPXPaser___parse()","パースエラー e="+e.getMessage());
						}
					}
				} else if (parse_eventType == org.xmlpull.v1.XmlPullParser.END_TAG) {
					String aTagName = parse_xpp.getName();
					if(aTagName.compareTo("trk")==0){
						PRINT("</trk>タグ");
						aParsingTag_trk = false;
					}
					if(aTagName.compareTo("trkseg")==0){
						PRINT("</trkseg>タグ");
						// A segment that closes before any point adds nothing. Otherwise the index
						// of its last point becomes a pause point, so the segment after it is left
						// out of distance and time, which matches how exportGPX splits segments.
						// The final segment also adds its last point.
						if(aTrackPointCounter != 0)
							pausePoints.add((Integer)(aTrackPointCounter-1));
					}
					if(aTagName.compareTo("trkpt")==0){
						aParsingTag_trkpt = false;
					}
				}

				parse_eventType = parse_xpp.next();
			}
			// A file with no usable point is rejected through the catch below.
			if(points.size() <= 0){
				PRINT("パース失敗");
				throw new Exception("GPX Parse Error. points.size()<=0");
			}
			// Files without usable times start at the current time, so the file name is still
			// unique.
			if(startTime == 0){
				// 時刻が取得できなかった場合は現在時刻にする
				startTime = System.currentTimeMillis();
			}

			mFileName = getFileNameOfRMD();

			// The record is marked started but paused, so addLocation ignores new fixes until
			// resume is called.
			isStarted = true;
			isPause = true;
			AutoPauseType = 0;

			// 最大座標点もこのタイミングで一回設定してしまう。
			{
				// Extremes are set from point 0 only. updateMarkers with aIsFirst set widens them
				// over the rest of the points.
				LatLng aPos = (LatLng) points.get(0);
				mostSpos = aPos;
				mostWpos = aPos;
				mostEpos = aPos;
				mostNpos = aPos;
			}
			// Lists that do not line up with points are dropped completely, so later code treats
			// them as absent instead of reading values at the wrong indexes. heartrates is not
			// checked here, and haveHR compares its length later.
			if(times.size() != points.size()){
				PRINT("timesのサイズ["+times.size()+"]がpoint["+points.size()+"]と違うので、timesをクリアします");
				times=new ArrayList();
			}
			if(altitudes.size() != points.size()){
				PRINT("altitudesのサイズ["+altitudes.size()+"]がpoint["+points.size()+"]と違うので、altitudesをクリアします");
				altitudes=new ArrayList();
			}
			PRINT("gpxパース完了");
			PRINT(getProspectus());
		} catch (Exception e) {
			e.printStackTrace();
			// The original cause survives only as the message text. rethrow lets the checked
			// Exception leave a method that declares no throws.
			throw rethrow(new Exception("GPX Parse Error. e="+e.getMessage()));
		}
		return true;
	}
	/**
	 * Stores the index of the newest point as a pause point, then draws its marker at once. At
	 * least one point must exist, since an empty record stores -1.
	 */
	public void pause(Context aContext, GoogleMap aMap, int iPauseType){
		isPause = true;
		AutoPauseType = iPauseType;
		pausePoints.add(points.size()-1);
		addPauseMarker(aContext, aMap);
		return;
	}
	/**
	 * Resumes recording with a fresh point stamped with the current time. The sensor baselines are
	 * set to the current raw counts, so revolutions made during the pause are not added. The
	 * segment from the pause point to this new point is skipped in distance and time because it
	 * follows the pause point.
	 */
	public void resume(GoogleMap aMap, Location aLocation, Double α地面オーバーライド, int aHRValue,int BPLValue,
					   OpenWeatherData awData, long aWheelRawData,long aCrankRawData,int aCadence)
	{
		isPause = false;
		AutoPauseType = 0;

		// Stamping now puts the new point at the actual resume moment, whatever fix time the
		// Location carried.
		aLocation.setTime(System.currentTimeMillis());
		mLastRawWheel = aWheelRawData;
		mLastRawCrank = aCrankRawData;

		// isPause is cleared before this call because addLocation ignores input while paused.
		addLocation(aLocation, α地面オーバーライド, aHRValue, BPLValue, awData, aWheelRawData, aCrankRawData, aCadence);
	}
	/**
	 * Replaces the altitude list and recomputes its lowest and highest values. A null or empty
	 * list keeps the previous extremes. Climb and descent totals are left for updateMarkers.
	 */
	public void setAltitudes(List original){
		altitudes = original;
		if(altitudes != null && altitudes.size() > 0) {
			mLowestAltitude = mHighestAltitude = (Double)altitudes.get(0);
			for (double a : (List<Double>) altitudes) {
				if (a < mLowestAltitude)
					mLowestAltitude = a;
				if (a > mHighestAltitude)
					mHighestAltitude = a;
			}
		}
	}
	/**
	 * Builds a two-point sample record with fixed totals of 1000 m and 7 minutes. Times are
	 * rewritten so that the two points are exactly elapsedTime apart, and mMarkerNum 2 makes
	 * getLapNO() return 1.
	 */
	public void setDummyForSample(){
		Location aStartLocation = new Location("dummyprovider");
		Location aEndLocation   = new Location("dummyprovider");

		LatLng aStartPos = new LatLng(35.67718246207441 ,139.75125432014465);
		LatLng aEndPos   = new LatLng(35.677199892479734,139.7402036190033 );
		aStartLocation.setLatitude(aStartPos.latitude);
		aStartLocation.setLongitude(aStartPos.longitude);
		aStartLocation.setAltitude(66);
		aEndLocation.setLatitude(aEndPos.latitude);
		aEndLocation.setLongitude(aEndPos.longitude);
		aEndLocation.setAltitude(66);

		OpenWeatherData aOWD = new OpenWeatherData();
		aOWD.setDummyData();
		// The first fix goes through start, which resets all lists. addLocation then adds the
		// second fix with raw wheel and crank counts of 2, so wheels and cranks become 0 then 1.
		start(aStartLocation, 80d, 130, 66, 0, aOWD, 1, 1, 84);
		addLocation(aEndLocation, 80d, 130, 66, aOWD, 2, 2, 84);
		elapsedTime = (long)((7 * 60 + 0) * 1000); // タイムは7分とする
		distance = 1000.0f;
		startTime = System.currentTimeMillis() - elapsedTime*2;

		times = new ArrayList();
		times.add(startTime);
		times.add(startTime+ elapsedTime);

		mMarkerNum = 2;
	}
	public void setStartTime(long aStartTime) {
		startTime = aStartTime;
	}
    public int size(){
        return points.size();
    }

    // ******************************************************************************************
    // start()
    // ******************************************************************************************
    public void start(
        Location aLocation, Double α地面オーバーライド, int aHRValue,
        int BPLValue, int aActID,
        OpenWeatherData awData,
        long aWheelRawData,long aCrankRawData, int aCadence)
    {
        // Starts a new recording: every list, counter and statistic is reset, and the first point
        // is added through addLocation. The extremes and min and max values are seeded from the
        // first sample before that call, because addLocation compares against them. The flags are
        // set first so that addLocation accepts the point.
        PRINT("記録を開始します wheelRawData="+aWheelRawData +" crankRawData="+aCrankRawData+" cadence="+aCadence);
        activityID = aActID;

        //----------------------------------------------------------------

        double aAltitude = aLocation.getAltitude();
        if(α地面オーバーライド != null){
            if(!α地面オーバーライド.isInfinite() && !α地面オーバーライド.isNaN()){
                aAltitude = α地面オーバーライド;
            }
        }

        //================================================================

        isStarted = true;	// スタートしたらtrue
        // Both flags must be set before addLocation below runs, or the first point would be
        // ignored.
        isPause = false;
        AutoPauseType = 0;
        points = new ArrayList();
        startTime = System.currentTimeMillis();
        elapsedTime = 0;
        distance = 0;

        Calendar aCal = Calendar.getInstance();
        aCal.setTimeInMillis(startTime);
        mFileName = getFileNameOfRMD();
        // For example, "2015_03_02_10_20_30.rmd" becomes "RundataOf2015_03_02_10_20_30".
        courseName = "RundataOf" + RunnerUtils.stripExtension(getFileNameOfRMD());

        mMarkerNum = 0;
        mLapMarkerList = new ArrayList();
        mPauseMarkerNum = 0;
        pausePoints = new ArrayList();
        times = new ArrayList();
        altitudes = new ArrayList();
        heartrates = new ArrayList();
        batteryPowerLevels = new ArrayList();
        weathers = new ArrayList();
        wheels = new ArrayList();
        cranks = new ArrayList();
        // Baselines equal to the first raw counts make the first stored wheel and crank values 0.
        mLastRawWheel = aWheelRawData;
        mLastRawCrank = aCrankRawData;
        cadences = new ArrayList();

        // 最大ケイデンスも初期化する
        mHighestCadence = aCadence;

        // The sum starts at 0 because addLocation adds the first reading itself.
        mHighestHR = aHRValue;
        mLowestHR  = aHRValue;
        mTotalHR   = 0;
        mHighestBPL= BPLValue;
        mLowestBPL= BPLValue;
        mHighestAltitude = aAltitude;
        mLowestAltitude  = aAltitude;
        mAddAltitude = 0;
        mSubAltitude = 0;

        // 最大座標点の更新
        LatLng aPos = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
        // All four extremes start at the first position, so addLocation's comparisons always have
        // a point to compare against.
        mostSpos = aPos;
        mostWpos = aPos;
        mostEpos = aPos;
        mostNpos = aPos;

        addLocation(
            aLocation, α地面オーバーライド, aHRValue,
            BPLValue,
            awData,
            aWheelRawData,aCrankRawData,aCadence
        );
    }

	/**
	 * Rebuilds map markers and totals from the stored points. The start marker is placed once, any
	 * missing pause markers are added, then every segment is rescanned and a lap marker is placed
	 * whenever the non-pause distance reaches mMarkerNum times the lap distance. mMarkerNum
	 * persists between calls, so laps already placed are not repeated. It returns the spoken text
	 * for the last lap placed in this call, or null. aIsFirst also widens the extremes and min and
	 * max values over the rescan.
	 */
	public String updateMarkers(Context aContext, GoogleMap aMap, boolean aIsFirst)
	{
		String aVoiceMsg = null;
		// The start marker counts as marker 0. After it, mMarkerNum is 1, so the first lap
		// threshold is one lap distance.
		if(mMarkerNum == 0)
		{
			LatLng aPos = (LatLng) points.get(0);
			MarkerOptions option = new MarkerOptions();
			option.position(aPos);
			option.icon(BitmapDescriptorFactory.fromBitmap(RunnerUtils.createMarkerBitmap(aContext, R.drawable.pin_150_blue,0,"S", TrapActivity.density)));
			option.anchor(0.5f, 0.9533333f);
			String aTimeText = RunnerUtils.formatDateTime(getStartTime(), 1, 0);
			option.title(getResourceString(R.string.rid_str001));
			option.snippet(getResourceString(R.string.rid_str002)+aTimeText);
			Marker aMarker = aMap.addMarker(option);
			mLapMarkerList.add(aMarker); /* 複数のマーカーをリストに登録 */
			mMarkerNum++;
		}

		// ポーズで止められたマーカーを追加する
		int aCnter = pausePoints.size();
		// addPauseMarker draws one pending pause per call, so calling it once per pause entry is
		// enough to catch up on all of them.
		for(int i=0;i<aCnter;i++){
            addPauseMarker(aContext,aMap);
		}

		// 作成した点とタイムを計算して、Markerを配置する

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
		boolean aIsYardPound = prefs.getBoolean("setteing_yardpound_key", false);

		// ラップ距離の取得
		int aLapDist = 1000;
		try{
			// The preference is kilometres as text. "0.5" gives 500 m, and a parse failure keeps
			// 1000 m.
			aLapDist = (int)(Float.parseFloat(prefs.getString("setteing_lapdist_key", distanceValues[1])) * (float)1000.0);
		}catch(Exception e){
			PRINT("ラップ距離の取得に失敗しました e-"+e.getMessage());
		}

		// These totals restart on every call because the scan always begins from point 1.
		float afLapDistance = 0.0f; // 移動距離 m
		Long  alTime = (long) 0;    // 経過時間
		double afPlusAltitude= 0;
		double afMinusAltitude = 0;
		// ラップタイム計算用
		Long  alLapActiveTime = (long) 0;

		int aMaxPoints = points.size();
		for(int i=1;i<aMaxPoints;++i)
		{
			LatLng prev = (LatLng) points.get(i-1);
			LatLng current = (LatLng) points.get(i);

			// The distance at which the next lap marker is due. With mMarkerNum 3 and 1000 m laps,
			// this is 3000 m.
			float afNextLapDistance = mMarkerNum * aLapDist;
			Long alRunTime0 = null;
			Long alDiffTime;
			// A missing timestamp makes this segment's time null, which marks the totals below as
			// unknown.
			try {
				Long alRunTime1 = (Long)times.get(i-1);
				alRunTime0 = (Long)times.get(i);
				alDiffTime = alRunTime0-alRunTime1;
			}
			catch(Exception e){
				alDiffTime = null;
			}
			// Used after cleareMarkers or parseGPX to rebuild extremes, heart-rate sums and min
			// and max values from stored points, starting at index 1 because index 0 seeded them.
			if(aIsFirst){
				// 最大座標点の更新
				if(mostNpos.latitude<current.latitude)
					mostNpos=current;
				if(mostSpos.latitude>current.latitude)
					mostSpos=current;
				if(mostEpos.longitude<current.longitude)
					mostEpos=current;
				if(mostWpos.longitude>current.longitude)
					mostWpos=current;
				try {
					double aAltitude = (Double)altitudes.get(i);
					if(aAltitude<mLowestAltitude)
						mLowestAltitude=aAltitude;
					if(aAltitude>mHighestAltitude)
						mHighestAltitude=aAltitude;
				}catch(Exception e){
				}
				try {
					int aHR = (Integer)heartrates.get(i);
					if(aHR < mLowestHR)
						mLowestHR = aHR;
					if(aHR > mHighestHR)
						mHighestHR = aHR;
					mTotalHR += aHR;
				}catch(Exception e){
				}
				try {
					int aBPL = (Integer)batteryPowerLevels.get(i);
					if(aBPL < mLowestBPL)
						mLowestBPL = aBPL;
					if(aBPL > mHighestBPL)
						mHighestBPL = aBPL;
				}catch(Exception e){
				}
				// 最大ケイデンスを計算する
				try {
					int aCadence = (Integer)cadences.get(i);
					if(aCadence > mHighestCadence)
						mHighestCadence = aCadence;
				} catch(Exception e){
				}
			}

			try {
				float[] results = new float[3];
				Location.distanceBetween(prev.latitude, prev.longitude, current.latitude, current.longitude, results);

				if(results == null || !(results.length>0))
					continue;

				// 一時停止直後の区間は計算に含めない
				boolean aIsPause = false;
				// The segment ending at pause + 1 spans the paused gap, so it adds no distance,
				// time or climb.
				for(int j : ((List<Integer>)pausePoints)){
					if(i == j+1)
						aIsPause = true;
				}
				// Once a timestamp is missing, the lap time becomes null. The resets below only
				// run while it is non-null, so it stays null for the rest of the scan and later
				// snippets show "no data".
				if(alDiffTime != null){
					if(!aIsPause)
						alLapActiveTime = alLapActiveTime + alDiffTime;
				} else {
					alLapActiveTime = null;
				}
				boolean aIsLap = false;
				// Lap time accumulates only once the scan has passed the previous lap boundary,
				// (mMarkerNum - 1) times the lap distance. With mMarkerNum 3 and 1000 m laps, it
				// starts counting after 2000 m.
				if(afLapDistance >= afNextLapDistance - aLapDist) {
					aIsLap = true;
				}
				if(!aIsLap && alLapActiveTime != null)
					alLapActiveTime = (long) 0;
				if(!aIsPause){
					afLapDistance += results[0];
					if(alDiffTime != null)
						alTime = alTime + alDiffTime;
					else
						alTime = null;

					try {
						double aDiff = (Double)altitudes.get(i) - (Double)altitudes.get(i - 1);
						if(aDiff > 0){
							afPlusAltitude += aDiff;
						} else {
							afMinusAltitude -= aDiff;
						}
					}catch(Exception e){
					}
				}

				// Marker work is skipped until the running distance reaches the threshold.
				if(afNextLapDistance > afLapDistance) {
					// Marker更新の必要がないので次のループへ
					continue;
				}

				////////////////////////////////////////////////////////////////////////////////
				// 以下、ラップマーカーの計算
				////////////////////////////////////////////////////////////////////////////////
				MarkerOptions option;

				option = new MarkerOptions();
				option.position(current);
				int iconRes = R.drawable.pin_150_red;
				if (mMarkerNum % 5 == 0)
					iconRes = R.drawable.pin_150_blue;
				if (mMarkerNum % 10 == 0)
					iconRes = R.drawable.pin_150_blue;
				option.icon(BitmapDescriptorFactory.fromBitmap(RunnerUtils.createMarkerBitmap(aContext, iconRes, 0, "" + mMarkerNum, TrapActivity.density)));
				option.anchor(0.5f, 0.9533333f);
				String aTimeText = RunnerUtils.formatDateTime(alRunTime0, 0, 0);
				String aAltitudeText = "no data";
				try {
					aAltitudeText = RunnerUtils.formatDistance((Double)altitudes.get(i), aIsYardPound);
				}catch(Exception e){
				}
				String aHRText = "no data";
				try {
					aHRText = "" + (Integer)heartrates.get(i) + "bpm";
				}catch(Exception e){
				}
				String aStrOfAverageTime = (alTime == null) ? "no data" : RunnerUtils.formatTime(alTime, 0);
				String aLapPaceText = (alLapActiveTime == null) ? "no data" : RunnerUtils.formatTime(alLapActiveTime, 2);
				option.title(String.format(getResourceString(R.string.rid_str003),String.format("%05d", i+1),mMarkerNum));
				option.snippet(getResourceString(R.string.rid_str004) + RunnerUtils.formatDistanceUnit(afLapDistance, 0, aIsYardPound) +"\n" +
											 getResourceString(R.string.rid_str005) + aAltitudeText + "\n" +
											 getResourceString(R.string.rid_str006) + aHRText + "\n" +
											 getResourceString(R.string.rid_str007) + aTimeText +	"\n" +
											 getResourceString(R.string.rid_str008) + aStrOfAverageTime + "\n" +
											 getResourceString(R.string.rid_str009) + aLapPaceText);
				// The spoken distance is rounded to the nearest lap multiple: 2013 m with 1000 m
				// laps gives 2513 / 1000 * 1000 = 2000, which is 2.0 km.
				int aRoundedLapMeter = (int)afLapDistance + (aLapDist / 2);
				aRoundedLapMeter = aRoundedLapMeter / aLapDist * aLapDist;
				float aKm = (float)aRoundedLapMeter/(float)1000.0;
				if(prefs.getBoolean("setteing_yardpound_key", false))
					aVoiceMsg = String.format(getResourceString(R.string.rid_str010y), mMarkerNum, String.format("%.1f",aKm*0.621371f), aLapPaceText);
				else
					aVoiceMsg = String.format(getResourceString(R.string.rid_str010), mMarkerNum, String.format("%.1f",aKm), aLapPaceText);
				// 読み上げる経過時間・平均ペースはラップ地点までの値にする
				distance = afLapDistance;
				// makeVoiceMessage's average speed and pace read distance and elapsedTime, so they
				// are set to the values at this lap point first. The end of the scan overwrites
				// them with the full totals.
				elapsedTime = (alTime == null) ? 0 : alTime;
				// makeVoiceMessage runs before lapPoints.add and mMarkerNum++ below, so the
				// getLapNO() and getLapData it uses still refer to the lap that has just finished.
				if(alLapActiveTime != null)
					aVoiceMsg = aVoiceMsg + "_separator_" + makeVoiceMessage(aContext, aKm, alLapActiveTime, "_separator_", prefs.getBoolean("setteing_yardpound_key", false));

				try {
					Marker aMarker = aMap.addMarker(option);
					mLapMarkerList.add(aMarker); /* 複数のマーカーをリストに登録 */
				}
				catch(Exception e){
					PRINT("例外 e="+e.getMessage());
				}

				// Resetting here starts the next lap's active time from zero.
				if(alLapActiveTime != null)
					alLapActiveTime = (long) 0;
				// Lap boundaries are stored as point indexes in ascending order. getLapData and
				// the lap browse methods rely on that order.
				lapPoints.add(i);
				mMarkerNum++;
			}
			catch(Exception e)
			{
				PRINT("例外 e="+ e.getMessage());
				// An error ends the scan, so the totals written below cover only the points before
				// it.
				break;
			}
		}
		// distance, elapsedTime, mAddAltitude and mSubAltitude are updated here while recording
		// (distance and elapsedTime also at each lap point, for its notice). addLocation alone
		// leaves them stale.
		distance = afLapDistance;
		// If any timestamp was missing, elapsedTime becomes 0, not a partial sum.
		if(alTime != null){
			elapsedTime = alTime;
		}
		else {
			elapsedTime = 0;
		}


		mAddAltitude = afPlusAltitude;
		mSubAltitude = afMinusAltitude;

		return aVoiceMsg;
	}

	// 検査例外を宣言せずに送出する
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so the original Throwable propagates
		// unchanged. At the call site T is inferred as an unchecked type, which lets a checked
		// exception leave a method that does not declare it. The RuntimeException return type lets
		// callers write "throw rethrow(...)".
		throw (T) thrown;
	}

}

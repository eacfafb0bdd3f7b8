/*
 * Holds the app's fixed option tables as constants of one interface: parallel label and value or
 * key arrays for each setting choice, a wheel-size table of label and circumference pairs, row
 * tables for data fields and metrics that are split into column arrays, theme and accent colors,
 * and Bluetooth UUIDs. Every field is implicitly public static final and is built once, in
 * declaration order, when the interface is first initialized, so each label holds the text
 * App.getResourceString returned at that moment. Each label array has the same length as the value
 * or key arrays beside it, and position i in one pairs with position i in the others, so adding,
 * removing or reordering an entry means editing every list in that group. An exception during this
 * initialization, from a resource lookup or from UUID.fromString, makes the whole interface fail
 * to initialize, not just one field.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.graphics.Color;

import java.util.UUID;

/**
 * Has no methods; every member is a field, so a class that implements it can use these names
 * unqualified, and any other code writes AppOptions.name. Initializers run top to bottom, and an
 * initializer may only read fields declared above it by simple name.
 */
public interface AppOptions {
	/**
	 * Five labels, built once at initialization and index-aligned with mapTypeValues, so label 0
	 * pairs with "0" and label 4 with "4".
	 */
	String[] mapTypeLabels = new String[] {
			App.getResourceString(R.string.nashi),
			App.getResourceString(R.string.hyoujyun),
			App.getResourceString(R.string.eiseishasin),
			App.getResourceString(R.string.tikeizu),
			App.getResourceString(R.string.haiburiddo)
	};
	/**
	 * The values are the label positions written as strings, so parsing "3" gives 3, the index of
	 * the fourth label in mapTypeLabels.
	 */
	String[] mapTypeValues = new String[] {
			"0",
			"1",
			"2",
			"3",
			"4"
	};

	/**
	 * The fifth label, R.string.gamennohukki, is the only lap action with no counterpart in the
	 * pause or wear lists.
	 */
	String[] lapActionLabels = new String[] {
			App.getResourceString(R.string.hyouji),
			App.getResourceString(R.string.sindou),
			App.getResourceString(R.string.saundo),
			App.getResourceString(R.string.boisu),
			App.getResourceString(R.string.gamennohukki)
	};
	/**
	 * Index-aligned with lapActionLabels. The first four keys and label resources are the
	 * same as in pauseActionKeys and pauseActionLabels.
	 */
	String[] lapActionKeys = new String[] {
			"disp",
			"vib",
			"sound",
			"voice",
			"onscreen "
	};
	/**
	 * Literal display text, the same in every locale; each label shows a kilometre figure with a
	 * rounded mile figure, while the matching distanceValues entry holds only the kilometre
	 * number.
	 */
	String[] distanceLabels = new String[] {
			"0.8km(0.5mi)", "1.0km(0.62mi)", "1.6km(1.0mi)", "2.0km(1.2mi)",
			"3.2km(2.0mi)", "5.0km(3.1mi)", "10km(6.2mi)"
	};
	/**
	 * Kilometres as decimal strings, aligned with distanceLabels: index 6, labelled "10km(6.2mi)",
	 * holds "10.0", not "10", so code that compares these as strings must use this exact form.
	 */
	String[] distanceValues = new String[] {
			"0.8",
			"1.0",
			"1.6",
			"2.0",
			"3.2",
			"5.0",
			"10.0"
	};
	/**
	 * Four labels aligned with pauseActionKeys; a key such as "vib" sits at index 1 in the pause,
	 * lap and wear key lists alike, so one position means one action across all three.
	 */
	String[] pauseActionLabels = new String[] {
			App.getResourceString(R.string.hyouji),
			App.getResourceString(R.string.sindou),
			App.getResourceString(R.string.saundo),
			App.getResourceString(R.string.boisu)
	};
	/**
	 * Names rather than index strings; adding a pause action means adding its key here and its
	 * label at the same index in pauseActionLabels.
	 */
	String[] pauseActionKeys = new String[] {
			"disp",
			"vib",
			"sound",
			"voice"
	};
	/**
	 * Three labels, index-aligned with genderValues.
	 */
	String[] genderLabels = new String[] {
			App.getResourceString(R.string.dansei),
			App.getResourceString(R.string.jyosei),
			App.getResourceString(R.string.sonota)
	};
	/**
	 * Index strings "0" to "2", so each value equals the position of its label in genderLabels.
	 */
	String[] genderValues = new String[] {
			"0",
			"1",
			"2"
	};
	/**
	 * Three labels shared by two parallel lists, activityKeys and activityValues, so one activity
	 * can be named either by its word key or by its index string at the same position.
	 */
	String[] activityLabels = new String[] {
			App.getResourceString(R.string.uookingu),
			App.getResourceString(R.string.ranningu),
			App.getResourceString(R.string.saikuringu)
	};
	/**
	 * "running" sits at index 1 and so pairs with activityValues "1" and the second label; adding
	 * an activity means extending all three activity arrays together.
	 */
	String[] activityKeys = new String[] {
			"walking",
			"running",
			"cycling"
	};
	/**
	 * Index strings for the same three activities; the key and the value at one position describe
	 * one choice.
	 */
	String[] activityValues = new String[] {
			"0",
			"1",
			"2"
	};
	// { "label", "circumference in mm" }
	String[][] wheelSizes = new String[][] {
			new String[]{"12x1.75 935mm","935"}, new String[]{"12x1.95 940mm","940"}, new String[]{"14x1.50 1020mm","1020"},
			new String[]{"14x1.75 1055mm","1055"}, new String[]{"16x1.50 1185mm","1185"}, new String[]{"16x1.75 1195mm","1195"},
			new String[]{"16x2.00 1245mm","1245"}, new String[]{"16x1-1/8 1290mm","1290"}, new String[]{"16x1-3/8 1300mm","1300"},
			new String[]{"17x1-1/4(369) 1340mm","1340"}, new String[]{"18x1.50 1340mm","1340"}, new String[]{"18x1.75 1350mm","1350"},
			new String[]{"20x1.25 1450mm","1450"}, new String[]{"20x1.35 1460mm","1460"}, new String[]{"20x1.50 1490mm","1490"},
			new String[]{"20X1.75 1515mm","1515"}, new String[]{"20x1.95 1565mm","1565"}, new String[]{"20x1-1/8 1545mm","1545"},
			new String[]{"20x1-3/8 1615mm","1615"},
			new String[]{"22x1-3/8 1770mm","1770"}, new String[]{"22x1-1/2 1785mm","1785"},
			new String[]{"24x1.75 1890mm","1890"}, new String[]{"24x2.00 1925mm","1925"}, new String[]{"24x2.125 1965mm","1965"}, new String[]{"24x1(520) 1753mm","1753"}, new String[]{"24x3/4 Tubular 1785mm","1785"},
			new String[]{"24x1-1/8 1795mm","1795"}, new String[]{"24x1-1/4 1905mm","1905"},
			new String[]{"26x1(559) 1913mm","1913"}, new String[]{"26x1.25 1950mm","1950"}, new String[]{"26x1.40 2005mm","2005"}, new String[]{"26x1.50 2010mm","2010"}, new String[]{"26x1.75 2023mm","2023"},
			new String[]{"26x1.95 2050mm","2050"}, new String[]{"26x2.10 2068mm","2068"}, new String[]{"26x2.125 2070mm","2070"}, new String[]{"26x2.35 2083mm","2083"}, new String[]{"26x3.00 2170mm","2170"},
			new String[]{"26x1-1/8 1970mm","1970"}, new String[]{"26x1-3/8 2068mm","2068"}, new String[]{"26x1-1/2 2100mm","2100"},
			new String[]{"650C Tubular 26x7/8 1920mm","1920"}, new String[]{"650x20C 1938mm","1938"}, new String[]{"650x23C 1944mm","1944"}, new String[]{"650x25C 26x1(571) 1952mm","1952"},
			new String[]{"650x38A 2125mm","2125"}, new String[]{"650x38B 2105mm","2105"},
			new String[]{"27x1(630) 2145mm","2145"}, new String[]{"27x1-1/8 2155mm","2155"}, new String[]{"27x1-1/4 2161mm","2161"}, new String[]{"27x1-3/8 2169mm","2169"},
			new String[]{"700x18C 2070mm","2070"}, new String[]{"700x19C 2080mm","2080"}, new String[]{"700x20C 2086mm","2086"}, new String[]{"700x23C 2096mm","2096"},
			new String[]{"700x25C 2105mm","2105"}, new String[]{"700x28C 2136mm","2136"}, new String[]{"700x30C 2146mm","2146"}, new String[]{"700x32C 2155mm","2155"}, new String[]{"700C Tubular 2130mm","2130"},
			new String[]{"700x35C 2168mm","2168"}, new String[]{"700x38C 2180mm","2180"}, new String[]{"700x40C 2200mm","2200"}, new String[]{"700x42C 2224mm","2224"}, new String[]{"700x44C 2235mm","2235"},
			new String[]{"700x45C 2242mm","2242"}, new String[]{"700x47C 2268mm","2268"},
			new String[]{"29x2.1 2288mm","2288"}, new String[]{"29x2.3 2326mm","2326"}
	};

	/**
	 * Nine preset labels: R.string.profiiruniawaseru first, then the kotei_ resources. The
	 * trailing comma after the last entry is legal in a Java array initializer and adds no
	 * element, so the array still matches the nine profileIconValues.
	 */
	String[] profileIconLabels = new String[] {
			App.getResourceString(R.string.profiiruniawaseru),
			App.getResourceString(R.string.kotei_uookingudansei),
			App.getResourceString(R.string.kotei_uookingujyosei),
			App.getResourceString(R.string.kotei_uookingusonota),
			App.getResourceString(R.string.kotei_saikuringudansei),
			App.getResourceString(R.string.kotei_saikuringujyosei),
			App.getResourceString(R.string.kotei_saikuringusonota),
			App.getResourceString(R.string.kotei_maruaikon),
			App.getResourceString(R.string.kotei_maruaikon_dai),
	};
	/**
	 * Nine indices for the nine profileIconLabels entries; a new preset needs an entry in both arrays.
	 */
	String[] profileIconValues = new String[] {
			"0", "1", "2", "3", "4", "5", "6", "7", "8"
	};

	/**
	 * Two labels, index-aligned with wearActionKeys; this is the shortest of the three action
	 * lists.
	 */
	String[] wearActionLabels = new String[] {
			App.getResourceString(R.string.hyouji),
			App.getResourceString(R.string.sindou)
	};
	/**
	 * Same first two keys and label resources as pauseActionKeys and pauseActionLabels.
	 */
	String[] wearActionKeys = new String[] {
			"disp",
			"vib"
	};

	/**
	 * Interface fields are implicitly final, so this field and the three after it are constants
	 * fixed at null: every read returns null and no code can assign them.
	 */
	String savedDeviceDefault = null;
	String selectedUnit = null;
	String savedDevice2Default = null;
	String selectedValue = null;

	/**
	 * Nine labels: R.string.nashi, the same resource used as the first map type and the "nothing"
	 * data field, then peiji1 to peiji8 in order.
	 */
	String[] pageCountLabels = new String[] {
			App.getResourceString(R.string.nashi),
			App.getResourceString(R.string.peiji1),
			App.getResourceString(R.string.peiji2),
			App.getResourceString(R.string.peiji3),
			App.getResourceString(R.string.peiji4),
			App.getResourceString(R.string.peiji5),
			App.getResourceString(R.string.peiji6),
			App.getResourceString(R.string.peiji7),
			App.getResourceString(R.string.peiji8)
	};
	/**
	 * Index strings "0" to "8", one per pageCountLabels entry; "5" sits at index 5 and pairs with
	 * the peiji5 label.
	 */
	String[] pageCountValues = new String[] {
			"0", "1", "2", "3", "4", "5", "6", "7", "8"
	};

	/**
	 * Seventeen labels: R.string.nashi first, then koumoku1 to koumoku16 in order, so each
	 * resource suffix equals its index and its tagCountValues string, e.g. index 12 is koumoku12
	 * and "12".
	 */
	String[] tagCountLabels = new String[] {
			App.getResourceString(R.string.nashi),
			App.getResourceString(R.string.koumoku1),
			App.getResourceString(R.string.koumoku2),
			App.getResourceString(R.string.koumoku3),
			App.getResourceString(R.string.koumoku4),
			App.getResourceString(R.string.koumoku5),
			App.getResourceString(R.string.koumoku6),
			App.getResourceString(R.string.koumoku7),
			App.getResourceString(R.string.koumoku8),
			App.getResourceString(R.string.koumoku9),
			App.getResourceString(R.string.koumoku10),
			App.getResourceString(R.string.koumoku11),
			App.getResourceString(R.string.koumoku12),
			App.getResourceString(R.string.koumoku13),
			App.getResourceString(R.string.koumoku14),
			App.getResourceString(R.string.koumoku15),
			App.getResourceString(R.string.koumoku16)
	};
	/**
	 * 17 values, "0" to "16", one per tagCountLabels entry.
	 */
	String[] tagCountValues = new String[] {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12", "13", "14", "15", "16"
	};

	/**
	 * The first nine entries of tagCountLabels, so watchTagCountValues "0" to "8" name the same entries as
	 * the first nine tagCountValues.
	 */
	String[] watchTagCountLabels = new String[] {
			App.getResourceString(R.string.nashi),
			App.getResourceString(R.string.koumoku1),
			App.getResourceString(R.string.koumoku2),
			App.getResourceString(R.string.koumoku3),
			App.getResourceString(R.string.koumoku4),
			App.getResourceString(R.string.koumoku5),
			App.getResourceString(R.string.koumoku6),
			App.getResourceString(R.string.koumoku7),
			App.getResourceString(R.string.koumoku8)
	};
	/**
	 * Each entry equals the tagCountValues string at the same position, so a value from this list
	 * is also a valid tagCountValues entry; "9" to "16" from the larger list have no entry here.
	 */
	String[] watchTagCountValues = new String[] {
			"0", "1", "2", "3", "4", "5", "6", "7", "8"
	};

	/**
	 * 65 rows of { key, label, description }; the blank lines only group rows. Each row has three
	 * elements, one for each column array built below. Most labels and descriptions are resources,
	 * but a few descriptions, such as "NO.", "ACT:", "MHR:" and the "METS" ones, are literals and
	 * read the same in every locale. Several rows share one description resource, e.g. all five
	 * nowtime rows use genzai_koron.
	 */
	String[][] dataFieldTable = new String[][] {
		// { "key", "labels", "description" },
			{ "nothing", App.getResourceString(R.string.nashi), "" },
			{ "nowtime_YmdHMS", App.getResourceString(R.string.genzaijikoku_YmdHMS), App.getResourceString(R.string.genzai_koron) },
			{ "nowtime_Ymd", App.getResourceString(R.string.genzaijikoku_Ymd), App.getResourceString(R.string.genzai_koron) },
			{ "nowtime_HMS", App.getResourceString(R.string.genzaijikoku_HMS), App.getResourceString(R.string.genzai_koron) },
			{ "nowtime_HM", App.getResourceString(R.string.genzaijikoku_HM), App.getResourceString(R.string.genzai_koron) },
			{ "nowtime_mdHMS", App.getResourceString(R.string.genzaijikoku_mdHMS), App.getResourceString(R.string.genzai_koron) },
			{ "starttime_YmdHMS", App.getResourceString(R.string.kaisijikoku_YmdHMS), App.getResourceString(R.string.kaisi_koron) },
			{ "starttime_HMS", App.getResourceString(R.string.kaisijikoku_HMS), App.getResourceString(R.string.kaisi_koron) },

			{ "elapsedtime", App.getResourceString(R.string.keikajikan), App.getResourceString(R.string.keika_koron) },
			{ "sunrizetime", App.getResourceString(R.string.hinodejikoku), App.getResourceString(R.string.hinode_koron) },
			{ "sunrizeinterval", App.getResourceString(R.string.hinodemadenonokorijikan), App.getResourceString(R.string.hinode) },
			{ "sunsettime", App.getResourceString(R.string.hinoirijikoku), App.getResourceString(R.string.hinoiri_koron) },
			{ "sunsetinterval", App.getResourceString(R.string.hinoirimadenonokorijikan), App.getResourceString(R.string.hinoiri) },
			{ "suninterval", App.getResourceString(R.string.hinodehinoiri_outo), "" },

			{ "track_no", App.getResourceString(R.string.torakkupointoenuoo), "NO." },
			{ "distance", App.getResourceString(R.string.kyori), App.getResourceString(R.string.kyori_koron) },
			{ "speed", App.getResourceString(R.string.sokudo), App.getResourceString(R.string.sokudo_koron) },
			{ "average_speed", App.getResourceString(R.string.heikinsokudo), App.getResourceString(R.string.heikinsokudo_koron) },
			{ "average_pace", App.getResourceString(R.string.heikinpeesu), App.getResourceString(R.string.heikinpeesu_koron) },
			{ "lap_no", App.getResourceString(R.string.rappusuu), App.getResourceString(R.string.rappusuu_koron) },
			{ "lap_distance", App.getResourceString(R.string.rappukyori), App.getResourceString(R.string.rappukyori_koron) },
			{ "lap_time", App.getResourceString(R.string.rapputaimu), App.getResourceString(R.string.rapputaimu_koron) },
			{ "lap_speed", App.getResourceString(R.string.rappusokudo), App.getResourceString(R.string.rappusokudo_koron) },
			{ "lap_pace", App.getResourceString(R.string.rappupeesu), App.getResourceString(R.string.rappupeesu_koron) },

			{ "altitude", App.getResourceString(R.string.koudo), App.getResourceString(R.string.koudo_koron) },
			{ "alti_max", App.getResourceString(R.string.koudo_saikou), App.getResourceString(R.string.koudo_max_koron) },
			{ "alti_min", App.getResourceString(R.string.koudo_saitei), App.getResourceString(R.string.koudo_min_koron) },
			{ "alti_add", App.getResourceString(R.string.koudo_jyoushou), App.getResourceString(R.string.jyoushou_koron) },
			{ "alti_sub", App.getResourceString(R.string.koudo_kakou), App.getResourceString(R.string.kakou_koron) },
			{ "alti_all", App.getResourceString(R.string.koudo_sekisan), App.getResourceString(R.string.sekisankoudo_koron) },

			{ "act_name", App.getResourceString(R.string.akutelibitelimei), "ACT:" },

			{ "wt_name", App.getResourceString(R.string.tenkou_tenki), App.getResourceString(R.string.tenki_koron) },
			{ "wt_temp", App.getResourceString(R.string.tenkou_kion), App.getResourceString(R.string.kion_koron) },
			{ "wt_pressure", App.getResourceString(R.string.tenkou_kiatu), App.getResourceString(R.string.kiatu_koron) },
			{ "wt_humidity", App.getResourceString(R.string.tenkou_situdo), App.getResourceString(R.string.situdo_koron) },
			{ "wt_windspeed", App.getResourceString(R.string.tenkou_huusoku), App.getResourceString(R.string.huusoku_koron) },
			{ "wt_winddir", App.getResourceString(R.string.tenkou_kazamuki), App.getResourceString(R.string.kazamuki_koron) },
			{ "wt_cloudsall", App.getResourceString(R.string.tenkou_kumonoryou), App.getResourceString(R.string.unnryou_koron) },
			{ "wt_cityname", App.getResourceString(R.string.tenkou_keisokuti), App.getResourceString(R.string.keisokuti_koron) },
			{ "wt_gettime", App.getResourceString(R.string.tenkou_kousinjikoku), App.getResourceString(R.string.kousinjikoku_koron) },

			{ "hr", App.getResourceString(R.string.sinpakusuu_genzai), App.getResourceString(R.string.sinpaku_koron) },
			{ "hr_max", App.getResourceString(R.string.sinpakusuu_saikou), App.getResourceString(R.string.sinpaku_max_koron) },
			{ "hr_min", App.getResourceString(R.string.sinpakusuu_saitei), App.getResourceString(R.string.sinpaku_min_koron) },
			{ "hr_avg", App.getResourceString(R.string.sinpakusuu_heikin), App.getResourceString(R.string.sinpaku_avg_koron) },
			{ "hr_mhr", App.getResourceString(R.string.undoukyoudo_mhr), "MHR:" },
			{ "hr_hrr", App.getResourceString(R.string.undoukyoudo_hrr), "HRR:" },
			{ "mets", App.getResourceString(R.string.mets_genzai), "METS:" },
			{ "mets_max", App.getResourceString(R.string.mets_saikou), "METS MAX:" },
			{ "mets_min", App.getResourceString(R.string.mets_saitei), "METS MIN:" },
			{ "mets_avg", App.getResourceString(R.string.mets_heikin), "METS AVG:" },

			{ "calory1", App.getResourceString(R.string.karorii_gaisan_undoubunnnomi), App.getResourceString(R.string.gaisankarorii_koron) },
			{ "calory3", App.getResourceString(R.string.karorii_gaisan_undoubun_zentai), App.getResourceString(R.string.gaisankarorii_koron) },
			{ "calory11", App.getResourceString(R.string.karorii_sinpaku_undoubunnnomi), App.getResourceString(R.string.sinpaku_karorii_koron) },
			{ "calory13", App.getResourceString(R.string.karorii_sinpaku_undoubun_zentai), App.getResourceString(R.string.sinpaku_karorii_koron) },

			{ "csc_cs", App.getResourceString(R.string.csc_keidensu), App.getResourceString(R.string.keidensu_koron) },
			{ "csc_csmax", App.getResourceString(R.string.csc_keidensu_saikou), App.getResourceString(R.string.keidensu_max_koron) },
			{ "csc_cnum", App.getResourceString(R.string.csc_pedaru_kaitensuu), App.getResourceString(R.string.pedaru_kaitensuu_koron) },
			{ "csc_wnum", App.getResourceString(R.string.csc_sharin_kaitensuu), App.getResourceString(R.string.sharin_kaitensuu_koron) },
			{ "csc_ws", App.getResourceString(R.string.csc_sharin_sokudo), App.getResourceString(R.string.sharin_sokudo_koron) },
			{ "csc_wd", App.getResourceString(R.string.csc_kyori), App.getResourceString(R.string.csc_kyori_koron) },

			{ "battery_level", App.getResourceString(R.string.denti), App.getResourceString(R.string.denti_koron) },
			{ "battery_level_max", App.getResourceString(R.string.denti_saikou), App.getResourceString(R.string.denti_max_koron) },
			{ "battery_level_min", App.getResourceString(R.string.denti_saitei), App.getResourceString(R.string.denti_min_koron) },
			{ "battery_level_mpp", App.getResourceString(R.string.denti_mpp), App.getResourceString(R.string.denti_mpp_koron) },

			{ "file_name", App.getResourceString(R.string.fairumei), "" }
	};
	/**
	 * Built by RunnerUtils.getColumn from column 0 of dataFieldTable during initialization; the
	 * table has to be declared above, because an interface field initializer cannot read a field
	 * declared after it by simple name.
	 */
	String[] dataFieldKeys = RunnerUtils.getColumn(dataFieldTable, 0);
	/**
	 * Column 1, the labels, from the same table; keeping key, label and description in one row
	 * means adding a row updates all three derived arrays together.
	 */
	String[] dataFieldLabels = RunnerUtils.getColumn(dataFieldTable, 1);
	/**
	 * Column 2, the descriptions, taken from the table as written, including its literal and empty
	 * entries.
	 */
	String[] dataFieldDescriptions = RunnerUtils.getColumn(dataFieldTable, 2);

	/**
	 * Order matters: value string "k" names the k-th label, so inserting a mode anywhere but at
	 * the end changes which label every later value string names.
	 */
	String[] analyzeModeLabels = new String[] {
			App.getResourceString(R.string.lan_rappunomi),
			App.getResourceString(R.string.lan_noomaru),
			App.getResourceString(R.string.lan_saisokuzoon),
			App.getResourceString(R.string.lan_kouteisa),
			App.getResourceString(R.string.lan_mets),
			App.getResourceString(R.string.lan_sinpakusuu),
			App.getResourceString(R.string.lan_undoukyoudo_mhr),
			App.getResourceString(R.string.lan_undoukyoudo_hrr),
			App.getResourceString(R.string.lan_bekutoru_noomaru),
			App.getResourceString(R.string.lan_bekutoru_mhr),
			App.getResourceString(R.string.lan_bekutoru_hrr),
			App.getResourceString(R.string.lan_bekutoru_sinpaku),
			App.getResourceString(R.string.lan_tenkou_tenki),
			App.getResourceString(R.string.lan_tenkou_kion),
			App.getResourceString(R.string.lan_tenkou_situdo),
			App.getResourceString(R.string.lan_tenkou_kiatu),
			App.getResourceString(R.string.lan_tenkou_huuryoku),
			App.getResourceString(R.string.lan_keidensu),
			App.getResourceString(R.string.lan_denti)
	};
	/**
	 * 19 indices, "0" to "18", one per analyzeModeLabels entry.
	 */
	String[] analyzeModeValues = new String[] {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"
	};



	/**
	 * Seven themes; position k here, colorThemeValues entry k and colorThemeColors row k belong to
	 * one theme, so a new theme needs an entry in all three.
	 */
	String[] colorThemeLabels = new String[] {
			App.getResourceString(R.string.ftn_original),
			App.getResourceString(R.string.ftn_fullcustom),
			App.getResourceString(R.string.ftn_normal),
			App.getResourceString(R.string.ftn_pastel),
			App.getResourceString(R.string.ftn_woody),
			App.getResourceString(R.string.ftn_pink),
			App.getResourceString(R.string.ftn_black)
	};
	/**
	 * Index strings "0" to "6"; "6" is the last theme, and its colorThemeColors row is white,
	 * black, black.
	 */
	String[] colorThemeValues = new String[] {
			"0", "1", "2", "3", "4", "5", "6"
	};
	/**
	 * Seven rows of three packed ARGB ints, one row per theme. Color.rgb gives alpha 255, so
	 * Color.rgb(0,0,0) equals Color.argb(255,0,0,0). The middle entry of rows 0 to 2 uses alpha
	 * 180 of 255, about 71% opaque, and those three rows are identical. The trailing comma after
	 * the last row adds no row.
	 */
	int[][] colorThemeColors = new int[][] {
			{ Color.rgb(0,0,0), Color.argb(180, 255,255,255), Color.rgb(0,0,0) },
			{ Color.rgb(0,0,0), Color.argb(180, 255,255,255), Color.rgb(0,0,0) },
			{ Color.rgb(0,0,0), Color.argb(180, 255,255,255), Color.rgb(0,0,0) },

			{ Color.argb(255, 203, 0, 255), Color.argb(255, 187, 255, 155), Color.argb(255, 223, 169, 245) },
			{ Color.argb(255, 0, 0, 0), Color.argb(255, 255, 201, 139), Color.argb(255, 151, 97, 53) },
			{ Color.argb(255, 158, 0, 4), Color.argb(255, 255, 222, 255), Color.argb(255, 222, 148, 165) },
			{ Color.argb(255, 255, 255, 255), Color.argb(255, 0, 0, 0), Color.argb(255, 0, 0, 0) },
	};


	/**
	 * Three labels, aligned with powerSaveKeys.
	 */
	String[] powerSaveLabels = new String[] {
			App.getResourceString(R.string.psn_normal),
			App.getResourceString(R.string.psn_low),
			App.getResourceString(R.string.psn_high)
	};
	/**
	 * Named keys, not index strings; "ps_low" is at index 1 and pairs with the second label.
	 */
	String[] powerSaveKeys = new String[] {
			"ps_normal",
			"ps_low",
			"ps_high"
	};

	/**
	 * Eleven labels, lt_str00 to lt_str10, aligned with lightModeKeys.
	 */
	String[] lightLabels = new String[] {
			App.getResourceString(R.string.lt_str00),
			App.getResourceString(R.string.lt_str01),
			App.getResourceString(R.string.lt_str02),
			App.getResourceString(R.string.lt_str03),
			App.getResourceString(R.string.lt_str04),
			App.getResourceString(R.string.lt_str05),
			App.getResourceString(R.string.lt_str06),
			App.getResourceString(R.string.lt_str07),
			App.getResourceString(R.string.lt_str08),
			App.getResourceString(R.string.lt_str09),
			App.getResourceString(R.string.lt_str10)
	};
	/**
	 * Two named modes come first, then lm_flash00 to lm_flash08, so lm_flashNN sits at index NN +
	 * 2, e.g. lm_flash05 is at index 7 and pairs with lt_str07.
	 */
	String[] lightModeKeys = new String[] {
			"lm_no",
			"lm_alwayson",
			"lm_flash00",
			"lm_flash01",
			"lm_flash02",
			"lm_flash03",
			"lm_flash04",
			"lm_flash05",
			"lm_flash06",
			"lm_flash07",
			"lm_flash08"
	};

	/**
	 * Color.rgb packs alpha 255 with the given channels, so this is 0xFFFF0099.
	 */
	int pinkColor =	Color.rgb(255, 0, 153);  //ピンク
	/**
	 * Opaque black, 0xFF000000, the same int as the Color.rgb(0,0,0) entries in colorThemeColors.
	 */
	int blackColor = Color.rgb(0, 0, 0);
	/**
	 * 127, 255, 0 with alpha 255 packs to 0xFF7FFF00.
	 */
	int limeColor = Color.rgb(127, 255, 0);  //ライム



	/**
	 * 19 rows of { key, label, flag }, with "1" on four rows: distance, lap_time, average_speed
	 * and average_pace. Not every key here is a dataFieldTable key: "mhr", "hrr" and "wt_wind"
	 * differ from "hr_mhr", "hr_hrr" and "wt_windspeed", and the "hr" row uses R.string.sinpaku,
	 * not the data field's label resource.
	 */
	String[][] metricTable = new String[][] {
		// { "key", "settings.xml上の表記" ,"有効(1):無効(0)"},
			{"distance"	,App.getResourceString(R.string.kyori) ,"1"},
			{"lap_time"	,App.getResourceString(R.string.rapputaimu) ,"1"},
			{"lap_speed"	,App.getResourceString(R.string.rappusokudo) ,"0"},
			{"lap_pace"	,App.getResourceString(R.string.rappupeesu) ,"0"},
			{"average_speed"	,App.getResourceString(R.string.heikinsokudo) ,"1"},
			{"average_pace"	,App.getResourceString(R.string.heikinpeesu) ,"1"},

			{"altitude"	,App.getResourceString(R.string.koudo) ,"0"},
			{"hr"	,App.getResourceString(R.string.sinpaku) ,"0"},
			{"mhr"	,App.getResourceString(R.string.undoukyoudo_mhr) ,"0"},
			{"hrr"	,App.getResourceString(R.string.undoukyoudo_hrr) ,"0"},

			{"wt_temp"	,App.getResourceString(R.string.tenkou_kion) ,"0"},
			{"wt_pressure"	,App.getResourceString(R.string.tenkou_kiatu) ,"0"},
			{"wt_humidity"	,App.getResourceString(R.string.tenkou_situdo) ,"0"},
			{"wt_wind"	,App.getResourceString(R.string.tenkou_kaze) ,"0"},

			{"csc_cs"	,App.getResourceString(R.string.csc_keidensu) ,"0"},

			{"starttime_HMS"	,App.getResourceString(R.string.kaisijikoku_HMS) ,"0"},
			{"nowtime_HMS"	,App.getResourceString(R.string.genzaijikoku_HMS) ,"0"},
			{"elapsedtime"	,App.getResourceString(R.string.keikajikan) ,"0"},

			{"battery_level"	,App.getResourceString(R.string.denti) ,"0"}

	};
	/**
	 * Column 0 of metricTable, built the same way as dataFieldKeys; no array is declared here for
	 * column 2, the flag column.
	 */
	String[] metricKeys = RunnerUtils.getColumn(metricTable, 0);
	/**
	 * Column 1, the labels; editing one row of metricTable keeps its key and label together.
	 */
	String[] metricLabels = RunnerUtils.getColumn(metricTable, 1);

	/**
	 * Aligned by position with autoZoomValues: R.string.azn_sinai pairs with "0" and
	 * R.string.azn_suru with "1".
	 */
	String[] autoZoomLabels = new String[] {
			App.getResourceString(R.string.azn_sinai),
			App.getResourceString(R.string.azn_suru),
			App.getResourceString(R.string.azn_2kaini1kai),
			App.getResourceString(R.string.azn_3kaini1kai),
			App.getResourceString(R.string.azn_5kaini1kai),
			App.getResourceString(R.string.azn_10kaini1kai),
			App.getResourceString(R.string.azn_20kaini1kai)
	};
	/**
	 * These are the numbers themselves, not positions, so index and value part from index 4 on:
	 * index 4 maps to "5" and index 6 to "20". Keep this list aligned with autoZoomLabels entry by
	 * entry.
	 */
	String[] autoZoomValues = new String[] {
			"0", "1", "2", "3", "5", "10", "20"
	};

	//============ここから上は設定画面の情報データ群（下画面情報テーブル含む）
	UUID heartRateServiceUuid = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");	//心拍数センサ
	/**
	 * Like every UUID here of the form 0000xxxx-0000-1000-8000-00805f9b34fb, this is a 16-bit
	 * Bluetooth assigned number placed inside the Bluetooth base UUID; the short number here is
	 * 0x2A37.
	 */
	UUID heartRateMeasurementUuid = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");	//心拍数センサ-notify
	/**
	 * Short number 0x2A38. These constants are a flat list, and nothing in them ties a
	 * characteristic to its service; the grouping comes only from names and declaration order.
	 */
	UUID bodySensorLocationUuid = UUID.fromString("00002a38-0000-1000-8000-00805f9b34fb");	//心拍数センサ-read

	/**
	 * Short number 0x1816; the three cadence UUIDs after it use the consecutive short numbers
	 * 0x2A5B, 0x2A5C and 0x2A5D.
	 */
	UUID cyclingSpeedCadenceServiceUuid = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");	//ケイデンスセンサ
	UUID cscMeasurementUuid = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");	//ケイデンスセンサ-notify
	UUID cscFeatureUuid = UUID.fromString("00002a5c-0000-1000-8000-00805f9b34fb");	//ケイデンスセンサ-read
	UUID sensorLocationUuid = UUID.fromString("00002a5d-0000-1000-8000-00805f9b34fb");	//ケイデンスセンサ-read

	/**
	 * Short number 0x2A1C, declared on its own with no service UUID beside it.
	 */
	UUID temperatureMeasurementUuid = UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");	//温度センサー-notify

	/**
	 * Short number 0x1802; alertLevelUuid, 0x2A06, is declared separately, after the battery
	 * UUIDs.
	 */
	UUID immediateAlertServiceUuid = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");	//LEDリモコン
	/**
	 * Service 0x180F, followed by its level and status characteristics, 0x2A19 and 0x2A1B.
	 */
	UUID batteryServiceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");	//バッテリサービス
	UUID batteryLevelUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");	//バッテリレベル
	UUID batteryLevelStatusUuid = UUID.fromString("00002a1b-0000-1000-8000-00805f9b34fb");	//バッテリーレベルステータス
	UUID alertLevelUuid = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");	//LEDのパターン変更コマンド

	/**
	 * The field name carries its own short number, 0x1896.
	 */
	UUID serviceUuid1896  = UUID.fromString("00001896-0000-1000-8000-00805f9b34fb");	//WTH1デバイス属性
	/**
	 * Short number 0x2A91.
	 */
	UUID sensorInfoUuid = UUID.fromString("00002a91-0000-1000-8000-00805f9b34fb");	//WTH1センサー情報

	/**
	 * Not in base UUID form: this and the two UUIDs below are full 128-bit values that have no
	 * 16-bit short form. UUID.fromString parses them during initialization, so a malformed string
	 * throws IllegalArgumentException and stops the whole interface from initializing.
	 */
	UUID vendorServiceUuidA = UUID.fromString("9b012401-bc30-ce9a-e111-0f67e491abde");	//WTH1センサーデータ
	/**
	 * Paired with vendorServiceUuidA only by its name and its place in the list.
	 */
	UUID vendorCharacteristicUuidB = UUID.fromString("df334c80-e6a7-d082-274d-78fc66f85e16");	//WTH1センサーデータ
	UUID vendorCharacteristicUuidC = UUID.fromString("4acbcd28-7425-868e-f447-915c8f00d0cb");	//WTH1センサーデータ
}

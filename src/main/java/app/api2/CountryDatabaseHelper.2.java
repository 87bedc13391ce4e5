package app.api2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.CallerLogger;

/**
 * Owns the on-device database file named by databaseName at schema version 6. Messages holds user
 * data and is only ever extended by ALTER, never dropped, so its rows survive upgrades. The lookup
 * data written by populateCountries and populateStates is rewritten on both creation and every
 * upgrade, so existing installs pick up changed rows whenever the version is raised.
 */
public class CountryDatabaseHelper extends SQLiteOpenHelper {

	
	/**
	 * The file name inside the app's database directory. Changing it makes SQLiteOpenHelper open a
	 * different file: onCreate runs again on an empty database, and the old file with its Messages
	 * rows is left on disk and no longer read.
	 */
	private static String databaseName = "VelvetiaDB_Android.sqlite";
	


	

	
	/**
	 * Rebuilds the states lookup table from scratch. Each INSERT is a separate execSQL call
	 * because execSQL runs a single statement. When called from onCreate or onUpgrade, every
	 * statement runs inside the transaction SQLiteOpenHelper opens around those callbacks. A
	 * failure anywhere therefore rolls back the drop as well, and the previous states table stays
	 * intact. Calling it any number of times leaves the same 143 rows: 16 + 26 + 9 + 50 + 6 + 8 +
	 * 10 + 18 across the eight country blocks.
	 */
	private void populateStates(SQLiteDatabase db) {
		
		// Dropping first is what makes repeated calls from onUpgrade possible. Without it, CREATE
		// TABLE would fail on the existing table, and re-inserting would collide with the unique
		// _id values. Any change made to states rows outside this method is discarded here.
		db.execSQL("DROP TABLE IF EXISTS states;");
		// Column order is the contract for every INSERT below. They use VALUES without a column
		// list, so each row must supply exactly 18 values in this order: _id, the 16 locale names,
		// then countryId. Adding, removing or reordering a column means editing every INSERT.
		// Otherwise SQLite rejects a row whose value count differs, or silently stores names under
		// the wrong locale when the count still matches. Keep the key named _id; Android's
		// CursorAdapter requires a column of that name in any cursor it binds.
		db.execSQL("CREATE TABLE states (_id INTEGER PRIMARY KEY NOT NULL UNIQUE," +
				"en_US VARCHAR," +
				"de_DE VARCHAR," +
				"zh_CN VARCHAR," +
				"fr_FR VARCHAR," +
				
				"de_DE2 VARCHAR," +
				"es_US VARCHAR," +
				"pt_PT VARCHAR," +
				"ko_KR VARCHAR," +
				
				"it_IT VARCHAR," +
				"ru_RU VARCHAR," +
				"nl_NL VARCHAR," +
				"cs_CZ VARCHAR," +
				
				"pl_PL VARCHAR," +
				"th_TH VARCHAR," +
				"pt_BR VARCHAR," +
				"es_ES VARCHAR," +
				"countryId INTEGER)");
		

		// DE
		db.execSQL("INSERT INTO states VALUES(1, \"Baden-Wuerttemberg\", \"Baden-Württemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Württemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", \"Baden-Wuerttemberg\", 13);");
		// Rows 1-16 all carry countryId 13. This block, the 20-45 block and the 60-68 block are
		// the only ones where de_DE and de_DE2 sometimes hold a name that differs from en_US. In
		// the remaining blocks all 16 locale columns are identical.
		db.execSQL("INSERT INTO states VALUES(2, \"Bavaria\", \"Bayern\", \"Bavaria\", \"Bavaria\", \"Bayern\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", \"Bavaria\", 13);");
		db.execSQL("INSERT INTO states VALUES(3, \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", \"Berlin\", 13);");
		db.execSQL("INSERT INTO states VALUES(4, \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", \"Brandenburg\", 13);");
		db.execSQL("INSERT INTO states VALUES(5, \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", \"Bremen\", 13);");
		db.execSQL("INSERT INTO states VALUES(6, \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", \"Hamburg\", 13);");
		db.execSQL("INSERT INTO states VALUES(7, \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", \"Hessen\", 13);");
		db.execSQL("INSERT INTO states VALUES(8, \"Mecklenburg Western-Pomm\", \"Mecklenburg-Vorpommern\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg-Vorpommern\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", \"Mecklenburg Western-Pomm\", 13);");
		db.execSQL("INSERT INTO states VALUES(9, \"Lower Saxony\", \"Niedersachsen\", \"Lower Saxony\", \"Lower Saxony\", \"Niedersachsen\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", \"Lower Saxony\", 13);");
		db.execSQL("INSERT INTO states VALUES(10, \"North Rhine-Westphalia\", \"Nordrhein-Westfalen\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"Nordrhein-Westfalen\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", \"North Rhine-Westphalia\", 13);");
		db.execSQL("INSERT INTO states VALUES(11, \"Rhineland-Palatinate\", \"Rheinland-Pfalz\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rheinland-Pfalz\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", \"Rhineland-Palatinate\", 13);");
		db.execSQL("INSERT INTO states VALUES(12, \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", \"Saarland\", 13);");
		db.execSQL("INSERT INTO states VALUES(13, \"Saxony\", \"Sachsen\", \"Saxony\", \"Saxony\", \"Sachsen\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", \"Saxony\", 13);");
		db.execSQL("INSERT INTO states VALUES(14, \"Saxony-Anhalt\", \"Sachsen-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Sachsen-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", \"Saxony-Anhalt\", 13);");
		db.execSQL("INSERT INTO states VALUES(15, \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", \"Schleswig-Holstein\", 13);");
		db.execSQL("INSERT INTO states VALUES(16, \"Thuringia\", \"Thüringen\", \"Thuringia\", \"Thuringia\", \"Thüringen\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", \"Thuringia\", 13);");
		
		// CH
		db.execSQL("INSERT INTO states VALUES(20, \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", \"Aargau\", 46);");
		// Swiss rows run without gaps from 20 to 45, 26 rows in all, each with countryId 46.
		// Inserting another row here needs an id outside 1-16 and 60-68; the free ids are 17-19 or
		// 46-59.
		db.execSQL("INSERT INTO states VALUES(21, \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", \"Appenzell Ausserrhoden\", 46);");
		db.execSQL("INSERT INTO states VALUES(22, \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", \"Appenzell Innerrhoden\", 46);");
		db.execSQL("INSERT INTO states VALUES(23, \"Basel-area\", \"Basel-Landschaft\", \"Basel-area\", \"Basel-area\", \"Basel-Landschaft\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", \"Basel-area\", 46);");
		db.execSQL("INSERT INTO states VALUES(24, \"Basel-city\", \"Basel-Stadt\", \"Basel-city\", \"Basel-city\", \"Basel-Stadt\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", \"Basel-city\", 46);");
		db.execSQL("INSERT INTO states VALUES(25, \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", \"Bern\", 46);");
		db.execSQL("INSERT INTO states VALUES(26, \"Freibourg\", \"Freiburg\", \"Freibourg\", \"Freibourg\", \"Freiburg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", \"Freibourg\", 46);");
		db.execSQL("INSERT INTO states VALUES(27, \"Geneva\", \"Genf\", \"Geneva\", \"Geneva\", \"Genf\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", \"Geneva\", 46);");
		db.execSQL("INSERT INTO states VALUES(28, \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", \"Glarus\", 46);");
		db.execSQL("INSERT INTO states VALUES(29, \"Grisons\", \"Graubünden\", \"Grisons\", \"Grisons\", \"Graubünden\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", \"Grisons\", 46);");
		db.execSQL("INSERT INTO states VALUES(30, \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", \"Jura\", 46);");
		db.execSQL("INSERT INTO states VALUES(31, \"Lucern\", \"Luzern\", \"Lucern\", \"Lucern\", \"Luzern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", \"Lucern\", 46);");
		db.execSQL("INSERT INTO states VALUES(32, \"Neuchâtel\", \"Neuenburg\", \"Neuchâtel\", \"Neuchâtel\", \"Neuenburg\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", \"Neuchâtel\", 46);");
		db.execSQL("INSERT INTO states VALUES(33, \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", \"Nidwalden\", 46);");
		db.execSQL("INSERT INTO states VALUES(34, \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", \"Obwalden\", 46);");
		db.execSQL("INSERT INTO states VALUES(35, \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", \"Schaffhausen\", 46);");
		db.execSQL("INSERT INTO states VALUES(36, \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", \"Schwyz\", 46);");
		db.execSQL("INSERT INTO states VALUES(37, \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", \"Solothurn\", 46);");
		db.execSQL("INSERT INTO states VALUES(38, \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", \"St. Gallen\", 46);");
		db.execSQL("INSERT INTO states VALUES(39, \"Ticino\", \"Tessin\", \"Ticino\", \"Ticino\", \"Tessin\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", \"Ticino\", 46);");
		db.execSQL("INSERT INTO states VALUES(40, \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", \"Thurgau\", 46);");
		db.execSQL("INSERT INTO states VALUES(41, \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", \"Uri\", 46);");
		db.execSQL("INSERT INTO states VALUES(42, \"Vaud\", \"Waadt\", \"Vaud\", \"Vaud\", \"Waadt\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", \"Vaud\", 46);");
		db.execSQL("INSERT INTO states VALUES(43, \"Valais\", \"Wallis\", \"Valais\", \"Valais\", \"Wallis\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", \"Valais\", 46);");
		db.execSQL("INSERT INTO states VALUES(44, \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", \"Zug\", 46);");
		db.execSQL("INSERT INTO states VALUES(45, \"Zurich\", \"Zürich\", \"Zurich\", \"Zurich\", \"Zürich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", \"Zurich\", 46);");

		// AT
		db.execSQL("INSERT INTO states VALUES(60, \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", \"Burgenland\", 40);");
		// Austrian rows 60-68 share countryId 40. Ids 69-100 are unused, so this block can grow
		// without touching the US range that starts at 101.
		db.execSQL("INSERT INTO states VALUES(61, \"Carinthia\", \"Kärnten\", \"Carinthia\", \"Carinthia\", \"Kärnten\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", \"Carinthia\", 40);");
		db.execSQL("INSERT INTO states VALUES(62, \"Lower Austria\", \"Niederösterreich\", \"Lower Austria\", \"Lower Austria\", \"Niederösterreich\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", \"Lower Austria\", 40);");
		db.execSQL("INSERT INTO states VALUES(63, \"Upper Austria\", \"Oberösterreich\", \"Upper Austria\", \"Upper Austria\", \"Oberösterreich\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", \"Upper Austria\", 40);");
		db.execSQL("INSERT INTO states VALUES(64, \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", \"Salzburg\", 40);");
		db.execSQL("INSERT INTO states VALUES(65, \"Styria\", \"Steiermark\", \"Styria\", \"Styria\", \"Steiermark\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", \"Styria\", 40);");
		db.execSQL("INSERT INTO states VALUES(66, \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", \"Tirol\", 40);");
		db.execSQL("INSERT INTO states VALUES(67, \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", \"Vorarlberg\", 40);");
		db.execSQL("INSERT INTO states VALUES(68, \"Vienna\", \"Wien\", \"Vienna\", \"Vienna\", \"Wien\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", \"Vienna\", 40);");

		// US
		db.execSQL("INSERT INTO states VALUES(101, \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", \"Alabama\", 57);");
		// US rows occupy 101-150 with countryId 57. That is 50 rows filling the range completely,
		// so an additional entry has to use an id above 150 and below 201.
		db.execSQL("INSERT INTO states VALUES(102, \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", \"Alaska\", 57);");
		db.execSQL("INSERT INTO states VALUES(103, \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", \"Arizona\", 57);");
		db.execSQL("INSERT INTO states VALUES(104, \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", \"Arkansas\", 57);");
		db.execSQL("INSERT INTO states VALUES(105, \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", \"Colorado\", 57);");
		db.execSQL("INSERT INTO states VALUES(106, \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", \"Connecticut\", 57);");
		db.execSQL("INSERT INTO states VALUES(107, \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", \"Delaware\", 57);");
		db.execSQL("INSERT INTO states VALUES(108, \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", \"Florida\", 57);");
		db.execSQL("INSERT INTO states VALUES(109, \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", \"Georgia\", 57);");
		db.execSQL("INSERT INTO states VALUES(110, \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", \"Hawaii\", 57);");
		db.execSQL("INSERT INTO states VALUES(111, \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", \"Idaho\", 57);");
		db.execSQL("INSERT INTO states VALUES(112, \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", \"Illinois\", 57);");
		db.execSQL("INSERT INTO states VALUES(113, \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", \"Indiana\", 57);");
		db.execSQL("INSERT INTO states VALUES(114, \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", \"Iowa\", 57);");
		db.execSQL("INSERT INTO states VALUES(115, \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", \"Kalifornien\", 57);");
		db.execSQL("INSERT INTO states VALUES(116, \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", \"Kansas\", 57);");
		db.execSQL("INSERT INTO states VALUES(117, \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", \"Kentucky\", 57);");
		db.execSQL("INSERT INTO states VALUES(118, \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", \"Louisiana\", 57);");
		db.execSQL("INSERT INTO states VALUES(119, \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", \"Maine\", 57);");
		db.execSQL("INSERT INTO states VALUES(120, \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", \"Maryland\", 57);");
		db.execSQL("INSERT INTO states VALUES(121, \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", \"Massachusetts\", 57);");
		db.execSQL("INSERT INTO states VALUES(122, \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", \"Michigan\", 57);");
		db.execSQL("INSERT INTO states VALUES(123, \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", \"Minnesota\", 57);");
		db.execSQL("INSERT INTO states VALUES(124, \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", \"Mississippi\", 57);");
		db.execSQL("INSERT INTO states VALUES(125, \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", \"Missouri\", 57);");
		db.execSQL("INSERT INTO states VALUES(126, \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", \"Montana\", 57);");
		db.execSQL("INSERT INTO states VALUES(127, \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", \"Nebraska\", 57);");
		db.execSQL("INSERT INTO states VALUES(128, \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", \"Nevada\", 57);");
		db.execSQL("INSERT INTO states VALUES(129, \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", \"New Hampshire\", 57);");
		db.execSQL("INSERT INTO states VALUES(130, \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", \"New Jersey\", 57);");
		db.execSQL("INSERT INTO states VALUES(131, \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", \"New Mexico\", 57);");
		db.execSQL("INSERT INTO states VALUES(132, \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", \"New York\", 57);");
		db.execSQL("INSERT INTO states VALUES(133, \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", \"North Carolina\", 57);");
		db.execSQL("INSERT INTO states VALUES(134, \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", \"North Dakota\", 57);");
		db.execSQL("INSERT INTO states VALUES(135, \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", \"Ohio\", 57);");
		db.execSQL("INSERT INTO states VALUES(136, \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", \"Oklahoma\", 57);");
		db.execSQL("INSERT INTO states VALUES(137, \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", \"Oregon\", 57);");
		db.execSQL("INSERT INTO states VALUES(138, \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", \"Pennsylvania\", 57);");
		db.execSQL("INSERT INTO states VALUES(139, \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", \"Rhode Island\", 57);");
		db.execSQL("INSERT INTO states VALUES(140, \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", \"South Carolina\", 57);");
		db.execSQL("INSERT INTO states VALUES(141, \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", \"South Dakota\", 57);");
		db.execSQL("INSERT INTO states VALUES(142, \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", \"Tennessee\", 57);");
		db.execSQL("INSERT INTO states VALUES(143, \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", \"Texas\", 57);");
		db.execSQL("INSERT INTO states VALUES(144, \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", \"Utah\", 57);");
		db.execSQL("INSERT INTO states VALUES(145, \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", \"Vermont\", 57);");
		db.execSQL("INSERT INTO states VALUES(146, \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", \"Virginia\", 57);");
		db.execSQL("INSERT INTO states VALUES(147, \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", \"Washington\", 57);");
		db.execSQL("INSERT INTO states VALUES(148, \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", \"West Virginia\", 57);");
		db.execSQL("INSERT INTO states VALUES(149, \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", \"Wisconsin\", 57);");
		db.execSQL("INSERT INTO states VALUES(150, \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", \"Wyoming\", 57);");

		// UK
		db.execSQL("INSERT INTO states VALUES(201, \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", \"England\", 54);");
		// UK rows 201-206 share countryId 54. Ids 207-300 are free, and the 2xx, 3xx, 4xx and 5xx
		// blocks each start at x01 rather than x00.
		db.execSQL("INSERT INTO states VALUES(202, \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", \"Wales\", 54);");
		db.execSQL("INSERT INTO states VALUES(203, \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", \"Scotland\", 54);");
		db.execSQL("INSERT INTO states VALUES(204, \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", \"Northern Irland\", 54);");
		db.execSQL("INSERT INTO states VALUES(205, \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", \"Channel Islands\", 54);");
		db.execSQL("INSERT INTO states VALUES(206, \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", \"Isle of Man\", 54);");

		// Australien
		db.execSQL("INSERT INTO states VALUES(301, \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", \"New South Wales\", 5);");
		// Australian rows 301-308 share countryId 5.
		db.execSQL("INSERT INTO states VALUES(302, \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", \"Queensland\", 5);");
		db.execSQL("INSERT INTO states VALUES(303, \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", \"South Australia\", 5);");
		db.execSQL("INSERT INTO states VALUES(304, \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", \"Tasmania\", 5);");
		db.execSQL("INSERT INTO states VALUES(305, \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", \"Victoria\", 5);");
		db.execSQL("INSERT INTO states VALUES(306, \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", \"Western Australia\", 5);");
		db.execSQL("INSERT INTO states VALUES(307, \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", \"Northern Territory\", 5);");
		db.execSQL("INSERT INTO states VALUES(308, \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", \"Australian Capital Territory\", 5);");

		// CA
		db.execSQL("INSERT INTO states VALUES(401, \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", \"Ontario\", 27);");
		// Canadian rows 401-410 share countryId 27.
		db.execSQL("INSERT INTO states VALUES(402, \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", \"Quebec\", 27);");
		db.execSQL("INSERT INTO states VALUES(403, \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", \"Nova Scotia\", 27);");
		db.execSQL("INSERT INTO states VALUES(404, \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", \"New Brunswick\", 27);");
		db.execSQL("INSERT INTO states VALUES(405, \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", \"Manitoba\", 27);");
		db.execSQL("INSERT INTO states VALUES(406, \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", \"British Columbia\", 27);");
		db.execSQL("INSERT INTO states VALUES(407, \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", \"Prince Edward Island\", 27);");
		db.execSQL("INSERT INTO states VALUES(408, \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", \"Saskatchewan\", 27);");
		db.execSQL("INSERT INTO states VALUES(409, \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", \"Alberta\", 27);");
		db.execSQL("INSERT INTO states VALUES(410, \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", \"Newfoundland and Labrador\", 27);");

		// ES - Autonome Gemeinschaften
		db.execSQL("INSERT INTO states VALUES(501, \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", \"Andalusien\", 49);");
		// Spanish rows share countryId 49. This first group runs 501-516 and is continued directly
		// by 517-518 below.
		db.execSQL("INSERT INTO states VALUES(502, \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", \"Aragonien\", 49);");
		db.execSQL("INSERT INTO states VALUES(503, \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", \"Asturien\", 49);");
		db.execSQL("INSERT INTO states VALUES(504, \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", \"Balearische Inseln\", 49);");
		db.execSQL("INSERT INTO states VALUES(505, \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", \"Baskenland\", 49);");
		db.execSQL("INSERT INTO states VALUES(506, \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", \"Extremadura\", 49);");
		db.execSQL("INSERT INTO states VALUES(507, \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", \"Galicien\", 49);");
		db.execSQL("INSERT INTO states VALUES(508, \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", \"Kanarische Inseln\", 49);");
		db.execSQL("INSERT INTO states VALUES(509, \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", \"Kantabrien\", 49);");
		db.execSQL("INSERT INTO states VALUES(510, \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", \"Kastilien-La Mancha\", 49);");
		db.execSQL("INSERT INTO states VALUES(511, \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", \"Kastilien-León\", 49);");
		db.execSQL("INSERT INTO states VALUES(512, \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", \"Katalonien\", 49);");
		db.execSQL("INSERT INTO states VALUES(513, \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", \"La Rioja\", 49);");
		db.execSQL("INSERT INTO states VALUES(514, \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", \"Madrid\", 49);");
		db.execSQL("INSERT INTO states VALUES(515, \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", \"Murcia\", 49);");
		db.execSQL("INSERT INTO states VALUES(516, \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", \"Navarra\", 49);");

		// ES - Freistädte
		db.execSQL("INSERT INTO states VALUES(517, \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", \"Ceuta\", 49);");
		// Ceuta and Melilla continue the Spanish sequence at 517-518 with the same countryId 49.
		// Despite their own heading, they form one group with 501-516 in the data. A query
		// filtering on countryId 49 returns all 18 rows together.
		db.execSQL("INSERT INTO states VALUES(518, \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", \"Melilla\", 49);");
	}

	/**
	 * Runs only when the database file does not yet exist, which SQLiteOpenHelper reports as
	 * stored version 0. Fresh installs never pass through onUpgrade. The Messages schema created
	 * here must therefore equal what an old file reaches after all upgrade steps. SQLiteOpenHelper
	 * runs this inside a transaction and records version 6 only if it returns without throwing. If
	 * it throws, the file is left uninitialised and onCreate runs again on the next open.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This already includes location, messageTypeNew and messageReplyId, the three columns
		// onUpgrade adds to older files. A future column has to be added both here and as a new
		// guarded ALTER in onUpgrade. Adding it in only one place leaves either fresh installs or
		// upgraded installs without it. Identifiers are double-quoted, which SQLite reads as
		// identifiers, so these names stay case-preserved.
		db.execSQL("CREATE TABLE \"Messages\" (\"_id\" INTEGER PRIMARY KEY  NOT NULL  UNIQUE , \"userId\" INTEGER, "
				+ "\"username\" VARCHAR, \"picId\" VARCHAR, \"date\" VARCHAR, \"isRead\" INTEGER, \"mailinfo\" VARCHAR, "
				+ "\"text\" VARCHAR, \"messageType\" INTEGER, \"includedPictures\" VARCHAR, \"ownerID\" INTEGER, "
				+ "\"location\" VARCHAR, \"messageTypeNew\" INTEGER, \"messageReplyId\" INTEGER)");
		// Writes the country lookup data on a fresh file. It runs after Messages exists and before
		// populateStates.
		populateCountries(db);
		// Because populateStates drops its table before creating it, the call behaves the same
		// here on an empty file as it does from onUpgrade.
		populateStates(db);
	}
	
	/**
	 * Called when the file's stored version is below 6. Each step is guarded by a threshold in a
	 * plain if rather than else-if, so the steps accumulate. A file at version 1 or 2 receives all
	 * three ALTERs in order; a file at versions 3 to 5 receives only the last two.
	 * SQLiteOpenHelper wraps this method in a transaction. A thrown SQLException rolls back every
	 * step, including ALTERs that already ran, and leaves the stored version unchanged, so the
	 * entire upgrade is retried on the next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only files below version 3 lack location. The threshold must not be raised. On a table
		// that already has the column, ADD COLUMN throws a duplicate-column error, and the
		// transaction then rolls back the whole upgrade.
		if (oldVersion < 3) {
			// ADD COLUMN without a DEFAULT clause gives every existing message NULL in location.
			// Readers must accept NULL for rows stored before this step.
			db.execSQL("ALTER TABLE \"Messages\" ADD COLUMN \"location\" VARCHAR");
		} 
		// Files at versions 1 to 5 lack both of these columns, so the two ALTERs run together.
		// Existing rows read NULL in messageTypeNew and messageReplyId afterwards, because neither
		// column declares a default.
		if (oldVersion < 6) {
			// The two labelled calls bracket the first ALTER. "upgrade1" is issued before the
			// messageTypeNew column is added. "upgrade2" is reached only after that ALTER
			// returned, so it is never issued when the first ALTER throws.
			new CallerLogger().logCallerInfo(Thread.currentThread(), "upgrade1");
			// Must run before the messageReplyId ALTER only for the bracketing above. The two
			// columns do not depend on each other.
			db.execSQL("ALTER TABLE \"Messages\" ADD COLUMN \"messageTypeNew\" INTEGER");
			new CallerLogger().logCallerInfo(Thread.currentThread(), "upgrade2");
			// As with location, this column must not be added again for files already at version
			// 6. The guard above keeps this from happening.
			db.execSQL("ALTER TABLE \"Messages\" ADD COLUMN \"messageReplyId\" INTEGER");
		}
		// Runs on every upgrade regardless of oldVersion. Raising the version number is therefore
		// also how changed country or state rows reach existing installs, even when Messages is
		// unchanged. Both lookup rebuilds come after the Messages ALTERs. A failure in either one
		// rolls back those ALTERs too, because everything here shares one transaction.
		populateCountries(db);
		// Safe to repeat on every upgrade: populateStates drops the old table first, so existing
		// ids never collide with the reinserted ones.
		populateStates(db);
	}

	/**
	 * The constructor does not open or create the file. SQLiteOpenHelper does that lazily on the
	 * first getReadableDatabase or getWritableDatabase call, and onCreate or onUpgrade run at that
	 * point on the calling thread. The work includes about 143 state inserts and the country rows,
	 * so the first open can be slow and belongs off the main thread.
	 */
	public CountryDatabaseHelper(Context context) {
		// 6 is the schema version compared against the number stored in the file. The thresholds 3
		// and 6 in onUpgrade are counted on this scale. Raising it to 7 calls onUpgrade with
		// oldVersion 6 on existing files, so a new step would need an "oldVersion < 7" guard. A
		// file stored at a version above 6 makes SQLiteOpenHelper throw on open, because this
		// class keeps the default onDowngrade. The null argument selects the default cursor
		// factory.
		super(context, databaseName, null, 6);	
	}

}

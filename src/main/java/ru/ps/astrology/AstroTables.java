/*
 * Holds one shared instance of each lookup list as public static fields, built once on first use
 * of the class, plus three current-selection fields that start null. Static initializers run top
 * to bottom, so a list whose constructor reads another field here, as YearList does with elements,
 * sees only fields declared above it. The two static methods are pure switch tables that turn an
 * index, and for aspects a second selector, into a small integer code.
 */
package ru.ps.astrology;

public class AstroTables {
	// Основные предопределённые циклы
	public static ColorList colors = new ColorList();
	public static DirectionList directions = new DirectionList();
	public static GenderCycle genders = new GenderCycle();
	public static ElementCycle elements = new ElementCycle();
	public static Palette palette = new Palette();
	public static BodyPartList bodyParts = new BodyPartList();
	public static AnimalCycle animals = new AnimalCycle();
	public static SeasonCycle seasons = new SeasonCycle();
	public static PhaseRing phases = new PhaseRing();
	public static SymbolSet symbols = new SymbolSet();
	public static RelativeList relatives = new RelativeList();
	public static LifeStageList lifeStageList = new LifeStageList();
	public static YearList yearList = new YearList();
	
	// Текущие циклы
	public static YearCalendar selectedYear = null;
	/**
	 * These three stay null until some caller assigns them, so code that reads them must allow for
	 * null.
	 */
	public static MonthDays monthDays = null;
	public static HourWheel selectedEvent = null;

	// util method: для sunIndex == 1 используется первая таблица, для остальных значений — вторая
	public static int getAspectCode(int planetIndex, int sunIndex) {
		// Cases that only break keep this starting 1: planetIndex 4, 11, 18 and 25 in the sunIndex
		// 1 table, and 1, 8, 15 and 22 in the other.
		int code = 1;
		switch (sunIndex) {
		case 1:
			// Example: planetIndex 3 gives 10 here but 4 in the other table, and planetIndex 17
			// gives 14 here but 5 there.
			switch (planetIndex) {
			case 1:
				code = 2;
				break;
			case 2:
				code = 4;
				break;
			case 3:
				code = 10;
				break;
			case 4:
			case 11:
			case 18:
			case 25:
				break;
			case 5:
				code = 3;
				break;
			case 6:
				code = 5;
				break;
			case 7:
				code = 0;
				break;
			case 8:
				code = 2;
				break;
			case 9:
				code = 4;
				break;
			case 10:
				code = 12;
				break;
			case 12:
				code = 3;
				break;
			case 13:
				code = 5;
				break;
			case 14:
				code = 0;
				break;
			case 15:
				code = 2;
				break;
			case 16:
				code = 4;
				break;
			case 17:
				code = 14;
				break;
			case 19:
				code = 3;
				break;
			case 20:
				code = 5;
				break;
			case 21:
				code = 0;
				break;
			case 22:
				code = 2;
				break;
			case 23:
				code = 4;
				break;
			case 24:
				code = 16;
				break;
			case 26:
				code = 3;
				break;
			case 27:
				code = 5;
				break;
			case 28:
				code = 6;
				break;
			case 29:
				code = 8;
				break;
			// In this table any planetIndex outside 1..29, including 0 and negatives, returns 0.
			default:
				code = 0;
				break;
			}
			break;

		default:
			switch (planetIndex) {
			case 1:
			case 8:
			case 15:
			case 22:
				break;
			case 2:
				code = 3;
				break;
			case 3:
				code = 4;
				break;
			case 4:
				code = 0;
				break;
			case 5:
				code = 2;
				break;
			case 6:
				code = 4;
				break;
			case 7:
				code = 11;
				break;
			case 9:
				code = 3;
				break;
			case 10:
				code = 5;
				break;
			case 11:
				code = 0;
				break;
			case 12:
				code = 2;
				break;
			case 13:
				code = 4;
				break;
			case 14:
				code = 13;
				break;
			case 16:
				code = 3;
				break;
			case 17:
				code = 5;
				break;
			case 18:
				code = 0;
				break;
			case 19:
				code = 2;
				break;
			case 20:
				code = 4;
				break;
			case 21:
				code = 15;
				break;
			case 23:
				code = 3;
				break;
			case 24:
				code = 5;
				break;
			case 25:
				code = 0;
				break;
			case 26:
				code = 2;
				break;
			case 27:
				code = 4;
				break;
			case 28:
				code = 17;
				break;
			case 29:
				code = 7;
				break;
			// In this table any planetIndex outside 1..29 returns 9 rather than 0.
			default:
				code = 9;
				break;
			}

			break;

		}

		return code;
	}

	public static int getElementCode(int planetIndex) {
		// Results fall in 0..6, and an index outside 0..29 matches no case and returns this 0.
		// Example: planetIndex 2 gives 5.
		int code = 0;
		switch (planetIndex) {
		case 0:
			code = 3;
			break;
		case 1:
			code = 2;
			break;
		case 2:
			code = 5;
			break;
		case 3:
			code = 0;
			break;
		case 4:
			code = 4;
			break;
		case 5:
			code = 1;
			break;
		case 6:
			code = 6;
			break;
		case 7:
			code = 3;
			break;
		case 8:
			code = 1;
			break;
		case 9:
			code = 2;
			break;
		case 10:
			code = 2;
			break;
		case 11:
			code = 0;
			break;
		case 12:
			code = 3;
			break;
		case 13:
			code = 4;
			break;
		case 14:
			code = 6;
			break;
		case 15:
			code = 5;
			break;
		case 16:
			code = 4;
			break;
		case 17:
			code = 1;
			break;
		case 18:
			code= 1;
			break;
		case 19:
			code = 2;
			break;
		case 20:
			code = 0;
			break;
		case 21:
			code = 3;
			break;
		case 22:
			code = 6;
			break;
		case 23:
			code = 6;
			break;
		case 24:
			code = 6;
			break;
		case 25:
			code = 2;
			break;
		case 26:
			code = 0;
			break;
		case 27:
			code = 4;
			break;
		case 28:
			code = 0;
			break;
		case 29:
			code = 0;
			break;
		}
		return code;
	}
}

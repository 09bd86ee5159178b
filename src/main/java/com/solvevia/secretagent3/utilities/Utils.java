package com.solvevia.secretagent3.utilities;

import android.content.res.Resources;

public class Utils {

	/**
	 * Index into LANGUAGES: 0 is German, 1 is English, the fallback.
	 */
	public static int SELECTED_LANGUAGE_OPTION = 1;

	/**
	 * Play time of the game screens in ms. Negative until it is loaded from "key_total_play_time".
	 */
	public static long TOTAL_PLAY_TIME = -1;

	private static final String[] LANGUAGES = { "de", "en" };

	/**
	 * The text numbers the screens ask for; TEXTS holds one row per language, in this order.
	 */
	private static final int[] TEXT_NUMBERS = { 4, 16, 17, 24, 27, 29, 32, 53, 55, 57, 58, 59,
			60, 61, 62 };

	private static final String[][] TEXTS = {
			{ "Gesamte Spielzeit", "Spiel vorbei", "Warte", "Unbekannt", "Nochmal spielen",
					"Deine Mission: Zerstöre die Rakete!", "Los", "Bewerte uns",
					"Mission erfüllt", "Finde die Nummer und ruf die Zentrale an.",
					"Die Bombe ist in einem Koffer. Finde den Code, um ihn zu öffnen.",
					"Gut gemacht, Agent. Öffne jetzt die Tür zur Geisel.",
					"Die Rakete ist gestartet. Halte sie auf, bevor sie die Stadt trifft!",
					"Nimm das Angebot an oder lehne es ab: Du entscheidest.",
					"Geisel befreit" },
			{ "Total play time", "Game over", "Wait for", "Unknown", "Play again",
					"Your mission: destroy the missile!", "Go", "Rate us",
					"Mission completed", "Find the number and call headquarters.",
					"The bomb is in a suitcase. Find the code to open it.",
					"Well done, agent. Now open the door to the hostage.",
					"The missile is launched. Stop it before it hits the city!",
					"Accept the offer or reject it: the choice is yours.",
					"Hostage rescued" } };

	/**
	 * The option for a device language code, e.g. "de" gives 0; a language without texts gives 1.
	 */
	public static int getDefaultLanguageIndex(String language) {
		for (int i = 0; i < LANGUAGES.length; i++) {
			if (LANGUAGES[i].equals(language)) {
				return i;
			}
		}
		return 1;
	}

	/**
	 * The text of that number in the selected language, or "" for a number without text.
	 */
	public static String getString(int index) {
		for (int i = 0; i < TEXT_NUMBERS.length; i++) {
			if (TEXT_NUMBERS[i] == index) {
				return TEXTS[SELECTED_LANGUAGE_OPTION][i];
			}
		}
		return "";
	}

	public static long getCurrentTimeInMilliSecond() {
		return System.currentTimeMillis();
	}

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}

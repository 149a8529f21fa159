/*
 * Parses mail protocol text: it pulls the bare address out of an RFC 822 header line, splits
 * server response lines on spaces, parses integers and reverses a sorted int array in place.
 * Address extraction finds double-quoted spans with a regex and turns them into index ranges.
 * findLocation then searches for separators only outside those ranges, so a comma, angle bracket
 * or space inside a quoted display name is ignored.
 */
package com.dradania.casiolib.email;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * メール関係のユーティリティクラスです．
 * 
 */
public class MailUtils {
	public static final class Const {
		private static final String RESPONSE_SPLIT_STR = " ";
		public static final String CRLF = "\r\n";
		/**
		 * 20 seconds expressed in milliseconds (20000).
		 */
		public static final int RESPONSE_TIMEOUT = (int) TimeUnit.SECONDS
				.toMillis(20);

		private Const() {
		}
	}

	/**
	 * Both bounds are inclusive; getMatchingRanges stores matcher.end() - 1 as mEnd.
	 */
	static class Range {
		public final int mStart;
		public final int mEnd;

		public Range(int start, int end) {
			mStart = start;
			mEnd = end;
		}
	}

	private MailUtils() {
	}

	/**
	 * Returns the first index of find that lies outside every skip range, or -1 if there is none.
	 * A null skip list means no position is skipped. After a skipped hit the search resumes one
	 * character later.
	 */
	private static int findLocation(String str, String find, List<Range> skip) {
		int pos = 0;
		while (true) {
			pos = str.indexOf(find, pos);
			if (pos < 0) {
				return -1;
			}
			boolean skipedPos = false;
			if (skip != null) {
				for (Range range : skip) {
					if (range.mStart <= pos && pos <= range.mEnd) {
						skipedPos = true;
						break;
					}
				}
			}
			if (!skipedPos) {
				break;
			}
			pos++;
		}
		return pos;
	}

	/**
	 * RFC822のルールに基づいたメールヘッダのTo:やFrom:などのフィールドの行からメールアドレス(の"local-part@domain"の部分)を取り出します．
	 */
	public static String getAddressFromHeader(String line) {
		if (line == null) {
			return null;
		}
		Log.d(Tag.MAIL, "getAddressFromHeader() [in] line=" + line);

		line = line.trim();

		Pattern rule822qtext = Pattern.compile("\".*?[^\\\\]\"");

		// "quoted"の外にある","までを抽出する
		int indexOfC = findLocation(line, ",",
				getMatchingRanges(rule822qtext.matcher(line)));
		// Example: for "Doe, J" <a@b>, c@d the comma inside the quotes is skipped and the line is
		// cut at the later comma, leaving "Doe, J" <a@b>.
		line = (-1 < indexOfC) ? line.substring(0, indexOfC) : line;

		// Greedy: removes everything from the first quote to the last quote that is followed by a
		// space or tab.
		Pattern rule822displayName = Pattern.compile("\".*\"( |\t)");
		Matcher matcher = rule822displayName.matcher(line);
		if (matcher.find()) {
			line = matcher.replaceFirst("");
		}

		indexOfC = findLocation(line, "<",
				getMatchingRanges(rule822qtext.matcher(line)));
		int indexOfJ = findLocation(line, ">",
				getMatchingRanges(rule822qtext.matcher(line)));
		// Angle brackets are used only when both are found outside quotes and in the right order.
		if ((-1 < indexOfC) && (-1 < indexOfJ) && (indexOfC < indexOfJ)) {
			line = line.substring(indexOfC + 1, indexOfJ);
		} else {
			// With no usable brackets, only the first quoted range is kept as a skip range, and
			// the address ends at the first blank outside it, so a@b (note) yields a@b.
			List<Range> range = getMatchingRanges(rule822qtext.matcher(line));
			if (range != null && 1 < range.size()) {
				Range r = range.get(0);
				range.clear();
				range.add(r);
			}

			int indexOfBlank = findLocation(line, " ", range);
			line = ((-1 < indexOfBlank) ? line.substring(0, indexOfBlank) : line).trim();
		}

		Log.d(Tag.MAIL, "getAddressFromHeader() [out] ret=" + line);
		return line;
	}

	private static List<Range> getMatchingRanges(Matcher matcher) {

		// "quoted"の範囲を抽出する
		List<Range> range = new ArrayList<Range>();
		while (true) {
			if (!matcher.find()) {
				break;
			}

			Range r = new Range(matcher.start(), matcher.end() - 1);
			range.add(r);
		}

		return range;
	}

	/**
	 * The input need not be sorted. A copy is sorted ascending and written back reversed, so
	 * {3,1,2} becomes {3,2,1}.
	 */
	public static void sortDescendingOrder(int[] numbersAscendingOrder) {
		int[] temp = Arrays.copyOf(numbersAscendingOrder,
				numbersAscendingOrder.length);
		Arrays.sort(temp);

		for (int i = 0; i < temp.length; i++) {
			numbersAscendingOrder[i] = temp[temp.length - i - 1];
		}
	}

	public static String[] split(String line) {
		// Consecutive spaces produce empty elements.
		return line.split(Const.RESPONSE_SPLIT_STR);
	}

	public static int toInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		// Reached for any text Integer.parseInt rejects, including null.
		return -1;
	}

}

/* Stand-in for the org.gallatra.serialx parser library, which is not in the project: only the members
 * that bidehex calls, written from those calls. */
package org.gallatra.serialx.converters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gallatra.serialx.Registry;

/**
 * Parses bracket groups first: each outermost group of the input is replaced by a mark and the
 * result is parsed again through the registry; a mark, when it is parsed, gives its group's inner
 * text parsed through the registry.
 */
public class OperationGroups implements DataParser {

	/**
	 * Marks that are in use, with the inner text of their groups. A mark is "#" and a number, which
	 * no other text that reaches the parsers holds, since the program drops every "#" as a prefix.
	 */
	protected final Map<String, String> groups = new HashMap<>();

	@Override
	public Object parse(Registry<DataParser> myHomeRegistry, String str, Object... args) {
		String group = groups.get(str);
		if (group != null) return DataParser.parseObj(myHomeRegistry, group, args);

		StringBuilder sb = new StringBuilder();
		List<String> marks = new ArrayList<>();
		int depth = 0, start = 0;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch == '(' && depth++ == 0) start = i;
			else if (ch == ')' && depth > 0) {
				if (--depth == 0) {
					// Marks are removed in the reverse order of their making, so the count of those in
					// use is a number that no mark in use has.
					String mark = "#" + groups.size();
					groups.put(mark, str.substring(start + 1, i));
					marks.add(mark);
					sb.append(mark);
				}
			} else if (depth == 0) sb.append(ch);
		}
		if (depth > 0) sb.append(str, start, str.length());
		if (marks.isEmpty()) return CONTINUE;

		try {
			return DataParser.parseObj(myHomeRegistry, sb.toString(), args);
		} finally {
			for (String mark : marks) groups.remove(mark);
		}
	}
}

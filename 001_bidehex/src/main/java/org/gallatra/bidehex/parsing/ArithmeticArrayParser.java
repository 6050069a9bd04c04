package org.gallatra.bidehex.parsing;

import java.util.ArrayList;
import java.util.List;

import org.gallatra.serialx.Registry;
import org.gallatra.serialx.Serializer;
import org.gallatra.serialx.converters.ArrayConverter;
import org.gallatra.serialx.converters.DataParser;

public class ArithmeticArrayParser extends ArrayConverter{

	/**
	 * Parse a String into an array using a {@link Registry} of parsers as a help.
	 *
	 * @param myHomeRegistry Registry which contains this {@link DataParser} (can be
	 *         used to parse nested datas).
	 * @param input String to be parsed into an {@link Object}
	 * @param args optional arguments for the parsers
	 * @return the parsed {@link Object}.
	 */
	@Override
	public Object parse(Registry<DataParser> myHomeRegistry , String input , Object... args) {
		// Only input with a space outside nested objects at index 1 or later is split; otherwise
		// the next parser in the registry gets it.
		if(Serializer.indexOfNotInObj(input, ' ')>0) {
			String[] strObjs = tokenize(input);
			int len = strObjs.length;
			Object[] objs = new Object[len];
			for(int i=0;i<len;i++) {
				// This parser's own class is passed as the one to skip, so a token without spaces
				// is not handed back here.
				objs[i] = DataParser.parseObj(myHomeRegistry, strObjs[i],true, new Class[] {getClass()}, args);
			}
			return objs;
		}
	
		return CONTINUE;
	}
	
	public String[] tokenize(String s) {
		List<String> resault = new ArrayList<>();
		int lastIndex = 0;
		int len = s.length();
		char oldCh = 0;
		for(int i=0;i<len;i++) {
			char ch = s.charAt(i);
			//Split on a single space that is not next to an operator
			if(oldCh!=ch && ch==' ' && !Serializer.isOneOf(oldCh, BigIntegerArithmetics.oprs) && i<len-1 && !Serializer.isOneOf(s.charAt(i+1), BigIntegerArithmetics.oprs)) {
				// After the first split lastIndex points at the space, so +1 skips it; leading and
				// trailing spaces are trimmed.
				resault.add(s.substring((lastIndex==0 ? lastIndex : lastIndex+1), i).trim());
				lastIndex = i;
			}
			oldCh = ch;
		}
		// The last token always gets added, so input without a qualifying space yields one
		// element.
		resault.add(s.substring((lastIndex==0 ? lastIndex : lastIndex+1), s.length()).trim());
		return resault.toArray(new String[0]);
	}
}

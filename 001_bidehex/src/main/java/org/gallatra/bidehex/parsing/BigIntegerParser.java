/*
 * Parses a string into a PaddableBigInt, trying the radixes of an int[] first argument in order,
 * base 10 by default.
 */
package org.gallatra.bidehex.parsing;

import org.gallatra.serialx.Registry;
import org.gallatra.serialx.converters.DataParser;

public  class BigIntegerParser implements DataParser {

	@Override
	public Object parse(Registry<DataParser> myHomeRegistry, String input, Object... args) {
		
		int[] radixOrder = new int[]{10};
		
		if(args.length>0&&args[0].getClass().isArray()) {
			radixOrder = (int[]) args[0];
		}
		
		if(input.isEmpty()) {
			return new PaddableBigInt("0");
		}
		
		try {	
			for(int i=0;i<radixOrder.length;i++) {
				// Errors at earlier radixes are swallowed; the last radix's error reaches the
				// outer catch, giving null.
				if(i<radixOrder.length-1) {
					try {
						return new PaddableBigInt(input,radixOrder[i]);
					}catch(Exception e) {}
				}else {
					return new PaddableBigInt(input,radixOrder[i]);
				}
			}
		}catch(Exception e) {
			
		}
		
		return null;
	}
}

/*
 * A BigInteger that keeps the leading zeros of its source text and writes them back when it is
 * printed in base 2.
 */
package org.gallatra.bidehex.parsing;

import java.math.BigInteger;

public class PaddableBigInt extends BigInteger{

	private static final long serialVersionUID = 1L;
	
	protected String paddingZeros = "";

	public PaddableBigInt(String val) {
		this(val,10);
	}

	public PaddableBigInt(String val, int radix) {
		super(val, radix);
		char ch;
		// The last character is never counted, so "000" keeps "00" and prints as "000". Signs are
		// skipped, so "-0010" keeps "00".
		for(int i =0, len = val.length();i<len-1;i++) {
			ch = val.charAt(i);
			if(ch=='0') {
				paddingZeros+=ch;
			}else if(!(ch=='+'||ch=='-')){
				break;
			}
		}
	}
	
	@Override
	public String toString(int radix) {
		if(radix!=2) {
			return super.toString(radix);
		}else {
			// The padding goes after a minus sign, so "-0010" stays "-0010".
			return signum() < 0 ? "-"+paddingZeros+super.toString(radix).substring(1) : paddingZeros+super.toString(radix);
		}
	}

}

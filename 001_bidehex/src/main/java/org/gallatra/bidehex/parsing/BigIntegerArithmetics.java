package org.gallatra.bidehex.parsing;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.List;

import org.gallatra.serialx.Registry;
import org.gallatra.serialx.Serializer;
import org.gallatra.serialx.converters.DataParser;
import org.gallatra.serialx.converters.operators.ArithmeticOperators;

public class BigIntegerArithmetics extends ArithmeticOperators{

	public static final char[] oprs = new char[] {'+','-','*','/','%'};
	
	/**
	 * Parse a String into an object using a {@link Registry} of parsers as a help.
	 *
	 * @param myHomeRegistry Registry which contains this {@link DataParser} (can be
	 *         used to parse nested datas).
	 * @param expr String to be parsed into an {@link Object}.
	 * @param args   optional arguments for the parsers
	 * @return the parsed {@link Object}.
	 */
	@Override
	public Object parse(Registry<DataParser> myHomeRegistry , String expr , Object... args) {
		// A lone "+" or "-" or an expression ending in an operator gives VOID, an invalid operator
		// sequence gives null, and only a complete expression is evaluated.
		if(expr.length() > 1 && (isExpression(expr, oprs))){
			if(!isValidOpr(expr)||expr.endsWith("**-")) {
				return null;
			}else if(Serializer.isOneOf(expr.charAt(expr.length()-1),oprs)) {
				return VOID;
			}else {
				return eval(myHomeRegistry , expr , args);
			}
		}else if(expr.length() == 1 && Serializer.isOneOf(expr.charAt(0),'+','-')) {
			return VOID;
		}
		
		return CONTINUE;
	}
	
	@Override
	protected Object eval(Registry<DataParser> registryForParsers , String expr,Object... argsForParsers){
		
		// Sign pairs collapse repeatedly until none remain, e.g. "5--+3" becomes "5+-3", then
		// "5-3".
		while(expr.contains("++")||expr.contains("--")||expr.contains("+-")||expr.contains("-+")) {
			expr = Serializer.fastReplace(expr, "-+","-");
			expr = Serializer.fastReplace(expr, "+-","-");
			expr = Serializer.fastReplace(expr, "--","+");
			expr = Serializer.fastReplace(expr, "++","+");
		}
		
		List<Object> cofs = getTerm(expr , false , new char[] {'+','-','*','/','%'});
		// With a single coefficient there is nothing to combine, so the whole string goes to the
		// other parsers.
		if(cofs.size()<=1) {
			return DataParser.parseObj(registryForParsers, expr,true, new Class[] {getClass()}, argsForParsers);
		}
		
		List<Object> oprs = getTerm(expr , true , new char[] {'+','-','*','/','%'});
		Object cof1 = null;
		Object cof2 = null;
		String opr = null;
	    try {
	    
		int i = 0;
		int index=-1;
		int orderIndex=0;
		while((cofs.size()+oprs.size())>1) {
			
			// The earliest first-priority operator wins; a second-priority operator found below
			// then overrides it.
			for(String adept : priority1Oprs) {
				orderIndex = oprs.indexOf(adept);
				if(orderIndex>-1) {
					if(index==-1||orderIndex<index) {
						index = orderIndex;
					}
				}
			}
			
			for(String adept : priority2Oprs) {
				orderIndex = oprs.indexOf(adept);
				if(orderIndex>-1) {
					index = orderIndex;
				}
			}
			
			if(index<0) {
				index = 0;
			}
			
			cof1 = cofs.get(index);
			
			if(cof1 instanceof String) {
				// Only a coefficient parsed after the first step passes true, so the first one is
				// parsed with false.
				cof1 = DataParser.parseObj(registryForParsers, cof1.toString().trim(),i>0, new Class[] {getClass()}, argsForParsers);
			}
	
	
			// An array operand, such as one from ArithmeticArrayParser, counts as its first
			// element.
			cof1 = cof1.getClass().isArray() ? Array.get(cof1, 0) : cof1;
			cof2 = cofs.remove(index+1);
			
			if(cof2 instanceof String) {
				cof2 = DataParser.parseObj(registryForParsers, cof2.toString().trim(),i>0, new Class[] {getClass()}, argsForParsers);
			}
				
			cof2 = cof2.getClass().isArray() ? Array.get(cof2, 0) : cof2;
	
			// The operator list is one shorter than the coefficients, so operator index pairs
			// coefficients index and index+1, and the result replaces index.
			opr = oprs.remove(index).toString();
			
			if(opr.charAt(0) == '+') {
				cofs.set(index,addOperator(cof1,cof2));
			}else
			if(opr.charAt(0) == '-') {
				cofs.set(index,subOperator(cof1,cof2));
			}else
			if(opr.startsWith("**")) {
				// A trailing '-' on "**", "*" or "/" gives sign -1, e.g. "6*-2" is 6*2*-1 = -12.
				cofs.set(index,powOperator(cof1,cof2,opr.endsWith("-") ? -1 : 1));
			}else	
			if(opr.charAt(0) == '*') {
				cofs.set(index,multOperator(cof1,cof2,opr.endsWith("-") ? -1 : 1));
			}else
			if(opr.charAt(0) == '/') {
				cofs.set(index,divOperator(cof1,cof2,opr.endsWith("-") ? -1 : 1));
			}else
			if(opr.charAt(0) == '%') {
				cofs.set(index,modOperator(cof1,cof2));
			}	
			
			index = -1;
			i++;
	
		}
		
	    }catch(ClassCastException ex ) {
	    	// Reached when an operand is not a BigInteger, so the operation is undefined for those
	    	// types.
	    	System.err.println("Arithmetic operator "+opr+" is undefined between "+cof1.getClass().getName()+" and "+cof2.getClass().getName()+"!");
	    	return null;
	    }catch(Exception e) {
	    	// Any other failure lets the next parser try the input.
	    	return CONTINUE;
	    }
	    
		
		return cofs.get(0);
	}
	
	/**
	 *@returns null if the first argument is null, otherwise the second argument if any of the two is null or VOID
	 **/
	@Override
	public Object addOperator(Object cof , Object cof2){
		if(cof==null||cof2==null||cof2==VOID||cof==VOID) {
			return cof==null ? cof : cof2 ;
		}
		
		return ((BigInteger) cof).add((BigInteger)cof2);
	}
	
	/**
	 *@returns the first argument if any of the two is null or VOID
	 **/
	@Override
	public Object subOperator(Object cof , Object cof2){
		if(cof==null||cof2==null||cof2==VOID||cof==VOID) {
			return cof;
		}
		
		return ((BigInteger) cof).subtract((BigInteger)cof2);
	}
	
	/**
	 *@returns the first argument if any of the two is null or VOID
	 **/
	@Override
	public Object multOperator(Object cof , Object cof2 , int sign){
		if(cof==null||cof2==null||cof2==VOID||cof==VOID) {
			return cof;
		}
		
		return ((BigInteger) cof).multiply((BigInteger)cof2).multiply(BigInteger.valueOf(sign));
	}
	
	/**
	 *@returns the first argument if any of the two is null or VOID
	 **/
	@Override
	public Object divOperator(Object cof , Object cof2 , int sign){
		if(cof==null||cof2==null||cof2==VOID||cof==VOID) {
			return cof;
		}
		
		// Division by zero yields -1 instead of an ArithmeticException.
		if(((BigInteger)cof2).doubleValue()==0) {
			return BigInteger.valueOf(-1);
		}
		
		return ((BigInteger) cof).divide((BigInteger)cof2).multiply(BigInteger.valueOf(sign));
	}
	
	/**
	 *@returns the first argument if any of the two is null or VOID
	 **/
	@Override
	public Object modOperator(Object cof , Object cof2){
		if(cof==null||cof2==null||cof2==VOID||cof==VOID) {
			return cof;
		}
		
		return ((BigInteger) cof).mod((BigInteger)cof2);
	}
	
	/**
	 *@returns the first argument if any of the two is null or VOID
	 **/
	@Override
	public Object powOperator(Object cof , Object cof2 , int sign){
		if(cof==null||cof2==null||cof2==VOID||cof==VOID) {
			return cof;
		}
		
		// The exponent is cut to an int; with sign -1 the power is the divisor of 1, cut to an integer
		// as "/" does, e.g. "2**-3" is 1/8 = 0.
		BigInteger pow = ((BigInteger) cof).pow(((Number)cof2).intValue());
		return sign < 0 ? divOperator(BigInteger.ONE, pow, 1) : pow;
	}
	
	public static boolean isValidOpr(String expr) {
		char oldCh = 0;
		for(int i=0;i<expr.length();i++) {
			char ch = expr.charAt(i);
			if(ch>' ') {
				// "**" counts as one power operator and is not rejected.
				if(ch == '*'&&oldCh=='*') {
					oldCh = ch;
					continue;
				}
				if(Serializer.isOneOf(ch, '*','/','%')&&Serializer.isOneOf(oldCh, '+','-','*','/','%')) {
					return false;
				}
				
				oldCh = ch;
			}
		}
		return true;
	}
	
}

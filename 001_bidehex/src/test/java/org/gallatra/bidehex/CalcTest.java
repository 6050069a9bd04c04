package org.gallatra.bidehex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

import ugp.org.javafx.Fx;

/**
 * The parsing rules behind the fields, through {@link AppCtrl#calcAndHandleErr} as each field calls it.
 */
class CalcTest {

	static final int[] DEC = {10, 16, 2}, HEX = {16, 10, 2}, BIN = {2, 10, 16};

	static String[] calc(TextField field, String oldV, String newV, int[] radixes) throws Exception {
		return Fx.run(() -> AppCtrl.calcAndHandleErr(field, oldV, newV, new int[][] {radixes, AppCtrl.tfRadixOrder}));
	}

	/** The decimal, hex and binary texts of the input typed into a field of the given radixes. */
	static String[] calc(String input, int[] radixes) throws Exception {
		return calc(Fx.run(() -> new TextField()), "", input, radixes);
	}

	static String dec(String input) throws Exception {
		return calc(input, DEC)[0];
	}

	@Test
	void precedenceAndOrder() throws Exception {
		assertEquals("20", dec("10+5*2"));
		assertEquals("4", dec("10/5*2"));
		assertEquals("2", dec("17%5"));
		assertEquals("1024", dec("2**10"));
		assertEquals("16", dec("2*2**3"));
		assertEquals("3", dec("1 + 2"));
	}

	@Test
	void signs() throws Exception {
		assertArrayEquals(new String[] {"-5", "-5", "-101"}, calc("-5", DEC));
		assertEquals("-12", dec("6*-2"));
		assertEquals("8", dec("5--3"));
		assertEquals("2", dec("5+-3"));
		assertEquals("-1", dec("7/0"));
	}

	@Test
	void groups() throws Exception {
		assertEquals("24", dec("4(2+4)"));
		assertArrayEquals(new String[] {"48", "30", "110000"}, calc("4(2+A)", HEX));
		assertEquals("9", dec("(1+2)*3"));
		assertEquals("27", dec("((1+2)*3)(1+2)"));
		assertEquals("10", dec("2(2+3"));
	}

	@Test
	void radixOrderOfEachField() throws Exception {
		assertArrayEquals(new String[] {"255", "FF", "11111111"}, calc("ff", HEX));
		assertArrayEquals(new String[] {"10", "A", "1010"}, calc("1010", BIN));
		assertArrayEquals(new String[] {"2", "2", "0010"}, calc("0010", BIN));
		assertArrayEquals(new String[] {"25", "19", "11001"}, calc("25", BIN));
		assertArrayEquals(new String[] {"255", "FF", "11111111"}, calc("FF", DEC));
	}

	@Test
	void arraysSeparatorsAndPrefixes() throws Exception {
		assertArrayEquals(new String[] {"192 168 0 1", "C0 A8 0 1", "11000000 10101000 0 1"}, calc("192.168.0.1", DEC));
		assertArrayEquals(new String[] {"5 3", "5 3", "101 11"}, calc("101 11", BIN));
		assertArrayEquals(new String[] {"1 2", "1 2", "1 10"}, calc("1:2", DEC));
		assertArrayEquals(new String[] {"5 7", "5 7", "101 111"}, calc("5  7", DEC));
		assertArrayEquals(new String[] {"5 ", "5 ", "101 "}, calc("5 ", DEC));
		assertArrayEquals(new String[] {"255", "FF", "11111111"}, calc("0xFF", HEX));
		assertEquals("2834", calc("0B12", HEX)[0]);
		assertArrayEquals(new String[] {"255", "FF", "11111111"}, calc("#FF", DEC));
		assertArrayEquals(new String[] {"", "", ""}, calc("", DEC));
	}

	@Test
	void incompleteInputIsLeftAndInvalidInputReverted() throws Exception {
		TextField field = Fx.run(() -> new TextField("5+"));
		assertNull(calc(field, "5", "5+", DEC));
		assertEquals("5+", field.getText());
		assertNull(calc(field, "5+", "-", DEC));
		assertEquals("5+", field.getText());

		field.setText("5//");
		assertNull(calc(field, "5/", "5//", DEC));
		assertEquals("5/", field.getText());
		field.setText("zz");
		assertNull(calc(field, "z", "zz", HEX));
		assertEquals("z", field.getText());
	}
}

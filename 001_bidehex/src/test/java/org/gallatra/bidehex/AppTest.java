package org.gallatra.bidehex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ugp.org.javafx.Fx;

class AppTest {

	static Stage stage;
	static TextField dec, hex, bin;
	static Label size, datatype;

	@BeforeAll
	static void start() throws Exception {
		stage = Fx.run(() -> {
			Stage stage = new Stage();
			new App().start(stage);
			return stage;
		});
		dec = (TextField) stage.getScene().lookup("#field01");
		hex = (TextField) stage.getScene().lookup("#field02");
		bin = (TextField) stage.getScene().lookup("#field03");
		size = (Label) stage.getScene().lookup("#size");
		datatype = (Label) stage.getScene().lookup("#datatype");
	}

	/** Focuses the field, empties it and types the text into it. */
	static void type(TextField field, String text) throws Exception {
		Fx.run(() -> {
			field.requestFocus();
			field.clear();
		});
		typeOn(field, text);
	}

	/** Types the text into the field at its caret a character at a time. */
	static void typeOn(TextField field, String text) throws Exception {
		for (char ch : text.toCharArray()) Fx.run(() -> field.replaceSelection(String.valueOf(ch)));
	}

	static List<String> texts() {
		return List.of(dec.getText(), hex.getText(), bin.getText());
	}

	@Test
	void windowOpens() {
		assertEquals("Bidehex - Numeric system calculator 1.1.0", stage.getTitle());
		assertEquals(1, stage.getIcons().size());
		assertEquals(250, stage.getMinWidth());
		assertEquals(480, stage.getMinHeight());
		assertTrue(stage.isShowing());
		assertEquals(List.of("Decimal", "Hexadecimal", "Binary"), List.of(dec.getPromptText(), hex.getPromptText(), bin.getPromptText()));
	}

	@Test
	void eachFieldFillsTheOthers() throws Exception {
		type(dec, "255");
		assertEquals(List.of("255", "FF", "11111111"), texts());
		type(hex, "ff");
		assertEquals(List.of("255", "ff", "11111111"), texts());
		type(bin, "0010");
		assertEquals(List.of("2", "2", "0010"), texts());
		type(dec, "5+");
		assertEquals(List.of("5+", "5", "101"), texts());
		type(dec, "");
		Fx.run(() -> dec.replaceSelection("192.168.0.1"));
		assertEquals(List.of("192 168 0 1", "C0 A8 0 1", "11000000 10101000 0 1"), texts());
		Fx.run(() -> hex.requestFocus());
		Fx.run(() -> hex.setText("0xFF"));
		assertEquals(List.of("255", "FF", "11111111"), texts());
	}

	@Test
	void bracketsPairUp() throws Exception {
		type(dec, "4(");
		assertEquals("4()", dec.getText());
		assertEquals(2, dec.getCaretPosition());
		typeOn(dec, "2+4");
		assertEquals(List.of("4(2+4)", "18", "11000"), texts());

		type(dec, "4(");
		Fx.run(() -> {
			dec.end();
			dec.deletePreviousChar();
		});
		assertEquals("4", dec.getText());
	}

	@Test
	void enterRewritesAll() throws Exception {
		type(dec, "4(2+4)");
		Fx.run(() -> dec.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false)));
		assertEquals(List.of("24", "18", "11000"), texts());
	}

	@Test
	void infoLabels() throws Exception {
		type(bin, "11111111");
		assertEquals("Memory size required: 1byte (8bits)", size.getText());
		assertEquals("Estimated datatype: BYTE", datatype.getText());
		type(bin, "101 11");
		assertEquals("Memory size required: 2bytes (5bits)", size.getText());
		assertEquals("Estimated datatype:  ARRAY[2]", datatype.getText());
		type(dec, "70000");
		assertEquals("Estimated datatype: INT", datatype.getText());
		type(bin, "");
		assertEquals("Memory size required: -", size.getText());
		assertEquals("Estimated datatype: -", datatype.getText());

		type(bin, "11111111");
		double width = stage.getWidth();
		Fx.run(() -> stage.setWidth(250));
		assertEquals("1byte (8bits)", size.getText());
		assertEquals("Datatype: BYTE", datatype.getText());
		Fx.run(() -> stage.setWidth(width));
	}

	@Test
	void contextMenu() throws Exception {
		List<MenuItem> items = dec.getContextMenu().getItems();
		MenuItem copy = items.get(0), copyIpv4 = items.get(1), copyIpv6 = items.get(2), paste = items.get(4), clear = items.get(5);
		assertEquals(List.of("Copy all", "Copy as IPv4", "Copy as IPv6", "Paste", "Clear"),
				List.of(copy.getText(), copyIpv4.getText(), copyIpv6.getText(), paste.getText(), clear.getText()));

		type(dec, "");
		assertTrue(copy.isDisable() && copyIpv4.isDisable() && copyIpv6.isDisable() && clear.isDisable());
		type(dec, "255");
		assertFalse(copy.isDisable() || clear.isDisable());
		assertTrue(copyIpv4.isDisable() && copyIpv6.isDisable());
		type(dec, "192 168 0 1");
		assertFalse(copyIpv4.isDisable() || copyIpv6.isDisable());

		Clipboard clipboard = Fx.run(Clipboard::getSystemClipboard);
		Fx.run(copyIpv6::fire);
		assertEquals("192:168:0:1", Fx.run(clipboard::getString));
		Fx.run(copyIpv4::fire);
		assertEquals("192.168.0.1", Fx.run(clipboard::getString));
		Fx.run(copy::fire);
		assertEquals("192 168 0 1", Fx.run(clipboard::getString));

		Fx.run(clear::fire);
		assertEquals(List.of("", "", ""), texts());
		Fx.run(() -> {
			ClipboardContent content = new ClipboardContent();
			content.putString("FF");
			clipboard.setContent(content);
		});
		Fx.run(paste::fire);
		assertEquals(List.of("255", "FF", "11111111"), texts());
	}

	@Test
	void focusScalesTheField() throws Exception {
		Fx.run(() -> bin.requestFocus());
		Fx.run(() -> hex.requestFocus());
		Thread.sleep(150);
		double during = Fx.run(hex::getScaleX);
		assertTrue(during > 1 && during < 1.05, "scaling: " + during);
		Thread.sleep(600);
		assertEquals(1.05, hex.getScaleX(), 1e-9);
		assertEquals(1.05, hex.getScaleY(), 1e-9);
	}
}

/*
 * Keeps three text fields in step, showing the same values in decimal, hexadecimal and binary.
 * Each field's text listener passes the text through calcAndHandleErr, which strips prefixes,
 * collapses separators, inserts implied multiplications, parses with the PARSERS registry and
 * returns the values rendered in each radix. Only the focused field then writes into the other
 * two, so text set by code does not echo back. Bracket auto-closing and undoing of unparsable
 * edits are scheduled with Platform.runLater, and the size and datatype labels follow the binary
 * text and the window width.
 */
package org.gallatra.bidehex;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.gallatra.bidehex.parsing.ArithmeticArrayParser;
import org.gallatra.bidehex.parsing.BigIntegerArithmetics;
import org.gallatra.bidehex.parsing.BigIntegerParser;
import org.gallatra.serialx.Registry;
import org.gallatra.serialx.Serializer;
import org.gallatra.serialx.converters.DataParser;
import org.gallatra.serialx.converters.OperationGroups;

import ugp.org.javafx.transitions.GeneralTransition;

public class AppCtrl {
	@FXML
	public TextField field01;
	@FXML
	public TextField field02;
	@FXML
	public TextField field03;
	@FXML
	public Label size;
	@FXML
	public Label datatype;

	/**
	 * Registry handed to DataParser.parseObj on every calculation, together with the typed field's
	 * radix order as an extra argument.
	 */
	public static final Registry<DataParser> PARSERS =
			new Registry<DataParser>(new DataParser[] {new OperationGroups(), new ArithmeticArrayParser(), new BigIntegerArithmetics(), new BigIntegerParser()});
	/**
	 * Output order for calcAndHandleErr, matching field01, field02 and field03, so result index 0
	 * is decimal, 1 hex and 2 binary.
	 */
	public static final int[] tfRadixOrder = {10, 16, 2};
	public static final Pattern prefixP = Pattern.compile("^0(b|B|x|X)|\\#"),
															hexPrefixP = Pattern.compile("^0(x|X)|\\#"),
															spacesP = Pattern.compile(" {2,}|\\.|\\:"),
															oprsP = Pattern.compile("[\\+\\-\\*\\/\\%\\( ]+");

	public void initialize(Stage primaryStage) {
		primaryStage.getIcons().add(new Image("org/gallatra/bidehex/icon.png"));
		primaryStage.setTitle("Bidehex - Numeric system calculator 1.1.0");
		primaryStage.setMinWidth(250.0);
		primaryStage.setMinHeight(480.0);

		new GeneralTransition(500.0, field01.scaleXProperty(), field01.scaleYProperty());
		AppCtrl.setContextMenu(field01);
		// The setText calls on the other fields fire their listeners too, and the focus test stops
		// those from writing back; a null result means this change is skipped because a correction
		// is pending or nothing is to be shown.
		field01.textProperty().addListener((obs, oldV, newV) -> {
			String[] metrix = AppCtrl.calcAndHandleErr(field01, oldV, newV, new int[][] {{10, 16, 2}, tfRadixOrder});
			if (metrix == null) return;
			else if (metrix.length <= 0) {
				field02.setText(""); field03.setText("");
			} else if (field01.isFocused()) {
				// The field is rewritten in normalized form only when its text is not plain digits
				// of its own radix and is not an expression, with a '-' counting only at index 0,
				// so "2+3" stays as typed; runLater keeps the text from changing inside its own
				// change notification.
				if (!AppCtrl.isInBase(newV, 10) && !Serializer.contains(newV, '+', '*', '/', '%', '(') && newV.lastIndexOf('-') <= 0)
					Platform.runLater(() -> AppCtrl.setTextKeepCaretPos(field01, metrix[0]));
				field02.setText(metrix[1]); field03.setText(metrix[2]);}
		});

		new GeneralTransition(500.0, field02.scaleXProperty(), field02.scaleYProperty());
		AppCtrl.setContextMenu(field02);
		field02.textProperty().addListener((obs, oldV, newV) -> {
			String[] metrix = AppCtrl.calcAndHandleErr(field02, oldV, newV, new int[][] {{16, 10, 2}, tfRadixOrder});
			if (metrix == null) return;
			else if (metrix.length <= 0) {
				field01.setText(""); field03.setText("");
			} else if (field02.isFocused()) {
				field01.setText(metrix[0]);
				// Same rewrite rule as the decimal field, tested against radix 16.
				if (!AppCtrl.isInBase(newV, 16) && !Serializer.contains(newV, '+', '*', '/', '%', '(') && newV.lastIndexOf('-') <= 0)
					Platform.runLater(() -> AppCtrl.setTextKeepCaretPos(field02, metrix[1]));
				field03.setText(metrix[2]);
			}
		});

		new GeneralTransition(500.0, field03.scaleXProperty(), field03.scaleYProperty());
		AppCtrl.setContextMenu(field03);
		field03.textProperty().addListener((obs, oldV, newV) -> {
			String[] metrix = AppCtrl.calcAndHandleErr(field03, oldV, newV, new int[][] {{2, 10, 16}, tfRadixOrder});
			if (metrix == null) return;
			else if (metrix.length <= 0) {
				field01.setText(""); field02.setText("");
			} else if (field03.isFocused()) {
				field01.setText(metrix[0]); field02.setText(metrix[1]);
				// Same rewrite rule, tested against radix 2.
				if (!AppCtrl.isInBase(newV, 2) && !Serializer.contains(newV, '+', '*', '/', '%', '(') && newV.lastIndexOf('-') <= 0)
					Platform.runLater(() -> AppCtrl.setTextKeepCaretPos(field03, metrix[2]));
			}
		});

		ChangeListener<Number> updateInfoTexts = (obs, oldV, newV) -> {
			String txt = field03.getText(), dataTypeTxt = "Estimated datatype: ", type;
			// For example, "1010 111111111" gives 4+9 = 13 bits and ceil(4/8)+ceil(9/8) = 1+2 = 3
			// bytes, so the type becomes short.
			long bits = oprsP.matcher(txt).replaceAll("").length(), bytes = 0;
			String[] arr = txt.split(" +");
			for (String s : arr) bytes += Math.ceil(s.length()/8f);
			// Type is chosen from the total bit count: up to 8 byte, up to 16 short, up to 32 int,
			// up to 64 long, above that double.
			if (bits > 64) type = "double";
			else if (bits > 32) type = "long";
			else if (bits > 16) type = "int";
			else if (bits > 8) type = "short";
			else type = "byte";

			String s = bits > 0?"Memory size required: "+bytes+(bytes > 1?"bytes":"byte")+" ("+bits+(bits > 1?"bits":"bit")+")":"Memory size required: -";
			// When the window width minus 200 is less than the full sentence's preferred width,
			// the size label drops its leading words and the datatype label takes the shorter
			// prefix.
			if (bits > 0 && newV.doubleValue()-200 < new Text(s).prefWidth(-1)) {
				size.setText(bytes+(bytes > 1?"bytes":"byte")+" ("+bits+(bits > 1?"bits":"bit")+")");
				dataTypeTxt = "Datatype: ";
			} else size.setText(s);

			// bits is reused as the group count, so more than one space-separated group is shown
			// as an array of that many items.
			if (txt.trim().isEmpty()) {
				datatype.setText(dataTypeTxt+"-");
			} else if ((bits = arr.length) > 1)
				datatype.setText(dataTypeTxt+" ARRAY["+bits+"]");
			else datatype.setText(dataTypeTxt+type.toUpperCase());
		};
		// The stage width is passed as the new value so a text change runs the same width test as
		// a resize.
		field03.textProperty().addListener((obs, oldV, newV) -> updateInfoTexts.changed(null, primaryStage.getWidth(), primaryStage.getWidth()));

		// Filtering on the scene catches Enter whichever field has focus; the trimmed decimal text
		// is passed as both old and new value so the auto-close branch for growing text cannot
		// fire, then all three fields are rewritten.
		primaryStage.getScene().addEventFilter(KeyEvent.KEY_RELEASED, ev -> {
			if (ev.getCode() == KeyCode.ENTER) {
				String text = field01.getText().trim(); //Get and trim the new text
				String[] values = AppCtrl.calcAndHandleErr(field01, text, text, new int[][] {{10, 16, 2}, tfRadixOrder}); //Calculate and get text values

				if (values != null) {
					AppCtrl.setTextKeepCaretPos(field01, values[0]);
					AppCtrl.setTextKeepCaretPos(field02, values[1]);
					AppCtrl.setTextKeepCaretPos(field03, values[2]);
				}
			}
		});

		primaryStage.widthProperty().addListener(updateInfoTexts);
	}



	/**
	 * Character.digit returns -1 for any char that is not a digit of the radix, so spaces, signs
	 * and operators fail and an empty string passes; "1F" passes for 16 but not for 10.
	 */
	public static boolean isInBase(CharSequence str, int baseRadix) {
		int len = str.length();
		for (int i = 0; i < len; i++) if (Character.digit(str.charAt(i), baseRadix) <= -1) return false;
		return true;
	}

	/**
	 * Returns null when the caller should skip this change, else one string per radix of
	 * radixMetrixes[1], each empty for empty input. radixMetrixes[0] is the parser radix order,
	 * the field's own radix first, and its length sizes the result, so both rows must have equal
	 * length.
	 */
	public static String[] calcAndHandleErr(TextField tf, String oldV, String newV, int[][] radixMetrixes) {
		/* An opening bracket typed at the end gets its closing bracket appended,
		 * and deleting back to an opening bracket removes the trailing one. */
		if (newV.length() > oldV.length()) {
			// The appended ')' fires the listener again with text ending in "()", which grew
			// without ending in '(' and so is calculated.
			if (newV.endsWith("(")) {
				Platform.runLater(() -> setTextKeepCaretPos(tf, tf.getText()+")"));
				return null;
			}
		} else if (newV.endsWith("(") || (tf.getCaretPosition() >= newV.length() && newV.endsWith(")") && oldV.endsWith("()"))) {
			Platform.runLater(() -> setTextKeepCaretPos(tf, tf.getText().substring(0, tf.getText().length()-1)));
			return null;
		}

		//Prepare the primary metrix of values to be returned
		String[] metrix = new String[radixMetrixes[0].length];
		// Filled with "" so each radix string can be built with += below.
		Arrays.fill(metrix, "");

		if (!newV.isEmpty()) {
			// For example, "12  " keeps "  ", so a separator just typed survives the rewrite and
			// the next value can follow it.
			String spaces = trailingChars(newV, 0x00, 0x20); //Get spaces on line end, so they are preserved after calculations

			//Extract values from string and parse them with DataParser(s)
			newV = spacesP.matcher((radixMetrixes[0][0] == 16 ? hexPrefixP : prefixP).matcher(newV).replaceAll("")).replaceAll(" "); //Remove prefixes (in the hex field "0b" is two digits), replace multiple spaces, dots and colons with one space
			newV = formatGroups(newV);
			// toArr lets a single parsed value and an array of values share the loop below.
			Object[] vals = toArr(DataParser.parseObj(PARSERS, newV, new Object[] {radixMetrixes[0]}));

			// Values 10 and 255 give "10 255", "A FF" and "1010 11111111"; values are joined by
			// one space and the last one gets the saved trailing chars. Restoring oldV on a failed
			// parse fires the listener again with the old text.
			for (int i = 0; i < vals.length; i++) {
				Object value = vals[i];
				if (!(value instanceof BigInteger)) {
					if (value != DataParser.VOID) //Parsing failed, so the previous text is restored
						Platform.runLater(() -> setTextKeepCaretPos(tf, oldV));
					return null;
				}
				//Convert the value to each radix of the metrix
				for (int j = 0; j < radixMetrixes[1].length; j++) metrix[j] += ((BigInteger)value)
						.toString(radixMetrixes[1][j]).toUpperCase()+(i < vals.length-1?" ":spaces);
			}
		}
		return metrix;
	}

	//Get just a characters from the end of a string which are in range specified through min and max range values
	public static String trailingChars(String str, int minRange, int maxRange) {
		// The builder restarts on each out-of-range char, so only the final run survives: "1 2\t "
		// with 0x00 to 0x20 gives "\t ", and "12" gives "".
		StringBuilder sb = new StringBuilder();
		int len = str.length();

		for (int i = 0; i < len; i++) { //Iterate all values and add them while is current character in specified range
			char ch = str.charAt(i);
			if (ch >= minRange && ch <= maxRange) sb.append(ch);
			else sb = new StringBuilder(); //If the char isn't in range, then restart process of obtaining end-trail chars
		}

		return sb.toString();
	}

	//Corrects operation when input contain something like 4(2+4) to 4*(2+4)
	public static String formatGroups(String str) {
		// A '*' goes before '(' only when the previous char is printable, not '(' and not in
		// BigIntegerArithmetics.oprs, so "4 (2)" and "2*(3)" keep their form; groups counts
		// unclosed '(' for the Serializer.multilpy suffix, and "1*" is prepended whenever any '('
		// occurs, e.g. "4(2+4)" becomes "1*4*(2+4)".
		StringBuilder sb = new StringBuilder(str);
		boolean hasGroups = false; int groups = 0, oldCh = 0;
		for (int i = 0; i < sb.length(); i++) {
			char ch = sb.charAt(i);
			if (ch == '(') {
				// i++ moves the index onto the shifted '(' so it is not visited twice.
				if (oldCh > 32 && oldCh != '(' && !Serializer.isOneOf(oldCh, BigIntegerArithmetics.oprs)) sb.insert(i++, '*');
				hasGroups = true; groups++;
			} else if (ch == ')') groups--;
			oldCh = ch;
		}
		return (hasGroups?sb.insert(0, "1*"):sb).append(Serializer.multilpy(')', groups)).toString();
	}

	/**
	 * Null or a non-array becomes a one-element array; other arrays, primitive ones too, are
	 * copied element by element through reflection, so int[]{1,2} gives Object[]{1,2}.
	 */
	public static Object[] toArr(Object obj) {
		if (obj == null || !obj.getClass().isArray()) return new Object[] {obj};
		int len = Array.getLength(obj);
		Object[] objs = new Object[len];
		for (int i = 0; i < len; i++) objs[i] = Array.get(obj, i);
		return objs;
	}

	//Sets the text while keeping the caret at the position it was
	public static void setTextKeepCaretPos(TextField tf, String text) {
		int i = tf.getCaretPosition();
		tf.setText(text);
		tf.positionCaret(i);
	}

	public static void setContextMenu(TextField tf) {
		Clipboard cb = Clipboard.getSystemClipboard();
		ContextMenu contextMenu = new ContextMenu();

		MenuItem copy = new MenuItem("Copy all");
		copy.setOnAction(ev -> {
			ClipboardContent content = new ClipboardContent();
			content.putString(tf.getText());
			cb.setContent(content);
		});
		copy.setDisable(true);

		MenuItem copyIpv4 = new MenuItem("Copy as IPv4");
		copyIpv4.setOnAction(ev -> {
			ClipboardContent content = new ClipboardContent();
			content.putString(tf.getText().replace(' ', '.'));
			cb.setContent(content);
		});
		copyIpv4.setDisable(true);

		MenuItem copyIpv6 = new MenuItem("Copy as IPv6");
		copyIpv6.setOnAction(ev -> {
			ClipboardContent content = new ClipboardContent();
			content.putString(tf.getText().replace(' ', ':'));
			cb.setContent(content);
		});
		copyIpv6.setDisable(true);

		MenuItem paste = new MenuItem("Paste");
		// Paste replaces the whole text, which then goes through the field's own listener just
		// like typing.
		paste.setOnAction(ev -> {if (cb.hasString()) tf.setText(cb.getString());});

		MenuItem cls = new MenuItem("Clear");
		cls.setOnAction(ev -> tf.clear());
		cls.setDisable(true);

		tf.textProperty().addListener((obs, oldV, newV) -> {
			boolean b = newV.length() <= 0, arr = newV.indexOf(' ') <= -1;
			copy.setDisable(b);
			copyIpv4.setDisable(arr); copyIpv6.setDisable(arr);
			cls.setDisable(b);
		});

		contextMenu.getItems().addAll(copy, copyIpv4, copyIpv6, new SeparatorMenuItem(), paste, cls);
		tf.setContextMenu(contextMenu);
	}

}

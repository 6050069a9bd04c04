/*
 * Entry point that starts JavaFX with App as the application.
 */
package org.gallatra.bidehex;

import javafx.application.Application;

public class Main {

	public static void main(String[] args) {
		Application.launch(App.class);
	}

}

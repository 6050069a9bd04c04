/*
 * Builds the main window from layout.fxml and application.css and shows it. Closing the window
 * stops both the JavaFX runtime and the JVM.
 */
package org.gallatra.bidehex;

import java.io.IOException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class App extends Application {

	@Override
	public void start(Stage primaryStage) throws IOException {
		FXMLLoader loader = new FXMLLoader(getClass().getResource("layout.fxml"));
		Scene scene = new Scene(loader.load());
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		// Deferred so the controller sets up after start returns, when the stage already holds its
		// shown scene, whose key filter and width the controller uses.
		Platform.runLater(() -> ((AppCtrl)loader.getController()).initialize(primaryStage));
		primaryStage.setOnCloseRequest(ev -> {Platform.exit(); System.exit(0);});
		primaryStage.setScene(scene);
		primaryStage.show();
	}

}

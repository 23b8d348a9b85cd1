/*
 * Runs a game script as a plain program. main passes the script's name to a JUnit run of play(),
 * which reads the script through a GameHost. Any failure is printed to standard output before the
 * process exits.
 */
package com.nordevel;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's entry point: runs GameMidlet under Robolectric and feeds it the commands of
 * a script file, or of standard input when the file is "-" or missing (see GameHost.run).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	// Robolectric runs the test in its own class loader, so the two halves share the script's
	// name through a system property and the report through the process's standard output.
	static PrintStream report() {
		return new PrintStream(new FileOutputStream(FileDescriptor.out), true);
	}

	public static void main(String[] args) {
		// The game's own prints go to standard error, so standard output holds only the report.
		System.setOut(System.err);
		// With no argument the name is "-", so the script is read from standard input.
		System.setProperty("play.script", args.length > 0 ? args[0] : "-");
		Result result = new JUnitCore().run(Play.class);
		for (Failure f : result.getFailures()) {
			// Each failure's trace is printed after "stopped:" on the report stream, not on the
			// redirected System.out.
			report().println("stopped: " + f.getTrace());
		}
		// The exit status is 0 when the script ran through, and 1 when play() threw or an
		// assertion failed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script", "-");
		// Closing the reader in try-with-resources also closes System.in when the script is "-".
		try (BufferedReader in = new BufferedReader("-".equals(script)
				? new InputStreamReader(System.in) : new FileReader(script))) {
			new GameHost(report()).play(in);
		}
	}
}
